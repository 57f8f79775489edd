/*
 * Binds the dlg_pen_ink_tips layout, which exposes only its ConstraintLayout root and one
 * ImageView. inflate inflates the layout and passes the root to bind. bind looks up that single
 * view and throws a NullPointerException with its resource name if it is absent.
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

public final class DlgPenInkTipsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBird;

  private DlgPenInkTipsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBird) {
    this.rootView = rootView;
    this.ivBird = ivBird;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgPenInkTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgPenInkTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dlg_pen_ink_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgPenInkTipsBinding bind(@NonNull View rootView) {
    // A single lookup needs no labeled block; the failure path is inline.
    int id = R.id.iv_bird;
    ImageView ivBird = (ImageView) rootView.findViewById(id);
    if (ivBird == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root view must be a ConstraintLayout, since getRoot returns it as one.
    return new DlgPenInkTipsBinding((ConstraintLayout) rootView, ivBird);
  }
}
