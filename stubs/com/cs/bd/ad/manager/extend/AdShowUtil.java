// Stand-in for the maker's ad display (com.cs.bd.ad.manager.extend.AdShowUtil): shows a loaded
// placeholder ad. Without a container it covers the activity's content with a full-screen
// placeholder; with a NativeAdContainer it puts the placeholder into the container. Each has a
// close control (tag CLOSE_TAG, text "关闭").
package com.cs.bd.ad.manager.extend;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cs.bd.ad.AdSdkApi;
import com.cs.bd.ad.manager.adcontrol.KeyBehaviorType;

public final class AdShowUtil {
    /** Tag of the placeholder's root view. */
    public static final String PLACEHOLDER_TAG = "ad_placeholder";
    /** Tag of the placeholder's close control. */
    public static final String CLOSE_TAG = "ad_placeholder_close";
    /** The SDK's own countdown before an auto-closing ad closes. */
    private static final long SDK_COUNTDOWN_MS = 5000;

    private AdShowUtil() {
    }

    /**
     * Shows the ad and reports onAdShowed; the close control (or the SDK countdown, when the
     * parameter lets it close the ad) removes it and reports onVideoPlayFinished for video ads,
     * then onAdClosed. An ad whose activity is gone reports onAdShowFail.
     */
    public static void showAd(AdShowParameter parameter) {
        final AdData adData = parameter.getAdData();
        final AdBean adBean = adData.adBean;
        final Activity activity = parameter.getActivity();
        final NativeAdContainer container = parameter.getContainer();
        final ViewGroup parent = container != null ? container
                : (activity != null ? (ViewGroup) activity.findViewById(android.R.id.content) : null);
        if (adBean != null) {
            AdController.getInstance().removePendingAdBean(adBean);
        }
        if (adBean == null || parent == null || activity.isFinishing() || activity.isDestroyed()) {
            AdBean.AdInteractionListener listener = adBean != null ? adBean.getInteractionListener() : null;
            if (listener != null) {
                listener.onAdShowFail(adBean);
            }
            return;
        }

        final FrameLayout placeholder = new FrameLayout(activity);
        placeholder.setTag(PLACEHOLDER_TAG);
        placeholder.setBackgroundColor(Color.rgb(0x33, 0x33, 0x44));
        // Touches stay on the ad, as on a real one.
        placeholder.setClickable(true);
        placeholder.setOnClickListener(v -> {
            AdBean.AdInteractionListener listener = adBean.getInteractionListener();
            if (listener != null) {
                listener.onAdClicked(adBean);
            }
        });

        TextView label = new TextView(activity);
        label.setText("广告");
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        label.setGravity(Gravity.CENTER);
        int pad = dp(activity, 24);
        label.setPadding(pad, pad, pad, pad);
        placeholder.addView(label, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        TextView close = new TextView(activity);
        close.setTag(CLOSE_TAG);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int closePad = dp(activity, 12);
        close.setPadding(closePad, closePad, closePad, closePad);
        placeholder.addView(close, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable closer = new Runnable() {
            private boolean closed;

            @Override
            public void run() {
                if (closed) {
                    return;
                }
                closed = true;
                handler.removeCallbacks(this);
                ViewGroup current = (ViewGroup) placeholder.getParent();
                if (current != null) {
                    current.removeView(placeholder);
                }
                DislikeCallback dislike = parameter.getDislikeCallback();
                if (dislike != null) {
                    dislike.onDislikeClicked();
                }
                AdBean.AdInteractionListener listener = adBean.getInteractionListener();
                if (listener != null) {
                    if (adData.isVideo()) {
                        listener.onVideoPlayFinished();
                    }
                    listener.onAdClosed();
                }
            }
        };
        close.setOnClickListener(v -> closer.run());

        boolean fullHeight = container == null || adData.getOnlineAdvType() == AdData.TYPE_SPLASH;
        if (container != null) {
            container.removeAllViews();
        } else {
            placeholder.setElevation(dp(activity, 100));
        }
        parent.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                fullHeight ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));

        AdBean.AdInteractionListener listener = adBean.getInteractionListener();
        if (listener != null) {
            listener.onAdShowed(adBean);
        }
        AdSdkApi.onKeyBehavior(activity, KeyBehaviorType.AdShow);
        if (parameter.mAutoClose && !parameter.mNotAllowSdkCountdown) {
            handler.postDelayed(closer, SDK_COUNTDOWN_MS);
        }
    }

    private static int dp(Activity activity, int dp) {
        return Math.round(dp * activity.getResources().getDisplayMetrics().density);
    }
}
