/*
 * Gives typed access to the eleven required views of the layout_task_item layout: two
 * LinearLayouts and nine StrokeTextViews. The inflate methods create the view tree and hand its
 * root to bind. bind looks up each id under that root in a fixed order and builds an instance
 * through the private constructor only when all of them are found. Otherwise it throws a
 * NullPointerException naming the first id it could not find. Fields are final, so one binding
 * stays tied to one inflated tree.
 */
package com.poc.idiomx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.poc.idiomx.R;
import com.poc.idiomx.func.main.widget.StrokeTextView;

public final class LayoutTaskItemBinding implements ViewBinding {
  /**
   * The layout's top element, cast to ConstraintLayout by bind and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llGetReward;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final StrokeTextView stvCount;

  @NonNull
  public final StrokeTextView stvDoneBtn;

  @NonNull
  public final StrokeTextView stvProgress;

  @NonNull
  public final StrokeTextView stvReward;

  @NonNull
  public final StrokeTextView stvRewardBtn;

  @NonNull
  public final StrokeTextView stvRewardTitle1;

  @NonNull
  public final StrokeTextView stvRewardTitle2;

  @NonNull
  public final StrokeTextView stvTitle1;

  @NonNull
  public final StrokeTextView stvTitle2;

  /**
   * Private, so every instance comes from bind with all eleven views already checked for null.
   */
  private LayoutTaskItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llGetReward, @NonNull LinearLayout llTitle,
      @NonNull StrokeTextView stvCount, @NonNull StrokeTextView stvDoneBtn,
      @NonNull StrokeTextView stvProgress, @NonNull StrokeTextView stvReward,
      @NonNull StrokeTextView stvRewardBtn, @NonNull StrokeTextView stvRewardTitle1,
      @NonNull StrokeTextView stvRewardTitle2, @NonNull StrokeTextView stvTitle1,
      @NonNull StrokeTextView stvTitle2) {
    this.rootView = rootView;
    this.llGetReward = llGetReward;
    this.llTitle = llTitle;
    this.stvCount = stvCount;
    this.stvDoneBtn = stvDoneBtn;
    this.stvProgress = stvProgress;
    this.stvReward = stvReward;
    this.stvRewardBtn = stvRewardBtn;
    this.stvRewardTitle1 = stvRewardTitle1;
    this.stvRewardTitle2 = stvRewardTitle2;
    this.stvTitle1 = stvTitle1;
    this.stvTitle2 = stvTitle2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTaskItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTaskItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_task_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTaskItemBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id goes into the error below.
    int id;
    missingId: {
      id = com.idioms.miaobi.R.id.ll_get_reward;
      LinearLayout llGetReward = rootView.findViewById(id);
      if (llGetReward == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.stv_count;
      StrokeTextView stvCount = rootView.findViewById(id);
      if (stvCount == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.stv_done_btn;
      StrokeTextView stvDoneBtn = rootView.findViewById(id);
      if (stvDoneBtn == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.stv_progress;
      StrokeTextView stvProgress = rootView.findViewById(id);
      if (stvProgress == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.stv_reward;
      StrokeTextView stvReward = rootView.findViewById(id);
      if (stvReward == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.stv_reward_btn;
      StrokeTextView stvRewardBtn = rootView.findViewById(id);
      if (stvRewardBtn == null) {
        break missingId;
      }

      id = R.id.stv_reward_title1;
      StrokeTextView stvRewardTitle1 = rootView.findViewById(id);
      if (stvRewardTitle1 == null) {
        break missingId;
      }

      id = R.id.stv_reward_title2;
      StrokeTextView stvRewardTitle2 = rootView.findViewById(id);
      if (stvRewardTitle2 == null) {
        break missingId;
      }

      id = R.id.stv_title1;
      StrokeTextView stvTitle1 = rootView.findViewById(id);
      if (stvTitle1 == null) {
        break missingId;
      }

      id = R.id.stv_title2;
      StrokeTextView stvTitle2 = rootView.findViewById(id);
      if (stvTitle2 == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. If the root is not a ConstraintLayout, the
      // cast throws ClassCastException instead.
      return new LayoutTaskItemBinding((ConstraintLayout) rootView, llGetReward, llTitle, stvCount,
          stvDoneBtn, stvProgress, stvReward, stvRewardBtn, stvRewardTitle1, stvRewardTitle2,
          stvTitle1, stvTitle2);
    }
    // id still holds the value assigned before the failed lookup. getResourceName expands it to
    // the full package:type/entry name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
