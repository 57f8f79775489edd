// Stand-in for the maker's load request (com.cs.bd.ad.manager.extend.LoadAdParameter): the module
// id to load and how (interceptor, id converter, splash container, feed width).
package com.cs.bd.ad.manager.extend;

import android.content.Context;
import android.view.ViewGroup;

public class LoadAdParameter {
    private final Context context;
    private final int moduleId;
    private final boolean selfRendering;
    private AdInterceptor adInterceptor;
    private VirtualModuleIdConverter virtualModuleIdConverter;
    private ViewGroup splashContainer;
    private int feedViewWidth;

    public LoadAdParameter(Context context, int moduleId, boolean selfRendering) {
        this.context = context;
        this.moduleId = moduleId;
        this.selfRendering = selfRendering;
    }

    public Context getContext() {
        return context;
    }

    public int getModuleId() {
        return moduleId;
    }

    public boolean getSelfRendering() {
        return selfRendering;
    }

    /** One ad per load. */
    public int getAdCount() {
        return 1;
    }

    /** No fixed splash height: the container's own height is used. */
    public int getSplashHeight() {
        return 0;
    }

    public AdInterceptor getAdInterceptor() {
        return adInterceptor;
    }

    public void setAdInterceptor(AdInterceptor adInterceptor) {
        this.adInterceptor = adInterceptor;
    }

    public VirtualModuleIdConverter getVirtualModuleIdConverter() {
        return virtualModuleIdConverter;
    }

    public void setVirtualModuleIdConverter(VirtualModuleIdConverter virtualModuleIdConverter) {
        this.virtualModuleIdConverter = virtualModuleIdConverter;
    }

    public ViewGroup getSplashContainer() {
        return splashContainer;
    }

    public void setSplashContainer(ViewGroup splashContainer) {
        this.splashContainer = splashContainer;
    }

    public int getFeedViewWidth() {
        return feedViewWidth;
    }

    public void setFeedViewWidth(int feedViewWidth) {
        this.feedViewWidth = feedViewWidth;
    }
}
