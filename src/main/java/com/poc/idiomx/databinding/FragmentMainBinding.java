/*
 * Gives typed access to the fragment_main layout: a ConstraintLayout root with twelve required
 * descendants. These are four custom widget types, four ImageViews, two LinearLayouts, a
 * StrokeTextView and a nested ConstraintLayout. The inflate overloads lead to bind, which looks up
 * each descendant by ID under the root in declaration order. Only when all twelve are found does
 * it call the private constructor, which stores them in final fields. Otherwise it throws a
 * NullPointerException carrying the resource name of the first ID not found.
 */
package com.poc.idiomx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.poc.idiomx.R;
import com.poc.idiomx.func.main.widget.GoldCoinCpt;
import com.poc.idiomx.func.main.widget.LimitRedEnvelopesCpt;
import com.poc.idiomx.func.main.widget.PenInkCpt;
import com.poc.idiomx.func.main.widget.RedEnvelopesCpt;
import com.poc.idiomx.func.main.widget.StrokeTextView;

public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GoldCoinCpt cptGoldCoin;

  @NonNull
  public final LimitRedEnvelopesCpt cptLimitEnvelopes;

  @NonNull
  public final PenInkCpt cptPenInk;

  @NonNull
  public final RedEnvelopesCpt cptRedEnvelopes;

  @NonNull
  public final ImageView ivAccount;

  @NonNull
  public final ImageView ivBtnPen;

  @NonNull
  public final ImageView ivFlowers;

  @NonNull
  public final ImageView ivSetting;

  @NonNull
  public final LinearLayout llContinueDesc;

  @NonNull
  public final LinearLayout llTask;

  @NonNull
  public final StrokeTextView stvNumber;

  /**
   * This field is a ConstraintLayout container, not a StrokeTextView, so text methods cannot be
   * called on it directly.
   */
  @NonNull
  public final ConstraintLayout stvStartIdiomQuiz;

  private FragmentMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull GoldCoinCpt cptGoldCoin, @NonNull LimitRedEnvelopesCpt cptLimitEnvelopes,
      @NonNull PenInkCpt cptPenInk, @NonNull RedEnvelopesCpt cptRedEnvelopes,
      @NonNull ImageView ivAccount, @NonNull ImageView ivBtnPen, @NonNull ImageView ivFlowers,
      @NonNull ImageView ivSetting, @NonNull LinearLayout llContinueDesc,
      @NonNull LinearLayout llTask, @NonNull StrokeTextView stvNumber,
      @NonNull ConstraintLayout stvStartIdiomQuiz) {
    this.rootView = rootView;
    this.cptGoldCoin = cptGoldCoin;
    this.cptLimitEnvelopes = cptLimitEnvelopes;
    this.cptPenInk = cptPenInk;
    this.cptRedEnvelopes = cptRedEnvelopes;
    this.ivAccount = ivAccount;
    this.ivBtnPen = ivBtnPen;
    this.ivFlowers = ivFlowers;
    this.ivSetting = ivSetting;
    this.llContinueDesc = llContinueDesc;
    this.llTask = llTask;
    this.stvNumber = stvNumber;
    this.stvStartIdiomQuiz = stvStartIdiomQuiz;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the inflated root rather than parent, which is the view bind
    // needs.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    int id;
    // Any of the twelve lookups can exit to the single throw below; id is assigned before every
    // lookup, so it always names the one that failed.
    missingId: {
      id = com.idioms.miaobi.R.id.cpt_gold_coin;
      // findViewById has a generic return type, so assigning its result to GoldCoinCpt casts it
      // here; a view of another class under this ID causes a ClassCastException rather than a
      // NullPointerException.
      GoldCoinCpt cptGoldCoin = rootView.findViewById(id);
      if (cptGoldCoin == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.cpt_limit_envelopes;
      LimitRedEnvelopesCpt cptLimitEnvelopes = rootView.findViewById(id);
      if (cptLimitEnvelopes == null) {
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

      id = com.idioms.miaobi.R.id.iv_account;
      ImageView ivAccount = rootView.findViewById(id);
      if (ivAccount == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.iv_btn_pen;
      ImageView ivBtnPen = rootView.findViewById(id);
      if (ivBtnPen == null) {
        break missingId;
      }

      id = R.id.iv_flowers;
      ImageView ivFlowers = rootView.findViewById(id);
      if (ivFlowers == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.iv_setting;
      ImageView ivSetting = rootView.findViewById(id);
      if (ivSetting == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.ll_continue_desc;
      LinearLayout llContinueDesc = rootView.findViewById(id);
      if (llContinueDesc == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.ll_task;
      LinearLayout llTask = rootView.findViewById(id);
      if (llTask == null) {
        break missingId;
      }

      id = R.id.stv_number;
      StrokeTextView stvNumber = rootView.findViewById(id);
      if (stvNumber == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.stv_start_idiom_quiz;
      // The view under this ID must be a ConstraintLayout or a subclass of it, or the implicit
      // cast fails.
      ConstraintLayout stvStartIdiomQuiz = rootView.findViewById(id);
      if (stvStartIdiomQuiz == null) {
        break missingId;
      }

      // Throws ClassCastException if the view given to bind is not a ConstraintLayout.
      return new FragmentMainBinding((ConstraintLayout) rootView, cptGoldCoin, cptLimitEnvelopes,
          cptPenInk, cptRedEnvelopes, ivAccount, ivBtnPen, ivFlowers, ivSetting, llContinueDesc,
          llTask, stvNumber, stvStartIdiomQuiz);
    }
    // Example: if iv_setting is absent, the first seven lookups succeed, id holds the iv_setting
    // ID, and the four later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
