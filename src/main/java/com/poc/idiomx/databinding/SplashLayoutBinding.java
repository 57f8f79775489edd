/*
 * Binds splash_layout and exposes two images, a progress bar, a progress label, and the root
 * itself under a second name. bind looks up four children in order and throws a
 * NullPointerException naming the first missing ID. It casts the root to ConstraintLayout for both
 * the rootView and splashLayout fields.
 */
package com.poc.idiomx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.poc.idiomx.R;
import com.poc.idiomx.func.main.widget.StrokeTextView;

public final class SplashLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgImage;

  @NonNull
  public final ImageView imgTitle;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Holds the same ConstraintLayout object as rootView. It is never looked up by ID, so it can
   * never be the view reported missing.
   */
  @NonNull
  public final ConstraintLayout splashLayout;

  @NonNull
  public final StrokeTextView tvProgress;

  private SplashLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgImage,
      @NonNull ImageView imgTitle, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout splashLayout, @NonNull StrokeTextView tvProgress) {
    this.rootView = rootView;
    this.imgImage = imgImage;
    this.imgTitle = imgTitle;
    this.progressBar = progressBar;
    this.splashLayout = splashLayout;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root parent-derived layout params.
    // The addView step runs only when attachToParent is true and needs a non-null parent.
    View root = inflater.inflate(R.layout.splash_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashLayoutBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.img_image;
      ImageView imgImage = rootView.findViewById(id);
      if (imgImage == null) {
        break missingId;
      }

      id = R.id.img_title;
      ImageView imgTitle = rootView.findViewById(id);
      if (imgTitle == null) {
        break missingId;
      }

      id = com.cs.bd.ad.R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is used directly instead of being searched for, so id still holds the
      // progress_bar ID here. The next assignment replaces it before any further break can happen.
      ConstraintLayout splashLayout = (ConstraintLayout) rootView;

      id = com.idioms.miaobi.R.id.tv_progress;
      StrokeTextView tvProgress = rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      return new SplashLayoutBinding((ConstraintLayout) rootView, imgImage, imgTitle, progressBar,
          splashLayout, tvProgress);
    }
    // getResourceName yields the full package:type/entry name. For example, a missing tv_progress
    // is reported under the entry name tv_progress rather than as the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
