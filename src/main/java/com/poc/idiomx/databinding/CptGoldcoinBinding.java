/*
 * Binds the cpt_goldcoin layout, with its three images and two StrokeTextViews, to the fields of
 * one immutable object. inflate creates the view tree and passes it to bind. bind looks up each
 * view by id and either returns the filled binding or throws, naming the first id that is absent.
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

public final class CptGoldcoinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCoin;

  @NonNull
  public final ImageView ivGoldCoinBg;

  @NonNull
  public final ImageView ivShadow;

  @NonNull
  public final StrokeTextView stvCoinWithdraw;

  @NonNull
  public final StrokeTextView stvGoldCoin;

  private CptGoldcoinBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCoin,
      @NonNull ImageView ivGoldCoinBg, @NonNull ImageView ivShadow,
      @NonNull StrokeTextView stvCoinWithdraw, @NonNull StrokeTextView stvGoldCoin) {
    this.rootView = rootView;
    this.ivCoin = ivCoin;
    this.ivGoldCoinBg = ivGoldCoinBg;
    this.ivShadow = ivShadow;
    this.stvCoinWithdraw = stvCoinWithdraw;
    this.stvGoldCoin = stvGoldCoin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CptGoldcoinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CptGoldcoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the root is added at most once, by the addView call below
    // when attachToParent is true. That path needs a non-null parent.
    View root = inflater.inflate(R.layout.cpt_goldcoin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CptGoldcoinBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id keeps the value of the current lookup, so a break lands
    // on the throw with the failing id. If iv_shadow is missing, ivCoin and ivGoldCoinBg are
    // found, and then id stays R.id.iv_shadow.
    missingId: {
      // iv_coin and both StrokeTextView ids come from com.idioms.miaobi.R, while the other two
      // come from the imported R.
      id = com.idioms.miaobi.R.id.iv_coin;
      ImageView ivCoin = rootView.findViewById(id);
      if (ivCoin == null) {
        break missingId;
      }

      id = R.id.iv_gold_coin_bg;
      ImageView ivGoldCoinBg = rootView.findViewById(id);
      if (ivGoldCoinBg == null) {
        break missingId;
      }

      id = R.id.iv_shadow;
      ImageView ivShadow = rootView.findViewById(id);
      if (ivShadow == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.stv_coin_withdraw;
      StrokeTextView stvCoinWithdraw = rootView.findViewById(id);
      if (stvCoinWithdraw == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.stv_gold_coin;
      StrokeTextView stvGoldCoin = rootView.findViewById(id);
      if (stvGoldCoin == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. rootView must be a ConstraintLayout, or the
      // cast throws.
      return new CptGoldcoinBinding((ConstraintLayout) rootView, ivCoin, ivGoldCoinBg, ivShadow,
          stvCoinWithdraw, stvGoldCoin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
