/*
 * Gives callers typed access to the fifteen views of the idiom_quiz_layout layout. These include
 * the custom IdiomGridLayout and WordOptionsLayout, a ProgressBar, a Space and a nested
 * ConstraintLayout. The two inflate methods create the view tree and hand its root to bind. bind
 * looks up each required id in a fixed order and either returns a fully populated binding or
 * throws on the first id it cannot find. Because the constructor is private and every field is
 * final, any instance a caller holds has all fifteen views set.
 */
package com.poc.idiomx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.poc.idiomx.R;
import com.poc.idiomx.func.main.widget.StrokeTextView;
import com.poc.idiomx.func.quiz.view.IdiomGridLayout;
import com.poc.idiomx.func.quiz.view.WordOptionsLayout;

public final class IdiomQuizLayoutBinding implements ViewBinding {
  /**
   * The layout's top element. Exposed only through getRoot, and produced by casting the view given
   * to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bottomBg;

  @NonNull
  public final ImageView gridBg;

  @NonNull
  public final IdiomGridLayout gridLayout;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgCoin;

  @NonNull
  public final ImageView imgMissionEnvelope;

  @NonNull
  public final ImageView imgRedEnvelope;

  @NonNull
  public final ImageView imgTips;

  /**
   * A ConstraintLayout like the root, but reached by its own id. It is the same object as the root
   * only if the root itself carries that id, because findViewById also matches the view it is
   * called on.
   */
  @NonNull
  public final ConstraintLayout missionLayout;

  @NonNull
  public final ProgressBar missionProgressBar;

  /**
   * A Space draws nothing, but it is still required: if the id is absent, bind fails just as it
   * does for any visible view.
   */
  @NonNull
  public final Space spaceBg;

  @NonNull
  public final StrokeTextView tvMissionProgress;

  @NonNull
  public final StrokeTextView tvRewardCount;

  @NonNull
  public final StrokeTextView tvTitle;

  @NonNull
  public final WordOptionsLayout wordOptionsLayout;

  /**
   * Private, so bind is the only caller. Each argument has already been checked for null there.
   */
  private IdiomQuizLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bottomBg,
      @NonNull ImageView gridBg, @NonNull IdiomGridLayout gridLayout, @NonNull ImageView imgBack,
      @NonNull ImageView imgCoin, @NonNull ImageView imgMissionEnvelope,
      @NonNull ImageView imgRedEnvelope, @NonNull ImageView imgTips,
      @NonNull ConstraintLayout missionLayout, @NonNull ProgressBar missionProgressBar,
      @NonNull Space spaceBg, @NonNull StrokeTextView tvMissionProgress,
      @NonNull StrokeTextView tvRewardCount, @NonNull StrokeTextView tvTitle,
      @NonNull WordOptionsLayout wordOptionsLayout) {
    this.rootView = rootView;
    this.bottomBg = bottomBg;
    this.gridBg = gridBg;
    this.gridLayout = gridLayout;
    this.imgBack = imgBack;
    this.imgCoin = imgCoin;
    this.imgMissionEnvelope = imgMissionEnvelope;
    this.imgRedEnvelope = imgRedEnvelope;
    this.imgTips = imgTips;
    this.missionLayout = missionLayout;
    this.missionProgressBar = missionProgressBar;
    this.spaceBg = spaceBg;
    this.tvMissionProgress = tvMissionProgress;
    this.tvRewardCount = tvRewardCount;
    this.tvTitle = tvTitle;
    this.wordOptionsLayout = wordOptionsLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdiomQuizLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdiomQuizLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.idiom_quiz_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdiomQuizLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id goes into the error below.
    int id;
    missingId: {
      id = R.id.bottom_bg;
      ImageView bottomBg = rootView.findViewById(id);
      if (bottomBg == null) {
        break missingId;
      }

      id = R.id.grid_bg;
      ImageView gridBg = rootView.findViewById(id);
      if (gridBg == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.grid_layout;
      IdiomGridLayout gridLayout = rootView.findViewById(id);
      if (gridLayout == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.img_back;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.img_coin;
      ImageView imgCoin = rootView.findViewById(id);
      if (imgCoin == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.img_mission_envelope;
      ImageView imgMissionEnvelope = rootView.findViewById(id);
      if (imgMissionEnvelope == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.img_red_envelope;
      ImageView imgRedEnvelope = rootView.findViewById(id);
      if (imgRedEnvelope == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.img_tips;
      ImageView imgTips = rootView.findViewById(id);
      if (imgTips == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.mission_layout;
      ConstraintLayout missionLayout = rootView.findViewById(id);
      if (missionLayout == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.mission_progress_bar;
      ProgressBar missionProgressBar = rootView.findViewById(id);
      if (missionProgressBar == null) {
        break missingId;
      }

      id = R.id.space_bg;
      Space spaceBg = rootView.findViewById(id);
      if (spaceBg == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.tv_mission_progress;
      StrokeTextView tvMissionProgress = rootView.findViewById(id);
      if (tvMissionProgress == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.tv_reward_count;
      StrokeTextView tvRewardCount = rootView.findViewById(id);
      if (tvRewardCount == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.tv_title;
      StrokeTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.word_options_layout;
      WordOptionsLayout wordOptionsLayout = rootView.findViewById(id);
      if (wordOptionsLayout == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups returned views. If the root is not a
      // ConstraintLayout, the cast throws ClassCastException.
      return new IdiomQuizLayoutBinding((ConstraintLayout) rootView, bottomBg, gridBg, gridLayout,
          imgBack, imgCoin, imgMissionEnvelope, imgRedEnvelope, imgTips, missionLayout,
          missionProgressBar, spaceBg, tvMissionProgress, tvRewardCount, tvTitle, wordOptionsLayout);
    }
    // id keeps the value set just before the lookup that failed. getResourceName turns it into the
    // full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
