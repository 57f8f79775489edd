/*
 * Binds the dlg_limit_red_envelopes layout. Besides a ConstraintLayout root, two ImageViews and an
 * inner ConstraintLayout, it holds a nested binding for an included reward layout. bind first
 * finds the container view, then delegates its contents to RedEnvelopesRewardDialogBinding.bind.
 * After that it checks the remaining ids and either builds the instance or throws a
 * NullPointerException naming the missing id.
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

public final class DlgLimitRedEnvelopesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A child binding rather than a view; its own fields give access to the views inside
   * cl_red_envelopes_reward.
   */
  @NonNull
  public final RedEnvelopesRewardDialogBinding clRedEnvelopesReward;

  @NonNull
  public final ConstraintLayout clUnreceiver;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCoinLight;

  private DlgLimitRedEnvelopesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RedEnvelopesRewardDialogBinding clRedEnvelopesReward,
      @NonNull ConstraintLayout clUnreceiver, @NonNull ImageView ivClose,
      @NonNull ImageView ivCoinLight) {
    this.rootView = rootView;
    this.clRedEnvelopesReward = clRedEnvelopesReward;
    this.clUnreceiver = clUnreceiver;
    this.ivClose = ivClose;
    this.ivCoinLight = ivCoinLight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgLimitRedEnvelopesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgLimitRedEnvelopesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps the root detached during inflation so the view returned is the layout root, then
    // attaches it if asked. A non-null parent is needed in that case.
    View root = inflater.inflate(R.layout.dlg_limit_red_envelopes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgLimitRedEnvelopesBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = com.idioms.miaobi.R.id.cl_red_envelopes_reward;
      View clRedEnvelopesReward = rootView.findViewById(id);
      if (clRedEnvelopesReward == null) {
        break missingId;
      }
      // Runs before the other lookups. Any exception thrown by the nested bind leaves this method
      // at once, before cl_unreceiver and the later ids are checked.
      RedEnvelopesRewardDialogBinding binding_clRedEnvelopesReward = RedEnvelopesRewardDialogBinding.bind(clRedEnvelopesReward);

      id = com.idioms.miaobi.R.id.cl_unreceiver;
      ConstraintLayout clUnreceiver = (ConstraintLayout) rootView.findViewById(id);
      if (clUnreceiver == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.iv_close;
      ImageView ivClose = (ImageView) rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.iv_coin_light;
      ImageView ivCoinLight = (ImageView) rootView.findViewById(id);
      if (ivCoinLight == null) {
        break missingId;
      }

      // Stores the nested binding, not the raw container view, so callers use
      // clRedEnvelopesReward's typed fields. The root must be a ConstraintLayout.
      return new DlgLimitRedEnvelopesBinding((ConstraintLayout) rootView,
          binding_clRedEnvelopesReward, clUnreceiver, ivClose, ivCoinLight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
