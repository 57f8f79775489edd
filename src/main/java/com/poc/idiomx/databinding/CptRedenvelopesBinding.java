/*
 * Binds the cpt_redenvelopes layout to fields for its ConstraintLayout root, three ImageViews and
 * two StrokeTextViews. Inflating creates the view tree and then hands it to bind. bind checks
 * every id and either returns a fully populated instance or throws a NullPointerException naming
 * the missing id. Once constructed, the instance only exposes the views and does not change them.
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

public final class CptRedenvelopesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRedEnvelopes;

  @NonNull
  public final ImageView ivRedEnvelopesBg;

  @NonNull
  public final ImageView ivShadow;

  @NonNull
  public final StrokeTextView stvWithdraw;

  @NonNull
  public final StrokeTextView tvRedEnvelopes;

  private CptRedenvelopesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivRedEnvelopes, @NonNull ImageView ivRedEnvelopesBg,
      @NonNull ImageView ivShadow, @NonNull StrokeTextView stvWithdraw,
      @NonNull StrokeTextView tvRedEnvelopes) {
    this.rootView = rootView;
    this.ivRedEnvelopes = ivRedEnvelopes;
    this.ivRedEnvelopesBg = ivRedEnvelopesBg;
    this.ivShadow = ivShadow;
    this.stvWithdraw = stvWithdraw;
    this.tvRedEnvelopes = tvRedEnvelopes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CptRedenvelopesBinding inflate(@NonNull LayoutInflater inflater) {
    // A convenience form of the method below: null parent and no attaching, leaving the caller to
    // add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CptRedenvelopesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then calling addView means the view passed to bind is always this
    // layout's root, whether or not it is attached.
    View root = inflater.inflate(R.layout.cpt_redenvelopes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CptRedenvelopesBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id set for the error message.
    int id;
    // Each found view is kept in a local and only reaches the constructor if all five lookups
    // pass. If, say, iv_shadow is missing, the block exits with id set to it and nothing is built.
    missingId: {
      id = com.idioms.miaobi.R.id.iv_red_envelopes;
      ImageView ivRedEnvelopes = (ImageView) rootView.findViewById(id);
      if (ivRedEnvelopes == null) {
        break missingId;
      }

      id = R.id.iv_red_envelopes_bg;
      ImageView ivRedEnvelopesBg = (ImageView) rootView.findViewById(id);
      if (ivRedEnvelopesBg == null) {
        break missingId;
      }

      id = R.id.iv_shadow;
      ImageView ivShadow = (ImageView) rootView.findViewById(id);
      if (ivShadow == null) {
        break missingId;
      }

      id = R.id.stv_withdraw;
      StrokeTextView stvWithdraw = (StrokeTextView) rootView.findViewById(id);
      if (stvWithdraw == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.tv_red_envelopes;
      StrokeTextView tvRedEnvelopes = (StrokeTextView) rootView.findViewById(id);
      if (tvRedEnvelopes == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, so the layout's top element must be one.
      return new CptRedenvelopesBinding((ConstraintLayout) rootView, ivRedEnvelopes,
          ivRedEnvelopesBg, ivShadow, stvWithdraw, tvRedEnvelopes);
    }
    // getResourceName turns the numeric id into its resource name for a readable exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
