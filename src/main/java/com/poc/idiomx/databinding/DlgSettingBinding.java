/*
 * Wraps the dlg_setting layout, giving typed access to its root ConstraintLayout and seven
 * descendants: four ImageViews, a nested ConstraintLayout and two StrokeTextView items. Both
 * inflate overloads create the view tree and pass its root to bind. bind looks up every descendant
 * by ID under that root and calls the private constructor only when all seven are found. The
 * fields are final and set once, so a caller keeps the same view objects for the binding's
 * lifetime. If any child is not found, bind throws a NullPointerException that names that ID.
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

public final class DlgSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBottom;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final ImageView ivVoice;

  @NonNull
  public final ConstraintLayout rlContent;

  @NonNull
  public final StrokeTextView stvPrivacy;

  @NonNull
  public final StrokeTextView stvUserAgreement;

  private DlgSettingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBottom,
      @NonNull ImageView ivClose, @NonNull ImageView ivTop, @NonNull ImageView ivVoice,
      @NonNull ConstraintLayout rlContent, @NonNull StrokeTextView stvPrivacy,
      @NonNull StrokeTextView stvUserAgreement) {
    this.rootView = rootView;
    this.ivBottom = ivBottom;
    this.ivClose = ivClose;
    this.ivTop = ivTop;
    this.ivVoice = ivVoice;
    this.rlContent = rlContent;
    this.stvPrivacy = stvPrivacy;
    this.stvUserAgreement = stvUserAgreement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is inflated detached and gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false so that inflate returns the new root and parent only
    // supplies layout params; with true it would return parent, and bind would search the wrong
    // view.
    View root = inflater.inflate(R.layout.dlg_setting, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before each lookup, so after an early break it holds the first ID not
      // found; because the lookups run in this fixed order, the earliest absent view is the one
      // reported.
      id = R.id.iv_bottom;
      ImageView ivBottom = rootView.findViewById(id);
      if (ivBottom == null) {
        break missingId;
      }

      // IDs here come from two different R classes, but findViewById compares only integer values,
      // so each one must equal an ID present in the inflated tree.
      id = com.idioms.miaobi.R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = rootView.findViewById(id);
      if (ivTop == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.iv_voice;
      ImageView ivVoice = rootView.findViewById(id);
      if (ivVoice == null) {
        break missingId;
      }

      id = R.id.rl_content;
      ConstraintLayout rlContent = rootView.findViewById(id);
      if (rlContent == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.stv_privacy;
      StrokeTextView stvPrivacy = rootView.findViewById(id);
      if (stvPrivacy == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.stv_user_agreement;
      StrokeTextView stvUserAgreement = rootView.findViewById(id);
      if (stvUserAgreement == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a ConstraintLayout, for
      // example when bind is given a child view instead of the layout root.
      return new DlgSettingBinding((ConstraintLayout) rootView, ivBottom, ivClose, ivTop, ivVoice,
          rlContent, stvPrivacy, stvUserAgreement);
    }
    // Reached only through a break; getResourceName turns the stored integer into a
    // package:type/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
