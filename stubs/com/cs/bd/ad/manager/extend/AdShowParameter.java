// Stand-in for the maker's show request (com.cs.bd.ad.manager.extend.AdShowParameter): the
// activity, the loaded ad and the container to show it in (null: full screen over the activity).
package com.cs.bd.ad.manager.extend;

import android.app.Activity;

public class AdShowParameter {
    /** True: the SDK may not run its own countdown, so mAutoClose has no effect. */
    public boolean mNotAllowSdkCountdown;
    /** True: the ad closes by itself when the SDK's countdown ends. */
    public boolean mAutoClose;

    private final Activity activity;
    private final AdData adData;
    private final NativeAdContainer container;
    private DislikeCallback dislikeCallback;

    public AdShowParameter(Activity activity, AdData adData, NativeAdContainer container) {
        this.activity = activity;
        this.adData = adData;
        this.container = container;
    }

    public Activity getActivity() {
        return activity;
    }

    public AdData getAdData() {
        return adData;
    }

    public NativeAdContainer getContainer() {
        return container;
    }

    public DislikeCallback getDislikeCallback() {
        return dislikeCallback;
    }

    public void setDislikeCallback(DislikeCallback dislikeCallback) {
        this.dislikeCallback = dislikeCallback;
    }
}
