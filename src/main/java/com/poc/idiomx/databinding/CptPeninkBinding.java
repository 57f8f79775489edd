/*
 * Holds typed references to the cpt_penink layout: a ConstraintLayout root, three ImageViews and
 * two StrokeTextViews. Both inflate methods end in bind, which looks up each view by id and builds
 * the instance only when every lookup succeeds. Because the private constructor is reached only
 * from bind, every field is non-null and all the views come from one root.
 */
package com.poc.idiomx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.poc.idiomx.R;
import com.poc.idiomx.func.main.widget.StrokeTextView;

public final class CptPeninkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCountdownBg;

  @NonNull
  public final ImageView ivInkStone;

  @NonNull
  public final ImageView ivPen;

  @NonNull
  public final StrokeTextView tvCountDownTime;

  @NonNull
  public final StrokeTextView tvPenInkCount;

  private CptPeninkBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCountdownBg,
      @NonNull ImageView ivInkStone, @NonNull ImageView ivPen,
      @NonNull StrokeTextView tvCountDownTime, @NonNull StrokeTextView tvPenInkCount) {
    this.rootView = rootView;
    this.ivCountdownBg = ivCountdownBg;
    this.ivInkStone = ivInkStone;
    this.ivPen = ivPen;
    this.tvCountDownTime = tvCountDownTime;
    this.tvPenInkCount = tvPenInkCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CptPeninkBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root gets no layout params from a container and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CptPeninkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root rather than the parent, which bind
    // needs. The parent still supplies layout params when it is given. If attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.cpt_penink, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CptPeninkBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id set for the error message.
    int id;
    // Lookups run in a fixed order, so the error names the first view that is absent. For example,
    // if iv_countdown_bg is found but iv_ink_stone is not, id still holds iv_ink_stone's value
    // when the block is left.
    missingId: {
      id = R.id.iv_countdown_bg;
      ImageView ivCountdownBg = (ImageView) rootView.findViewById(id);
      if (ivCountdownBg == null) {
        break missingId;
      }

      id = R.id.iv_ink_stone;
      ImageView ivInkStone = (ImageView) rootView.findViewById(id);
      if (ivInkStone == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.iv_pen;
      ImageView ivPen = (ImageView) rootView.findViewById(id);
      if (ivPen == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.tv_count_down_time;
      StrokeTextView tvCountDownTime = (StrokeTextView) rootView.findViewById(id);
      if (tvCountDownTime == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.tv_pen_ink_count;
      StrokeTextView tvPenInkCount = (StrokeTextView) rootView.findViewById(id);
      if (tvPenInkCount == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new CptPeninkBinding((ConstraintLayout) rootView, ivCountdownBg, ivInkStone, ivPen,
          tvCountDownTime, tvPenInkCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
