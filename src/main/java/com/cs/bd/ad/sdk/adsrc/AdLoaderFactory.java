/*
 * Turns an ad-slot data item into a loader in two steps. getFactory picks a factory subclass from
 * the item's data-source code and keeps it only if that factory's hasSdk finds the needed
 * third-party class by reflection. The caller then asks the kept factory's createAdLoader for a
 * loader chosen by the online ad type. Unknown source codes get DummyFactory, which never reports
 * an SDK, so getFactory returns null for them as well as for missing SDKs.
 */
package com.cs.bd.ad.sdk.adsrc;

import com.cs.bd.ad.http.bean.BaseModuleDataItemBean;
import com.cs.bd.ad.sdk.adsrc.bd.BdFullVideoLoader;
import com.cs.bd.ad.sdk.adsrc.gdt.GdtBannerLoader;
import com.cs.bd.ad.sdk.adsrc.gdt.GdtExpressRewardVideoLoader;
import com.cs.bd.ad.sdk.adsrc.gdt.GdtInterstitialLoader;
import com.cs.bd.ad.sdk.adsrc.gdt.GdtInterstitialVideoLoader;
import com.cs.bd.ad.sdk.adsrc.gdt.GdtNativeExpressLoader;
import com.cs.bd.ad.sdk.adsrc.gdt.GdtNativeLoader;
import com.cs.bd.ad.sdk.adsrc.gdt.GdtNativesLoader;
import com.cs.bd.ad.sdk.adsrc.gdt.GdtRewardVideoLoader;
import com.cs.bd.ad.sdk.adsrc.gdt.GdtSplashLoader;
import com.cs.bd.ad.sdk.adsrc.ks.KSDrawAdLoader;
import com.cs.bd.ad.sdk.adsrc.ks.KSFullScreenVideoAdLoader;
import com.cs.bd.ad.sdk.adsrc.ks.KSNativeExpressAdLoader;
import com.cs.bd.ad.sdk.adsrc.ks.KSRewardVideoAdLoader;
import com.cs.bd.ad.sdk.adsrc.ks.KSSplashAdLoader;
import com.cs.bd.ad.sdk.adsrc.msdk.MSDKBannerLoader;
import com.cs.bd.ad.sdk.adsrc.msdk.MSDKInterstitialLoader;
import com.cs.bd.ad.sdk.adsrc.msdk.MSDKInterstitialVideoLoader;
import com.cs.bd.ad.sdk.adsrc.msdk.MSDKNativeExpressLoader;
import com.cs.bd.ad.sdk.adsrc.msdk.MSDKNativeLoader;
import com.cs.bd.ad.sdk.adsrc.msdk.MSDKRewardVideoLoader;
import com.cs.bd.ad.sdk.adsrc.msdk.MSDKSplashLoader;
import com.cs.bd.ad.sdk.adsrc.sigmob.SigmobInterstitialLoader;
import com.cs.bd.ad.sdk.adsrc.sigmob.SigmobRewardVideoLoader;
import com.cs.bd.ad.sdk.adsrc.sigmob.SigmobSplashLoader;
import com.cs.bd.ad.sdk.adsrc.toutiao.TTBannerLoader;
import com.cs.bd.ad.sdk.adsrc.toutiao.TTDrawFeedLoader;
import com.cs.bd.ad.sdk.adsrc.toutiao.TTInterstitialLoader;
import com.cs.bd.ad.sdk.adsrc.toutiao.TTInterstitialVideoLoader;
import com.cs.bd.ad.sdk.adsrc.toutiao.TTNativeContentLoader;
import com.cs.bd.ad.sdk.adsrc.toutiao.TTNativeExpressLoader;
import com.cs.bd.ad.sdk.adsrc.toutiao.TTNativeLoader;
import com.cs.bd.ad.sdk.adsrc.toutiao.TTRewardVideoLoader;
import com.cs.bd.ad.sdk.adsrc.toutiao.TTSplashLoader;
import com.cs.bd.commerce.util.LogUtils;
import com.cs.bd.utils.StringUtils;

public abstract class AdLoaderFactory {
	/**
	 * Example: source 62 with ad type 6 gives GDTFactory, whose hasSdk checks the NativeUnifiedAD
	 * class and whose createAdLoader returns GdtNativesLoader.
	 */
	public static AdLoaderFactory getFactory(BaseModuleDataItemBean dataItemBean) {
		AdLoaderFactory factory = null;

		// Codes not listed, e.g. 66, fall to the default DummyFactory.
		int advDataSource = dataItemBean.getAdvDataSource();
		switch (advDataSource) {
		case 70:
			factory = new MSDKFactory();
			break;
			
		case 65:
			factory = new SigmobFactory();
			break;
			
		case 63:
			factory = new BaiDuFactory();
			break;
			
		case 62:
			factory = new GDTFactory();
			break;
			
		case 69:
			factory = new KsFactory();
			break;
			
		case 64:
			factory = new TouTiaoFactory();
			break;
			
		default:
			factory = new DummyFactory();
			break;
		}
		
		// hasSdk runs on every factory, including DummyFactory, whose false result makes the
		// return null.
		boolean hasSdk = factory.hasSdk(dataItemBean);
		// The not-installed message is skipped for DummyFactory, since an unknown source code is
		// not a missing SDK.
		if (LogUtils.isShowLog()) {
			//显示广告log
			if (!hasSdk && !(factory instanceof DummyFactory)) {
				//该广告产品没有这该sdk
				LogUtils.i("Ad_SDK", String.format(
						"[vmId:%d]loadAd(third ad sdk not installed, advSource=%d)",
						dataItemBean.getVirtualModuleId(), advDataSource));
			}
		}
		
		// A null return also makes AdControlProcessor.canProcess false for this item.
		return hasSdk ? factory : null;
	}
	
