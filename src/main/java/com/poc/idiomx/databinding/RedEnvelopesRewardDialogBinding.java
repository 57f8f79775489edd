/*
 * Binds the red_envelopes_reward_dialog layout and exposes four StrokeTextView children: a confirm
 * button, a cash count, mission tips and a title. Both inflate overloads route through bind. bind
 * looks the four up in a fixed order, throws a NullPointerException naming the first one missing,
 * and only then builds the binding around the ConstraintLayout root. The fields are final and set
 * once, so a returned binding keeps the same four views for its lifetime.
 */
package com.poc.idiomx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.poc.idiomx.R;
import com.poc.idiomx.func.main.widget.StrokeTextView;

public final class RedEnvelopesRewardDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final StrokeTextView btnConfirm;

  @NonNull
  public final StrokeTextView tvCashCount;

  @NonNull
  public final StrokeTextView tvMissionTips;

  @NonNull
  public final StrokeTextView tvTitle;

  private RedEnvelopesRewardDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull StrokeTextView btnConfirm, @NonNull StrokeTextView tvCashCount,
      @NonNull StrokeTextView tvMissionTips, @NonNull StrokeTextView tvTitle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.tvCashCount = tvCashCount;
    this.tvMissionTips = tvMissionTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RedEnvelopesRewardDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RedEnvelopesRewardDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but not attached gives the root layout params from that parent.
    // Attaching happens only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.red_envelopes_reward_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RedEnvelopesRewardDialogBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    // Any null lookup breaks out here past the return, leaving id at the ID that failed. For
    // example, if btn_confirm and tv_title were both absent, only btn_confirm is reported, because
    // it is tried first.
    missingId: {
      id = com.idioms.miaobi.R.id.btn_confirm;
      StrokeTextView btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.tv_cash_count;
      StrokeTextView tvCashCount = rootView.findViewById(id);
      if (tvCashCount == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.tv_mission_tips;
      StrokeTextView tvMissionTips = rootView.findViewById(id);
      if (tvMissionTips == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.tv_title;
      StrokeTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new RedEnvelopesRewardDialogBinding((ConstraintLayout) rootView, btnConfirm,
          tvCashCount, tvMissionTips, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
