/*
 * Gives callers typed access to the views of the idiom_quiz_complete_layout layout, so each one is
 * looked up once. A caller either inflates the layout through one of the two inflate methods,
 * which both end in bind, or passes an already inflated root straight to bind. bind looks up
 * twelve child ids under the root in a fixed order. Only when every one is found does it build an
 * instance through the private constructor; otherwise it throws. All fields are final, so a
 * binding keeps pointing at the same views for its whole life.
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

import com.cs.bd.ad.manager.extend.NativeAdContainer;
import com.poc.idiomx.R;
import com.poc.idiomx.func.main.widget.GoldCoinCpt;
import com.poc.idiomx.func.main.widget.PenInkCpt;
import com.poc.idiomx.func.main.widget.RedEnvelopesCpt;
import com.poc.idiomx.func.main.widget.StrokeTextView;

public final class IdiomQuizCompleteLayoutBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot. bind casts the view it receives to this
   * type, so the layout's top element has to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NativeAdContainer adContainer;

  @NonNull
  public final GoldCoinCpt cptGoldCoin;

  @NonNull
  public final PenInkCpt cptPenInk;

  @NonNull
  public final RedEnvelopesCpt cptRedEnvelopes;

  @NonNull
  public final ImageView imgBackHome;

  @NonNull
  public final ImageView imgBg;

  @NonNull
  public final ImageView imgCongratulation;

  @NonNull
  public final ImageView imgIdiomMeaning;

  @NonNull
  public final ImageView imgNextStage;

  @NonNull
  public final StrokeTextView tvIdiomMeaningTips;

  @NonNull
  public final StrokeTextView tvMissionTips;

  @NonNull
  public final StrokeTextView tvStage;

  /**
   * Private so that bind is the only way to create an instance. That ensures every field below was
   * checked to be non-null before construction.
   */
  private IdiomQuizCompleteLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull NativeAdContainer adContainer, @NonNull GoldCoinCpt cptGoldCoin,
      @NonNull PenInkCpt cptPenInk, @NonNull RedEnvelopesCpt cptRedEnvelopes,
      @NonNull ImageView imgBackHome, @NonNull ImageView imgBg, @NonNull ImageView imgCongratulation,
      @NonNull ImageView imgIdiomMeaning, @NonNull ImageView imgNextStage,
      @NonNull StrokeTextView tvIdiomMeaningTips, @NonNull StrokeTextView tvMissionTips,
      @NonNull StrokeTextView tvStage) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.cptGoldCoin = cptGoldCoin;
    this.cptPenInk = cptPenInk;
    this.cptRedEnvelopes = cptRedEnvelopes;
    this.imgBackHome = imgBackHome;
    this.imgBg = imgBg;
    this.imgCongratulation = imgCongratulation;
    this.imgIdiomMeaning = imgIdiomMeaning;
    this.imgNextStage = imgNextStage;
    this.tvIdiomMeaningTips = tvIdiomMeaningTips;
    this.tvMissionTips = tvMissionTips;
    this.tvStage = tvStage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached. The caller must add getRoot() somewhere before anything is displayed.
   */
  @NonNull
  public static IdiomQuizCompleteLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach. A given parent only supplies layout params for the
   * root, and attaching is done afterwards with addView. This way bind always receives the
   * layout's own root rather than the parent. When attachToParent is true a parent must be passed,
   * because addView is called on it.
   */
  @NonNull
  public static IdiomQuizCompleteLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.idiom_quiz_complete_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each findViewById searches rootView itself and all of its descendants. The first lookup that
   * returns null ends the search, so only one id is reported even when more views are missing. For
   * example, a root lacking both img_bg and tv_stage fails on img_bg, which is checked sixth,
   * before tv_stage, which is checked last.
   */
  @NonNull
  public static IdiomQuizCompleteLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id goes into the error below.
    int id;
    missingId: {
      id = com.idioms.miaobi.R.id.ad_container;
      NativeAdContainer adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.cpt_gold_coin;
      GoldCoinCpt cptGoldCoin = rootView.findViewById(id);
      if (cptGoldCoin == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.cpt_pen_ink;
      PenInkCpt cptPenInk = rootView.findViewById(id);
      if (cptPenInk == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.cpt_red_envelopes;
      RedEnvelopesCpt cptRedEnvelopes = rootView.findViewById(id);
      if (cptRedEnvelopes == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.img_back_home;
      ImageView imgBackHome = rootView.findViewById(id);
      if (imgBackHome == null) {
        break missingId;
      }

      id = R.id.img_bg;
      ImageView imgBg = rootView.findViewById(id);
      if (imgBg == null) {
        break missingId;
      }

      id = R.id.img_congratulation;
      ImageView imgCongratulation = rootView.findViewById(id);
      if (imgCongratulation == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.img_idiom_meaning;
      ImageView imgIdiomMeaning = rootView.findViewById(id);
      if (imgIdiomMeaning == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.img_next_stage;
      ImageView imgNextStage = rootView.findViewById(id);
      if (imgNextStage == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.tv_idiom_meaning_tips;
      StrokeTextView tvIdiomMeaningTips = rootView.findViewById(id);
      if (tvIdiomMeaningTips == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.tv_mission_tips;
      StrokeTextView tvMissionTips = rootView.findViewById(id);
      if (tvMissionTips == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.tv_stage;
      StrokeTextView tvStage = rootView.findViewById(id);
      if (tvStage == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. If the root is not a ConstraintLayout, the
      // cast throws ClassCastException instead of the missing-view error below.
      return new IdiomQuizCompleteLayoutBinding((ConstraintLayout) rootView, adContainer,
          cptGoldCoin, cptPenInk, cptRedEnvelopes, imgBackHome, imgBg, imgCongratulation,
          imgIdiomMeaning, imgNextStage, tvIdiomMeaningTips, tvMissionTips, tvStage);
    }
    // Reached only through a break, so id still holds the value assigned just before the failed
    // lookup. getResourceName returns the full package:type/entry name, which makes the message
    // name the exact id that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
