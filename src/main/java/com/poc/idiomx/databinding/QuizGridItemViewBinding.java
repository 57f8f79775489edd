/*
 * Binds the quiz_grid_item_view layout, whose root is a GridItemView, and exposes its single
 * required child, the word label. Both inflate overloads end in bind. bind fails with a
 * NullPointerException naming the ID if the label is absent, and otherwise casts the root to
 * GridItemView.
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
import com.poc.idiomx.func.quiz.view.GridItemView;

public final class QuizGridItemViewBinding implements ViewBinding {
  @NonNull
  private final GridItemView rootView;

  @NonNull
  public final StrokeTextView tvWord;

  private QuizGridItemViewBinding(@NonNull GridItemView rootView,
      @NonNull StrokeTextView tvWord) {
    this.rootView = rootView;
    this.tvWord = tvWord;
  }

  @Override
  @NonNull
  public GridItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static QuizGridItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuizGridItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the parent supply the root's layout params. When
    // attachToParent is true, the parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.quiz_grid_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuizGridItemViewBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = com.idioms.miaobi.R.id.tv_word;
      StrokeTextView tvWord = rootView.findViewById(id);
      if (tvWord == null) {
        break missingId;
      }

      return new QuizGridItemViewBinding((GridItemView) rootView, tvWord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
