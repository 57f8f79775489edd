/*
 * Binds the idiom_meaning_dialog layout: a ConstraintLayout root holding one ImageView and two
 * StrokeTextView children. inflate creates the view tree and passes its root to bind. bind finds
 * the three children by ID and returns a binding, or throws a NullPointerException naming the
 * first ID it did not find.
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

public final class IdiomMeaningDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgBg;

  @NonNull
  public final StrokeTextView tvIdiom;

  @NonNull
  public final StrokeTextView tvMeaning;

  private IdiomMeaningDialogBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgBg,
      @NonNull StrokeTextView tvIdiom, @NonNull StrokeTextView tvMeaning) {
    this.rootView = rootView;
    this.imgBg = imgBg;
    this.tvIdiom = tvIdiom;
    this.tvMeaning = tvMeaning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdiomMeaningDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is created detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdiomMeaningDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the layout root; with true it would return parent, and bind
    // would search from the wrong view.
    View root = inflater.inflate(R.layout.idiom_meaning_dialog, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdiomMeaningDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order img_bg, tv_idiom, tv_meaning, and id is updated before each one so
    // that a break leaves it naming the failed lookup.
    missingId: {
      id = R.id.img_bg;
      ImageView imgBg = rootView.findViewById(id);
      if (imgBg == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.tv_idiom;
      StrokeTextView tvIdiom = rootView.findViewById(id);
      if (tvIdiom == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.tv_meaning;
      StrokeTextView tvMeaning = rootView.findViewById(id);
      if (tvMeaning == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the view passed to bind is a ConstraintLayout.
      return new IdiomMeaningDialogBinding((ConstraintLayout) rootView, imgBg, tvIdiom, tvMeaning);
    }
    // getResourceName converts the stored integer into its package:type/name form, so the message
    // reads as a resource name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
