// Stand-in for the maker's loaded-ad data (com.cs.bd.ad.manager.extend.AdData): the ad's source and
// type. The ad stand-in (AdController) loads only local placeholder ads, whose source is 0 (no
// third-party SDK); the type says how AdShowUtil shows it.
package com.cs.bd.ad.manager.extend;

public class AdData {
    /** The source of the local placeholder ads: no third-party SDK. */
    public static final int SOURCE_PLACEHOLDER = 0;
    /** onlineAdvType values the stand-in gives: reward video, splash, native express. */
    public static final int TYPE_REWARD_VIDEO = 4;
    public static final int TYPE_SPLASH = 8;
    public static final int TYPE_NATIVE_EXPRESS = 10;

    private int adSource = SOURCE_PLACEHOLDER;
    private int onlineAdvType = TYPE_REWARD_VIDEO;
    /** The bean this ad was loaded into; AdShowUtil reports to its listener. */
    AdBean adBean;

    public AdData() {
    }

    public AdData(int adSource, int onlineAdvType) {
        this.adSource = adSource;
        this.onlineAdvType = onlineAdvType;
    }

    public int getAdSource() {
        return adSource;
    }

    public int getOnlineAdvType() {
        return onlineAdvType;
    }

    /** Video ads report onVideoPlayFinished when they end. */
    public boolean isVideo() {
        return onlineAdvType == TYPE_REWARD_VIDEO;
    }
}
