/*
 * Runs one ad load for a single ad-slot data item. The constructor picks a loader through
 * AdLoaderFactory, and process builds an AdSrcCfg, uploads a request statistic, starts a
 * TimeOutGuard and hands the load to that loader. Loader success, loader failure and guard timeout
 * all land on one ListenerCombination. Its atomic flag lets only the first of them through to
 * upload a result statistic and call the caller's ICallback.
 */
package com.cs.bd.ad.sdk.adsrc;

import com.cs.bd.ad.bean.AdModuleInfoBean;
import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.params.AdSdkParamsBuilder;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdInfoBean;
import com.cs.bd.ad.sdk.bean.SdkAdSourceAdWrapper;
import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.statistics.AdSdkOperationStatistic;
import com.cs.bd.utils.TimeOutGuard;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告数据中心下某条广告位数据的处理器
 *
 */
public class AdControlProcessor {
	private final AdLoader mAdLoader;
	private final BaseModuleDataItemBean mDataItemBean;

	/**
	 * mAdLoader stays null when getFactory returns null (unknown source or no installed SDK) or
	 * when the factory has no loader for the item's ad type.
	 */
	public AdControlProcessor(BaseModuleDataItemBean dataItemBean) {
		mDataItemBean = dataItemBean;
		AdLoaderFactory factory = AdLoaderFactory.getFactory(dataItemBean);
		mAdLoader = factory != null ? factory.createAdLoader(dataItemBean) : null;
	}

	/**
	 * process calls mAdLoader.load without a null check, so callers check this first.
	 */
	public boolean canProcess() {
		return mAdLoader != null;
	}
	
	public void process(AdSdkParamsBuilder adSdkParams, ICallback callback) {
		final AdSrcCfg adSrcCfg = new AdSrcCfg(adSdkParams, mDataItemBean);
		// An invalid config fails at once with code 21, before the request statistic, the guard or
		// the loader, so no result statistic follows.
		if (!adSrcCfg.isValid()) {
			if (LogUtils.isShowLog()) {
				LogUtils.i("Ad_SDK", String.format(
						"[vmId: %d]loadAd(fail, adId=%s, errorCode=%d, errorMsg=%s)",
						mDataItemBean.getVirtualModuleId(), adSrcCfg.getPlacementId(), -1, "空的广告id"));
			}
			callback.onFail(21, "广告ID不能配置为空!");
			return;
		}
		
		if (LogUtils.isShowLog()) {
			LogUtils.i("Ad_SDK", String.format(
					"[vmId: %d]loadAd(start loading, appId=%s adId=%s)",
					mDataItemBean.getVirtualModuleId(), adSrcCfg.getAppId(), adSrcCfg.getPlacementId()));
		}
		
        final TimeOutGuard timeOutGuard = new TimeOutGuard();

        final long startTime = System.currentTimeMillis();
        AdSdkOperationStatistic.uploadAdRequestStatistic(adSdkParams.mContext, adSrcCfg.getPlacementId(), adSdkParams.mTabCategory, mDataItemBean, adSdkParams);

        final ListenerCombination lc = new ListenerCombination() {
			
            @Override
            public void onSuccess(List<Object> adObjList) {
				// The first of onSuccess, onFail and onTimeOut to run flips the shared flag; any
				// later call, such as a loader answer after a timeout, returns here.
				if (checkCalled()) {
					return;
				}
                timeOutGuard.cancel();

                SdkAdSourceAdInfoBean bean = new SdkAdSourceAdInfoBean();
                bean.addAdViewList(adSrcCfg.getPlacementId(), adObjList);
                List<SdkAdSourceAdWrapper> adViewList = bean.getAdViewList();
                // A non-empty list reports its size as the result, e.g. 3 wrappers gives 3; an
                // empty or null list falls through to a no-fill failure with code 21.
                if (adViewList != null && !adViewList.isEmpty()) {
                    int result = adViewList.size();

					AdModuleInfoBean adModuleInfoBean = new AdModuleInfoBean();
					adModuleInfoBean.setSdkAdSourceAdInfoBean(bean);
					adModuleInfoBean.setSdkAdControlInfo(mDataItemBean);

                    //上传广告请求结果统计
                    AdSdkOperationStatistic.uploadAdRequestResultStatistic(adSdkParams.mContext, adSrcCfg.getPlacementId(), adSdkParams.mTabCategory,
                    		result, mDataItemBean, System.currentTimeMillis() - startTime, adSdkParams);

                    if (LogUtils.isShowLog()) {
						LogUtils.i("Ad_SDK",
								String.format(
										"[vmId: %d]loadAd(success, adId=%s)",
										mDataItemBean.getVirtualModuleId(), adSrcCfg.getPlacementId()));
					}
                    callback.onSuccess(adModuleInfoBean);
                    return;
                }

                // doFail is called directly because checkCalled has already set the flag, so going
                // through onFail would return early.
                doFail(false, 21, "no fill");
            }
			
			@Override
			public void onFail(int errorCode, String errorMsg) {
				if (checkCalled()) {
					return;
				}
				timeOutGuard.cancel();
				doFail(false, errorCode, errorMsg);
			}
			
			@Override
			public void onTimeOut() {
				if (checkCalled()) {
					return;
				}
				// The empty message is swapped for "load time out" inside doFail, which records
				// this outcome as result -2 rather than -1.
				doFail(true, 21, "");
			}
			
			void doFail(boolean isTimeoutFail, int errorCode, String errorMsg) {
				if (isTimeoutFail) {
					errorMsg = "load time out";
				}
				
				if (LogUtils.isShowLog()) {
					LogUtils.i("Ad_SDK", String.format(
							"[vmId: %d]loadAd(fail, adId=%s, errorCode=%d, errorMsg=%s)",
							mDataItemBean.getVirtualModuleId(), adSrcCfg.getPlacementId(), errorCode, errorMsg));
				}
                //上传广告请求结果统计
				int result = isTimeoutFail ? -2 : -1;
                AdSdkOperationStatistic.uploadAdRequestResultStatistic(adSdkParams.mContext, adSrcCfg.getPlacementId(), adSdkParams.mTabCategory,
                		result, mDataItemBean, System.currentTimeMillis() - startTime, adSdkParams);

				callback.onFail(errorCode, errorMsg);
			}
			
		};

        // lc is handed to the guard as its timeout task before load starts, so its onTimeOut can
        // race the loader's callbacks; checkCalled settles which one wins.
        timeOutGuard.start(adSdkParams.mTimeOut, lc, null);
		mAdLoader.load(adSrcCfg, lc);
	}
	
	abstract static class ListenerCombination extends TimeOutGuard.TimeOutTask implements IAdLoadListener {
		private AtomicBoolean mCalled = new AtomicBoolean(false);
		
		/**
		 * getAndSet returns false only for the first caller and true after that, so a single
		 * outcome proceeds even across threads.
		 */
		protected boolean checkCalled() {
			//是否掉用过了
			return mCalled.getAndSet(true);
		}
	}
}
