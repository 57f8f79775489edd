/*
 * Binds the splash_ad_layer layout, whose root is a SplashAdLayer, and exposes a NativeAdContainer
 * for full-screen splash content plus a close control. bind looks up the container first and then
 * the close view, and throws a NullPointerException naming the first missing ID. When both are
 * found, it casts the root to SplashAdLayer.
 */
package com.poc.idiomx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cs.bd.ad.manager.extend.NativeAdContainer;
import com.poc.idiomx.R;
import com.poc.idiomx.splash.SplashAdLayer;

public final class SplashAdLayerBinding implements ViewBinding {
  @NonNull
  private final SplashAdLayer rootView;

  @NonNull
  public final NativeAdContainer fullscreenSplashContainer;

  /**
   * The close control is held as a TextView, so the view with ID iv_close in this layout must be a
   * TextView or a subclass of it. Otherwise the assignment in bind fails with a
   * ClassCastException.
   */
  @NonNull
  public final TextView ivClose;

  private SplashAdLayerBinding(@NonNull SplashAdLayer rootView,
      @NonNull NativeAdContainer fullscreenSplashContainer, @NonNull TextView ivClose) {
    this.rootView = rootView;
    this.fullscreenSplashContainer = fullscreenSplashContainer;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public SplashAdLayer getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashAdLayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashAdLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params during inflation. Attaching to it is a
    // separate step taken only when attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.splash_ad_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashAdLayerBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = com.idioms.miaobi.R.id.fullscreen_splash_container;
      NativeAdContainer fullscreenSplashContainer = rootView.findViewById(id);
      if (fullscreenSplashContainer == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.iv_close;
      TextView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      // Both lookups have succeeded at this point. A root that is not a SplashAdLayer still fails
      // here, at the cast.
      return new SplashAdLayerBinding((SplashAdLayer) rootView, fullscreenSplashContainer,
          ivClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
