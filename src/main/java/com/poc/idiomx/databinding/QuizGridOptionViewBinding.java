/*
 * Binds the quiz_grid_option_view layout, whose root is itself a StrokeTextView. The binding
 * therefore has no child fields, and getRoot returns that view directly.
 */
package com.poc.idiomx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.poc.idiomx.R;
import com.poc.idiomx.func.main.widget.StrokeTextView;

public final class QuizGridOptionViewBinding implements ViewBinding {
  @NonNull
  private final StrokeTextView rootView;

  private QuizGridOptionViewBinding(@NonNull StrokeTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public StrokeTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static QuizGridOptionViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so the root gets no parent-derived layout
    // params and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuizGridOptionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.quiz_grid_option_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuizGridOptionViewBinding bind(@NonNull View rootView) {
    // Only the root is checked, since there are no child lookups. A null view fails here with the
    // message rootView, and a root that is not a StrokeTextView fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new QuizGridOptionViewBinding((StrokeTextView) rootView);
  }
}
