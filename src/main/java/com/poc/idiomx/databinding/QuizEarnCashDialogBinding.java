/*
 * Gives typed access to the quiz_earn_cash_dialog layout: two ImageViews and a nested section held
 * as a RedEnvelopesRewardDialogBinding rather than as a raw View. bind finds the nested section's
 * root by id and hands it to RedEnvelopesRewardDialogBinding.bind, so this binding holds that
 * child binding instead of the section's individual views. Lookups stop at the first missing id,
 * which is then reported in a NullPointerException.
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

public final class QuizEarnCashDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnCancel;

  /**
   * Holds the result of RedEnvelopesRewardDialogBinding.bind for the subtree under
   * envelope_opened_layout, not the View found there.
   */
  @NonNull
  public final RedEnvelopesRewardDialogBinding envelopeOpenedLayout;

  @NonNull
  public final ImageView imgEnvelope;

  private QuizEarnCashDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnCancel,
      @NonNull RedEnvelopesRewardDialogBinding envelopeOpenedLayout,
      @NonNull ImageView imgEnvelope) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.envelopeOpenedLayout = envelopeOpenedLayout;
    this.imgEnvelope = imgEnvelope;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuizEarnCashDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuizEarnCashDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind gets the layout's own root. A parent is required
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.quiz_earn_cash_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuizEarnCashDialogBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; its id goes into the error below.
    int id;
    missingId: {
      id = com.idioms.miaobi.R.id.btn_cancel;
      ImageView btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.envelope_opened_layout;
      View envelopeOpenedLayout = rootView.findViewById(id);
      if (envelopeOpenedLayout == null) {
        break missingId;
      }
      // Called only after the lookup above returned a view, so the nested bind never receives
      // null.
      RedEnvelopesRewardDialogBinding binding_envelopeOpenedLayout = RedEnvelopesRewardDialogBinding.bind(envelopeOpenedLayout);

      id = com.idioms.miaobi.R.id.img_envelope;
      ImageView imgEnvelope = rootView.findViewById(id);
      if (imgEnvelope == null) {
        break missingId;
      }

      return new QuizEarnCashDialogBinding((ConstraintLayout) rootView, btnCancel,
          binding_envelopeOpenedLayout, imgEnvelope);
    }
    // id holds the last assigned value. A failure inside the nested bind does not reach this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
