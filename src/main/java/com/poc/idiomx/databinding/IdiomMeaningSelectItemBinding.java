/*
 * Wraps the idiom_meaning_select_item layout, whose root is itself a StrokeTextView with no
 * descendants looked up. inflate builds the view, and bind wraps that root, so getRoot exposes the
 * only view the binding holds.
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

public final class IdiomMeaningSelectItemBinding implements ViewBinding {
  @NonNull
  private final StrokeTextView rootView;

  private IdiomMeaningSelectItemBinding(@NonNull StrokeTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public StrokeTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static IdiomMeaningSelectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdiomMeaningSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.idiom_meaning_select_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdiomMeaningSelectItemBinding bind(@NonNull View rootView) {
    // There are no ID lookups that could fail first, so a null root is rejected here explicitly
    // with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view passed in is not a StrokeTextView.
    return new IdiomMeaningSelectItemBinding((StrokeTextView) rootView);
  }
}
