// Stand-in for the maker's load filter (com.cs.bd.ad.manager.extend.AdInterceptor): AdController
// asks it before loading a module's ad.
package com.cs.bd.ad.manager.extend;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;

public interface AdInterceptor {
    boolean isLoadAd(int moduleId);

    boolean isLoadAd(BaseModuleDataItemBean dataItemBean);

    boolean isLoadAdWhenClickLimit(int virtualModuleId);
}