	/**
	 * Subclasses choose the class name whose presence stands for their SDK, either one fixed name
	 * or one name per ad type.
	 */
	abstract boolean hasSdk(BaseModuleDataItemBean dataItemBean);
	/**
	 * Returns null for ad types a factory does not handle, which leaves AdControlProcessor without
	 * a loader.
	 */
	public abstract AdLoader createAdLoader(BaseModuleDataItemBean dataItemBean);
	
	/**
	 * Class.forName loads and initializes the named class; only ClassNotFoundException is turned
	 * into false, and an empty name is rejected before any lookup.
	 */
	final boolean checkClassExist(String className) {
		if (StringUtils.isEmpty(className)) {
			return false;
		}
		
		try {
			Class.forName(className);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
	
	
	/**
	 * Fallback for unrecognized source codes; both methods refuse, so getFactory never returns it.
	 */
	private static class DummyFactory extends AdLoaderFactory {

		@Override
		boolean hasSdk(BaseModuleDataItemBean dataItemBean) {
			return false;
		}

		@Override
		public AdLoader createAdLoader(BaseModuleDataItemBean dataItemBean) {
			return null;
		}
		
	}
	
	private static class GDTFactory extends AdLoaderFactory {

		@Override
		boolean hasSdk(BaseModuleDataItemBean dataItemBean) {
			// An ad type missing from this switch leaves clazzName null, and the result then rests
			// on checkClassExist's empty-name check.
			String clazzName = null;
			int adType = dataItemBean.getOnlineAdvType();
			switch (adType) {
			case 1:
			case 5:
				clazzName = "com.qq.e.ads.banner2.UnifiedBannerView";
				break;
				
			case 2:
				clazzName = "com.qq.e.ads.interstitial2.UnifiedInterstitialAD";
				break;
				
			case 3:
			case 6:
				clazzName = "com.qq.e.ads.nativ.NativeUnifiedAD";
				break;
				
			case 10:
				clazzName = "com.qq.e.ads.nativ.NativeExpressAD";
				break;
				
			case 4:
				clazzName = "com.qq.e.ads.rewardvideo.RewardVideoAD";
				break;
				
			case 8:
				clazzName = "com.qq.e.ads.splash.SplashAD";
				break;
				
			case 12:
				clazzName = "com.qq.e.ads.rewardvideo2.ExpressRewardVideoAD";
				break;
				
			// Type 7 checks the same class as type 2, but createAdLoader builds a different loader
			// for it.
			case 7:
				clazzName = "com.qq.e.ads.interstitial2.UnifiedInterstitialAD";
				break;
			}

			return checkClassExist(clazzName);
		}

		@Override
		public AdLoader createAdLoader(BaseModuleDataItemBean dataItemBean) {
			// Each type given a class name in hasSdk has a loader here; any other type returns
			// null.
			switch (dataItemBean.getOnlineAdvType()) {
			case 1:
			case 5:
				return new GdtBannerLoader();
				
			case 2:
				return new GdtInterstitialLoader();
				
			// Types 3 and 6 share one availability check but get GdtNativeLoader and
			// GdtNativesLoader respectively.
			case 3:
				return new GdtNativeLoader();
				
			case 6:
				return new GdtNativesLoader();
				
			case 10:
				return new GdtNativeExpressLoader();
				
			case 4:
				return new GdtRewardVideoLoader();
				
			case 8:
				return new GdtSplashLoader();
				
			case 12:
				return new GdtExpressRewardVideoLoader();
				
			case 7:
				return new GdtInterstitialVideoLoader();
				
			default:
				return null;
			}
		}
		
	}
	
	private static class KsFactory extends AdLoaderFactory {
		@Override
		boolean hasSdk(BaseModuleDataItemBean dataItemBean) {
			// One class stands for the whole SDK, so hasSdk is true even for types like 1 or 2
			// that createAdLoader maps to null.
			return checkClassExist("com.kwad.sdk.api.KsAdSDK");
		}
	
		@Override
		public AdLoader createAdLoader(BaseModuleDataItemBean dataItemBean) {
			switch (dataItemBean.getOnlineAdvType()) {
			case 4:
				return new KSRewardVideoAdLoader();
				
			case 8:
				return new KSSplashAdLoader();

			case 7:
				return new KSFullScreenVideoAdLoader();
				
			case 10:
				return new KSNativeExpressAdLoader();

			case 11:
				return new KSDrawAdLoader(); 
				
			default:
				return null;
			}
		}
	}
	
	private static class TouTiaoFactory extends AdLoaderFactory {
		@Override
		boolean hasSdk(BaseModuleDataItemBean dataItemBean) {
			return checkClassExist("com.bytedance.sdk.openadsdk.TTAdManager");
		}

		@Override
		public AdLoader createAdLoader(BaseModuleDataItemBean dataItemBean) {
			// Types 1 and 5 share TTBannerLoader; any type outside 1 to 8, 10 and 11 yields null.
			switch (dataItemBean.getOnlineAdvType()) {
			case 1:
			case 5:
				return new TTBannerLoader();
				
			case 2:
				return new TTInterstitialLoader();
				
			case 6:
				return new TTNativeContentLoader();
				
			case 3:
				return new TTNativeLoader();
				
			case 10:
				return new TTNativeExpressLoader();
				
			case 4:
				return new TTRewardVideoLoader();
				
			case 7:
				return new TTInterstitialVideoLoader();
				
			case 8:
				return new TTSplashLoader();
				
			case 11:
				return new TTDrawFeedLoader();

			default:
				return null;
			}
		}
	}
	
	private static class BaiDuFactory extends AdLoaderFactory {

		@Override
		boolean hasSdk(BaseModuleDataItemBean dataItemBean) {
			// Only type 7 names a class; every other type reaches checkClassExist with null.
			String clazzName = null;
			switch (dataItemBean.getOnlineAdvType()) {
			case 7:
				clazzName = "com.baidu.mobads.sdk.api.FullScreenVideoAd";
				break;
				
			}
			return checkClassExist(clazzName);
		}

		@Override
		public AdLoader createAdLoader(BaseModuleDataItemBean dataItemBean) {
			// Any type other than 7 falls out of the switch to null.
			switch (dataItemBean.getOnlineAdvType()) {
			case 7:
				return new BdFullVideoLoader();
				
			}
			return null;
		}
	}
	
	private static class MSDKFactory extends AdLoaderFactory {
		@Override
		boolean hasSdk(BaseModuleDataItemBean dataItemBean) {
			// Types 6 and 10 check the same native-ad class; types absent here, such as 11, leave
			// clazzName null.
			String clazzName = null;
			int adType = dataItemBean.getOnlineAdvType();
			switch (adType) {
			case 1:	//banner
			case 5: //横幅
				clazzName = "com.bytedance.msdk.api.banner.TTBannerView";
				break;
			
			case 7: //全屏视频
				clazzName = "com.bytedance.msdk.api.fullVideo.TTFullVideoAd";
				break;
				
			case 4://激励广告
				clazzName = "com.bytedance.msdk.api.reward.TTRewardAd";
				break;
				
			case 2://插屏广告
				clazzName = "com.bytedance.msdk.api.interstitial.TTInterstitialAd";
				break;
				
			case 6:	//原生广告
				clazzName = "com.bytedance.msdk.api.nativeAd.TTNativeAd";
				break;
				
			case 8://开屏广告
				clazzName = "com.bytedance.msdk.api.splash.TTSplashAd";
				break;
				
			case 10://原生模板广告
				clazzName = "com.bytedance.msdk.api.nativeAd.TTNativeAd";
				break;
			}
			return checkClassExist(clazzName);
		}
	
		@Override
		public AdLoader createAdLoader(BaseModuleDataItemBean dataItemBean) {
			switch (dataItemBean.getOnlineAdvType()) {
			// Types 1 and 5 share MSDKBannerLoader; type 11 has no case here or in hasSdk.
			case 1:
			case 5:
				return new MSDKBannerLoader();
				
			case 2:
				return new MSDKInterstitialLoader();
				
			case 6:
				return new MSDKNativeLoader();
				
			case 4:
				return new MSDKRewardVideoLoader();
				
			case 10:
				return new MSDKNativeExpressLoader();		
				
			case 8:
				return new MSDKSplashLoader();
				
			case 7:
				return new MSDKInterstitialVideoLoader();
				
			default:
				return null;
			}
		}
	}
	
	private static class SigmobFactory extends AdLoaderFactory {
		@Override
		boolean hasSdk(BaseModuleDataItemBean dataItemBean) {
			// A single class check covers all types, e.g. type 1 passes hasSdk but gets no loader
			// below.
			return checkClassExist("com.sigmob.windad.WindAds");
		}

		@Override
		public AdLoader createAdLoader(BaseModuleDataItemBean dataItemBean) {
			switch (dataItemBean.getOnlineAdvType()) {
			case 4:
				return new SigmobRewardVideoLoader();
				
			case 8:
				return new SigmobSplashLoader();
				
			// Types 2 and 7 share SigmobInterstitialLoader.
			case 2:
			case 7:
				return new SigmobInterstitialLoader();
				
			default:
				return null;
			}
		}
	}
}
