package com.poc.idiomx.net.bean;

/** Body of ISO1880520 (withdraw rules). */
public class CashOutRuleRequestBean extends BaseRequestBean {

    /**
     * The level config of the ad value AB config (sid 1171); left at 0 when that config has none.
     */
    private int filterId;

    public int getFilterId() {
        return filterId;
    }

    public void setFilterId(int filterId) {
        this.filterId = filterId;
    }
}
