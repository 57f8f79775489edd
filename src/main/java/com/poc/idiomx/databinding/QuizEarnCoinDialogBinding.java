/*
 * Gives typed access to the two ImageViews of the quiz_earn_coin_dialog layout, img_coin and
 * img_coin_light. The inflate methods create the view tree and call bind. bind looks up both ids
 * in that order and returns a binding only when both exist. Otherwise it throws a
 * NullPointerException naming the first missing id.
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

public final class QuizEarnCoinDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgCoin;

  @NonNull
  public final ImageView imgCoinLight;

  private QuizEarnCoinDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgCoin,
      @NonNull ImageView imgCoinLight) {
    this.rootView = rootView;
    this.imgCoin = imgCoin;
    this.imgCoinLight = imgCoinLight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuizEarnCoinDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuizEarnCoinDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params. Attaching happens through the addView below, so bind
    // always receives the layout's own root. A parent must be passed when attachToParent is true.
    View root = inflater.inflate(R.layout.quiz_earn_coin_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuizEarnCoinDialogBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id goes into the error below.
    int id;
    missingId: {
      id = com.idioms.miaobi.R.id.img_coin;
      ImageView imgCoin = rootView.findViewById(id);
      if (imgCoin == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.img_coin_light;
      ImageView imgCoinLight = rootView.findViewById(id);
      if (imgCoinLight == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, the cast throws ClassCastException.
      return new QuizEarnCoinDialogBinding((ConstraintLayout) rootView, imgCoin, imgCoinLight);
    }
    // Reached only through the break. getResourceName expands id to the full package:type/entry
    // name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
