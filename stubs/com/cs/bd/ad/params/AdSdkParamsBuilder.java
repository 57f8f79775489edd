// Stand-in for the maker's per-load SDK parameters (com.cs.bd.ad.params.AdSdkParamsBuilder): what
// the app's AdParamsBuilderMaker sets for one load. The ad stand-in reads the load filter.
package com.cs.bd.ad.params;

import android.content.Context;

import com.cs.bd.ad.manager.AdSdkManager;
import com.cs.bd.ad.sdk.GdtAdCfg;
import com.cs.bd.ad.sdk.MsdkAdCfg;
import com.cs.bd.ad.sdk.TouTiaoAdCfg;
import com.cs.bd.statistics.AdSdkOperationStatistic;

public class AdSdkParamsBuilder {
    public final Context mContext;
    public final int mModuleId;
    private final Builder builder;

    private AdSdkParamsBuilder(Builder builder) {
        this.builder = builder;
        this.mContext = builder.context;
        this.mModuleId = builder.moduleId;
    }

    public AdSdkManager.IAdControlInterceptor getAdControlInterceptor() {
        return builder.adControlInterceptor;
    }

    public int getReturnAdCount() {
        return builder.returnAdCount;
    }

    public static class Builder {
        private final Context context;
        private final int moduleId;
        private AdSdkManager.IAdControlInterceptor adControlInterceptor;
        private int returnAdCount = 1;
        private boolean needDownloadIcon;
        private boolean needDownloadBanner;
        private boolean needPreResolve;
        private boolean requestData;
        private String buyUserChannel;
        private AdSet filterAdSourceArray;
        private GdtAdCfg gdtAdCfg;
        private TouTiaoAdCfg touTiaoAdCfg;
        private MsdkAdCfg msdkAdCfg;
        private int userFrom;
        private AdSdkOperationStatistic.StatisticListener statisticListener;

        public Builder(Context context, int moduleId) {
            this.context = context;
            this.moduleId = moduleId;
        }

        public Builder adControlInterceptor(AdSdkManager.IAdControlInterceptor interceptor) {
            adControlInterceptor = interceptor;
            return this;
        }

        public Builder returnAdCount(int count) {
            returnAdCount = count;
            return this;
        }

        public Builder isNeedDownloadIcon(boolean need) {
            needDownloadIcon = need;
            return this;
        }

        public Builder isNeedDownloadBanner(boolean need) {
            needDownloadBanner = need;
            return this;
        }

        public Builder isNeedPreResolve(boolean need) {
            needPreResolve = need;
            return this;
        }

        public Builder isRequestData(boolean request) {
            requestData = request;
            return this;
        }

        public Builder buyuserchannel(String channel) {
            buyUserChannel = channel;
            return this;
        }

        public Builder filterAdSourceArray(AdSet filter) {
            filterAdSourceArray = filter;
            return this;
        }

        public Builder gdtAdCfg(GdtAdCfg cfg) {
            gdtAdCfg = cfg;
            return this;
        }

        public Builder touTiaoAdCfg(TouTiaoAdCfg cfg) {
            touTiaoAdCfg = cfg;
            return this;
        }

        public Builder msdkAdCfg(MsdkAdCfg cfg) {
            msdkAdCfg = cfg;
            return this;
        }

        public Builder userFrom(int from) {
            userFrom = from;
            return this;
        }

        public Builder statisticListener(AdSdkOperationStatistic.StatisticListener listener) {
            statisticListener = listener;
            return this;
        }

        public AdSdkParamsBuilder build() {
            return new AdSdkParamsBuilder(this);
        }
    }
}
