/*
 * Binds the dlg_red_envelopes_withdraw layout to its ConstraintLayout root and one close
 * ImageView. inflate inflates the layout and hands the root to bind. bind makes one required
 * lookup and throws a NullPointerException naming the id if the view is not found.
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

public final class DlgRedEnvelopesWithdrawBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  private DlgRedEnvelopesWithdrawBinding(@NonNull ConstraintLayout rootView,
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
  public static DlgRedEnvelopesWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgRedEnvelopesWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root. Attaching afterwards
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.dlg_red_envelopes_withdraw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgRedEnvelopesWithdrawBinding bind(@NonNull View rootView) {
    // Only one view is required, so its missing case throws inline rather than through a labeled
    // block.
    int id = com.idioms.miaobi.R.id.iv_close;
    ImageView ivClose = (ImageView) rootView.findViewById(id);
    if (ivClose == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Reached only after iv_close was found; the cast requires a ConstraintLayout root.
    return new DlgRedEnvelopesWithdrawBinding((ConstraintLayout) rootView, ivClose);
  }
}
