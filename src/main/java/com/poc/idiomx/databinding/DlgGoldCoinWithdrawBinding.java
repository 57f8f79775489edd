/*
 * Binds the dlg_gold_coin_withdraw layout, which exposes only its ConstraintLayout root and a
 * close ImageView. inflate inflates the layout and hands the root to bind. bind needs only one
 * lookup, so it throws straight away if that view is absent.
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

public final class DlgGoldCoinWithdrawBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  private DlgGoldCoinWithdrawBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgGoldCoinWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgGoldCoinWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets the layout root; addView then attaches it only when
    // asked. This requires a non-null parent.
    View root = inflater.inflate(R.layout.dlg_gold_coin_withdraw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgGoldCoinWithdrawBinding bind(@NonNull View rootView) {
    // With a single required view there is no labeled block; the null check throws directly with
    // that id's resource name.
    int id = com.idioms.miaobi.R.id.iv_close;
    ImageView ivClose = (ImageView) rootView.findViewById(id);
    if (ivClose == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Reached only when iv_close exists; the root must be a ConstraintLayout for this cast.
    return new DlgGoldCoinWithdrawBinding((ConstraintLayout) rootView, ivClose);
  }
}
