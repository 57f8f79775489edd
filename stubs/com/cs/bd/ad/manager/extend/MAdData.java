// Stand-in for the maker's mediation-ad data (com.cs.bd.ad.manager.extend.MAdData): the fields
// StatisticReporter reads (the SDK's ad object, its ecpm, inside id and module item).
package com.cs.bd.ad.manager.extend;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;

public class MAdData extends AdData {
    public String mAdInsideId;
    private final Object adObj;
    private final float ecpm;
    private final BaseModuleDataItemBean baseModuleDataItemBean;

    public MAdData(Object adObj, float ecpm, String adInsideId, BaseModuleDataItemBean baseModuleDataItemBean) {
        this.adObj = adObj;
        this.ecpm = ecpm;
        this.mAdInsideId = adInsideId;
        this.baseModuleDataItemBean = baseModuleDataItemBean;
    }

    public Object getAdObj() {
        return adObj;
    }

    public float getEcpm() {
        return ecpm;
    }

    public BaseModuleDataItemBean getBaseModuleDataItemBean() {
        return baseModuleDataItemBean;
    }
}
