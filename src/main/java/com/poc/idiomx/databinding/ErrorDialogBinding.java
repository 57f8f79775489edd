/*
 * Holds typed references to the error_dialog layout's ConstraintLayout root and five children: two
 * StrokeTextView items, two ImageViews and a plain View. bind performs the ID lookups under a
 * given root. The inflate overloads create that root from the layout first and then call bind. All
 * three entry points therefore return a fully populated binding or throw a NullPointerException.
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

public final class ErrorDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StrokeTextView btnConfirm;

  @NonNull
  public final ImageView imgBgBottom;

  /**
   * Typed as plain View, so only View methods are available on it without a cast, whatever element
   * the layout uses.
   */
  @NonNull
  public final View imgBgMiddle;

  @NonNull
  public final ImageView imgBgTop;

  @NonNull
  public final StrokeTextView tvTitle;

  private ErrorDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull StrokeTextView btnConfirm, @NonNull ImageView imgBgBottom, @NonNull View imgBgMiddle,
      @NonNull ImageView imgBgTop, @NonNull StrokeTextView tvTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.imgBgBottom = imgBgBottom;
    this.imgBgMiddle = imgBgMiddle;
    this.imgBgTop = imgBgTop;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned View is the layout root that bind expects.
    View root = inflater.inflate(R.layout.error_dialog, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = com.idioms.miaobi.R.id.btn_confirm;
      StrokeTextView btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.img_bg_bottom;
      ImageView imgBgBottom = rootView.findViewById(id);
      if (imgBgBottom == null) {
        break missingId;
      }

      id = R.id.img_bg_middle;
      // Declared as View, so this lookup succeeds for any view type that carries the ID.
      View imgBgMiddle = rootView.findViewById(id);
      if (imgBgMiddle == null) {
        break missingId;
      }

      id = R.id.img_bg_top;
      ImageView imgBgTop = rootView.findViewById(id);
      if (imgBgTop == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.tv_title;
      StrokeTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a ConstraintLayout; any other type raises
      // ClassCastException.
      return new ErrorDialogBinding((ConstraintLayout) rootView, btnConfirm, imgBgBottom,
          imgBgMiddle, imgBgTop, tvTitle);
    }
    // id names the first absent view in lookup order: btn_confirm, img_bg_bottom, img_bg_middle,
    // img_bg_top, tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
