/*
 * Binds the dlg_all_received layout to two fields: an ImageView and a StrokeTextView under a
 * ConstraintLayout root. inflate inflates the layout and passes the root to bind. bind returns an
 * instance only when both views exist, and otherwise throws a NullPointerException with the
 * missing id's name.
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

public final class DlgAllReceivedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBird;

  @NonNull
  public final StrokeTextView stvContent;

  private DlgAllReceivedBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBird,
      @NonNull StrokeTextView stvContent) {
    this.rootView = rootView;
    this.ivBird = ivBird;
    this.stvContent = stvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgAllReceivedBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent supplying layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgAllReceivedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root stays detached until addView, so bind receives the layout root itself. A null
    // parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.dlg_all_received, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgAllReceivedBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id set for the error message.
    int id;
    // iv_bird is checked before stv_content, so if both are missing the message names iv_bird.
    missingId: {
      id = R.id.iv_bird;
      ImageView ivBird = (ImageView) rootView.findViewById(id);
      if (ivBird == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.stv_content;
      StrokeTextView stvContent = (StrokeTextView) rootView.findViewById(id);
      if (stvContent == null) {
        break missingId;
      }

      // Both views were found; the cast requires the root to be a ConstraintLayout.
      return new DlgAllReceivedBinding((ConstraintLayout) rootView, ivBird, stvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
