/*
 * Gives typed access to the dlg_account layout: a ConstraintLayout root, three ImageViews, a
 * LinearLayout and five StrokeTextViews, four of which form title and content pairs for a user id
 * and a user name. Callers reach an instance through inflate, which inflates the layout and
 * delegates to bind, or through bind directly on a tree they already have. bind checks nine ids in
 * turn and stops at the first that is missing. Every field is final and set once by the private
 * constructor.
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
import com.poc.idiomx.func.main.widget.StrokeTextView;

public final class DlgAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBottom;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final LinearLayout rlContent;

  @NonNull
  public final StrokeTextView stv;

  @NonNull
  public final StrokeTextView stvUserIdContent;

  @NonNull
  public final StrokeTextView stvUserIdTitle;

  @NonNull
  public final StrokeTextView stvUserNameContent;

  @NonNull
  public final StrokeTextView stvUserNameTitle;

  /**
   * Private so that only bind can create an instance, and only after all nine views were found.
   */
  private DlgAccountBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBottom,
      @NonNull ImageView ivClose, @NonNull ImageView ivTop, @NonNull LinearLayout rlContent,
      @NonNull StrokeTextView stv, @NonNull StrokeTextView stvUserIdContent,
      @NonNull StrokeTextView stvUserIdTitle, @NonNull StrokeTextView stvUserNameContent,
      @NonNull StrokeTextView stvUserNameTitle) {
    this.rootView = rootView;
    this.ivBottom = ivBottom;
    this.ivClose = ivClose;
    this.ivTop = ivTop;
    this.rlContent = rlContent;
    this.stv = stv;
    this.stvUserIdContent = stvUserIdContent;
    this.stvUserIdTitle = stvUserIdTitle;
    this.stvUserNameContent = stvUserNameContent;
    this.stvUserNameTitle = stvUserNameTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so attachToParent is false and the null parent is never dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching and added by hand afterwards. This keeps the returned
    // view as the layout root, so bind searches the right tree. When attaching, parent must not be
    // null.
    View root = inflater.inflate(R.layout.dlg_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgAccountBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id set for the error message.
    int id;
    // Lookups follow the field order, and only the first absent id is reported. If rl_content is
    // missing, the checks for stv_ and the four user text views never run.
    missingId: {
      id = R.id.iv_bottom;
      ImageView ivBottom = (ImageView) rootView.findViewById(id);
      if (ivBottom == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.iv_close;
      ImageView ivClose = (ImageView) rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = (ImageView) rootView.findViewById(id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.rl_content;
      LinearLayout rlContent = (LinearLayout) rootView.findViewById(id);
      if (rlContent == null) {
        break missingId;
      }

      // The field stv is looked up by the id stv_ and must be a StrokeTextView, or the cast fails.
      id = R.id.stv_;
      StrokeTextView stv = (StrokeTextView) rootView.findViewById(id);
      if (stv == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.stv_user_id_content;
      StrokeTextView stvUserIdContent = (StrokeTextView) rootView.findViewById(id);
      if (stvUserIdContent == null) {
        break missingId;
      }

      id = R.id.stv_user_id_title;
      StrokeTextView stvUserIdTitle = (StrokeTextView) rootView.findViewById(id);
      if (stvUserIdTitle == null) {
        break missingId;
      }

      id = R.id.stv_user_name_content;
      StrokeTextView stvUserNameContent = (StrokeTextView) rootView.findViewById(id);
      if (stvUserNameContent == null) {
        break missingId;
      }

      id = R.id.stv_user_name_title;
      StrokeTextView stvUserNameTitle = (StrokeTextView) rootView.findViewById(id);
      if (stvUserNameTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new DlgAccountBinding((ConstraintLayout) rootView, ivBottom, ivClose, ivTop, rlContent,
          stv, stvUserIdContent, stvUserIdTitle, stvUserNameContent, stvUserNameTitle);
    }
    // Builds the message from the resource name of whichever id was being checked when the block
    // was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
