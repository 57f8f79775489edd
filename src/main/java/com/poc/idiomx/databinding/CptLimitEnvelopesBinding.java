/*
 * Binds the cpt_limit_envelopes layout, an image and a StrokeTextView, to fields by the same
 * inflate-then-bind path. bind checks both ids and throws with the missing one's name rather than
 * returning a partial binding.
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

public final class CptLimitEnvelopesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLimitTimeRedEnvelopes;

  @NonNull
  public final StrokeTextView stvLimitCount;

  private CptLimitEnvelopesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivLimitTimeRedEnvelopes, @NonNull StrokeTextView stvLimitCount) {
    this.rootView = rootView;
    this.ivLimitTimeRedEnvelopes = ivLimitTimeRedEnvelopes;
    this.stvLimitCount = stvLimitCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CptLimitEnvelopesBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and keeps no layout parameters derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CptLimitEnvelopesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cpt_limit_envelopes, parent, false);
    // A true attachToParent with a null parent fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CptLimitEnvelopesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_limit_time_red_envelopes;
      ImageView ivLimitTimeRedEnvelopes = rootView.findViewById(id);
      if (ivLimitTimeRedEnvelopes == null) {
        break missingId;
      }

      // Unlike the image, this id is taken from com.idioms.miaobi.R. A null result here leaves id
      // set to it for the throw below.
      id = com.idioms.miaobi.R.id.stv_limit_count;
      StrokeTextView stvLimitCount = rootView.findViewById(id);
      if (stvLimitCount == null) {
        break missingId;
      }

      return new CptLimitEnvelopesBinding((ConstraintLayout) rootView, ivLimitTimeRedEnvelopes,
          stvLimitCount);
    }
    // Runs only after a break, naming whichever of the two ids was assigned last, before the
    // exception is thrown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
