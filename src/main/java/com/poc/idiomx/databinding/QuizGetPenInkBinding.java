/*
 * Wraps the quiz_get_pen_ink layout so callers reach its eight child views through typed final
 * fields instead of repeated lookups. Callers either inflate the layout through one of the two
 * inflate methods, which both end in bind, or pass an already inflated view straight to bind. bind
 * resolves every child by ID and fails fast with a NullPointerException naming the first ID it
 * cannot find. Only then does it run the private constructor, so a returned binding never holds a
 * null field.
 */
package com.poc.idiomx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.poc.idiomx.R;
import com.poc.idiomx.func.main.widget.StrokeTextView;

public final class QuizGetPenInkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final ImageView ivBottom;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPen;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final LinearLayout llAddDesc;

  @NonNull
  public final StrokeTextView stvGetPenInk;

  @NonNull
  public final StrokeTextView stvTitle;

  private QuizGetPenInkBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ImageView ivBottom, @NonNull ImageView ivClose,
      @NonNull ImageView ivPen, @NonNull ImageView ivTop, @NonNull LinearLayout llAddDesc,
      @NonNull StrokeTextView stvGetPenInk, @NonNull StrokeTextView stvTitle) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.ivBottom = ivBottom;
    this.ivClose = ivClose;
    this.ivPen = ivPen;
    this.ivTop = ivTop;
    this.llAddDesc = llAddDesc;
    this.stvGetPenInk = stvGetPenInk;
    this.stvTitle = stvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuizGetPenInkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuizGetPenInkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the parent supply layout params for the
    // root. Attachment happens in the next step and only on request, so when attachToParent is
    // true the parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.quiz_get_pen_ink, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuizGetPenInkBinding bind(@NonNull View rootView) {
    // Look up each required view; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return, so control reaches
    // the throw below with id still holding the ID that was just tried.
    missingId: {
      id = R.id.cl_content;
      ConstraintLayout clContent = rootView.findViewById(id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.iv_bottom;
      ImageView ivBottom = rootView.findViewById(id);
      if (ivBottom == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.iv_pen;
      ImageView ivPen = rootView.findViewById(id);
      if (ivPen == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = rootView.findViewById(id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.ll_add_desc;
      LinearLayout llAddDesc = rootView.findViewById(id);
      if (llAddDesc == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.stv_get_pen_ink;
      StrokeTextView stvGetPenInk = rootView.findViewById(id);
      if (stvGetPenInk == null) {
        break missingId;
      }

      id = R.id.stv_title;
      StrokeTextView stvTitle = rootView.findViewById(id);
      if (stvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a ConstraintLayout; any other root type fails
      // here with a ClassCastException, even after all eight lookups succeeded.
      return new QuizGetPenInkBinding((ConstraintLayout) rootView, clContent, ivBottom, ivClose,
          ivPen, ivTop, llAddDesc, stvGetPenInk, stvTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so a missing iv_top
    // is reported as a readable name ending in id/iv_top rather than as a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
