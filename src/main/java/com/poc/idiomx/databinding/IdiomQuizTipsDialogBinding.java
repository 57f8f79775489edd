/*
 * Gives typed access to the single required view of the idiom_quiz_tips_dialog layout, the
 * ImageView iv_bird. inflate creates the view tree and passes its root to bind. bind either
 * returns a binding holding that ImageView or throws, naming the missing id.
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

public final class IdiomQuizTipsDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBird;

  private IdiomQuizTipsDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBird) {
    this.rootView = rootView;
    this.ivBird = ivBird;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdiomQuizTipsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdiomQuizTipsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root. Attaching is done separately, so bind
    // sees the layout's own root. A parent must be given when attachToParent is true.
    View root = inflater.inflate(R.layout.idiom_quiz_tips_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdiomQuizTipsDialogBinding bind(@NonNull View rootView) {
    // Leaves the block if the view is missing; its id goes into the error below.
    int id;
    missingId: {
      id = R.id.iv_bird;
      ImageView ivBird = rootView.findViewById(id);
      if (ivBird == null) {
        break missingId;
      }

      return new IdiomQuizTipsDialogBinding((ConstraintLayout) rootView, ivBird);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
