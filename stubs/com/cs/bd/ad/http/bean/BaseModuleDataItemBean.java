// Stand-in for the maker's ad-module config item (com.cs.bd.ad.http.bean.BaseModuleDataItemBean):
// the ad-source ids (fbIds) StatisticReporter reads.
package com.cs.bd.ad.http.bean;

public class BaseModuleDataItemBean {
    private final String[] fbIds;

    public BaseModuleDataItemBean(String[] fbIds) {
        this.fbIds = fbIds;
    }

    public String[] getFbIds() {
        return fbIds;
    }
}
