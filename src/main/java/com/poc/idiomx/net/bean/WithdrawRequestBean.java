package com.poc.idiomx.net.bean;

/** Body of ISO1880509: withdraws one tier. The answer's data is a bare string. */
public class WithdrawRequestBean extends BaseRequestBean {

    private int cashOutId;

    private String coinCode = "coin";

    /** Payment partner; the app always sends 1. */
    private int partner = 1;

    /** Withdrawal number of the user's value crowd (ad value AB config). */
    private int personLimitFilterId;

    public int getCashOutId() {
        return cashOutId;
    }

    public void setCashOutId(int cashOutId) {
        this.cashOutId = cashOutId;
    }

    public String getCoinCode() {
        return coinCode;
    }

    public void setCoinCode(String coinCode) {
        this.coinCode = coinCode;
    }

    public int getPartner() {
        return partner;
    }

    public void setPartner(int partner) {
        this.partner = partner;
    }

    public int getPersonLimitFilterId() {
        return personLimitFilterId;
    }

    public void setPersonLimitFilterId(int personLimitFilterId) {
        this.personLimitFilterId = personLimitFilterId;
    }
}
