// Stand-in for the maker's ad manager (com.cs.bd.ad.manager.AdSdkManager): only its load filter
// type, which AdController asks before loading a placeholder ad.
package com.cs.bd.ad.manager;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;

public final class AdSdkManager {
    private AdSdkManager() {
    }

    public interface IAdControlInterceptor {
        boolean isLoadAd(BaseModuleDataItemBean dataItemBean);

        boolean isLoadAdWhenClickLimit(int virtualModuleId);
    }
}
