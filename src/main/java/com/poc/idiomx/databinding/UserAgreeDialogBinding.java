/*
 * Binds the user_agree_dialog layout and exposes cancel and confirm controls plus two privacy text
 * views, all as plain TextViews under a ConstraintLayout root. Either inflate overload ends in
 * bind. bind tries the four IDs in the order cancel, confirm, first content, second content, and
 * throws a NullPointerException naming the first one that is absent. The private constructor runs
 * only after all four resolve, so every public field of a returned binding is non-null.
 */
package com.poc.idiomx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.poc.idiomx.R;

public final class UserAgreeDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final TextView tvPrivacyContent;

  @NonNull
  public final TextView tvPrivacyContent2;

  private UserAgreeDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnConfirm, @NonNull TextView tvPrivacyContent,
      @NonNull TextView tvPrivacyContent2) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.tvPrivacyContent = tvPrivacyContent;
    this.tvPrivacyContent2 = tvPrivacyContent2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserAgreeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserAgreeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root during inflation but is not attached to yet.
    // When attachToParent is true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.user_agree_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserAgreeDialogBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    // A null result jumps out of this block past the return and carries the failed ID into the
    // message. If, say, only tv_privacy_content_2 were missing, the first three lookups would
    // succeed and that ID would be reported.
    missingId: {
      id = com.idioms.miaobi.R.id.btn_cancel;
      TextView btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.btn_confirm;
      TextView btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.tv_privacy_content;
      TextView tvPrivacyContent = rootView.findViewById(id);
      if (tvPrivacyContent == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.tv_privacy_content_2;
      TextView tvPrivacyContent2 = rootView.findViewById(id);
      if (tvPrivacyContent2 == null) {
        break missingId;
      }

      return new UserAgreeDialogBinding((ConstraintLayout) rootView, btnCancel, btnConfirm,
          tvPrivacyContent, tvPrivacyContent2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
