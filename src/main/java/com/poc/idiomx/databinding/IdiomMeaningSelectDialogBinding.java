/*
 * Provides typed handles to the idiom_meaning_select_dialog layout: a ConstraintLayout root, a
 * nested ConstraintLayout, an IdiomSelectLayout, a RecyclerView and two ImageViews. Both inflate
 * overloads build the view tree and forward its root to bind. bind resolves each child by ID in a
 * fixed order and, if every lookup succeeds, stores them through the private constructor. If a
 * child is not found, it throws a NullPointerException carrying that view's resource name.
 */
package com.poc.idiomx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.poc.idiomx.R;
import com.poc.idiomx.func.quiz.view.IdiomSelectLayout;

public final class IdiomMeaningSelectDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final IdiomSelectLayout idiomSelectLayout;

  @NonNull
  public final RecyclerView idiomSelectRecyclerView;

  @NonNull
  public final ImageView imgBottom;

  @NonNull
  public final ImageView imgTop;

  private IdiomMeaningSelectDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull IdiomSelectLayout idiomSelectLayout,
      @NonNull RecyclerView idiomSelectRecyclerView, @NonNull ImageView imgBottom,
      @NonNull ImageView imgTop) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.idiomSelectLayout = idiomSelectLayout;
    this.idiomSelectRecyclerView = idiomSelectRecyclerView;
    this.imgBottom = imgBottom;
    this.imgTop = imgTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdiomMeaningSelectDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no container layout params are applied and the root is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdiomMeaningSelectDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so that the returned View is the layout root and not
    // parent.
    View root = inflater.inflate(R.layout.idiom_meaning_select_dialog, parent, false);
    if (attachToParent) {
      // On this path parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdiomMeaningSelectDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id always holds the ID being looked up, so a break leaves it pointing at the first child
      // not found.
      id = R.id.cl_content;
      ConstraintLayout clContent = rootView.findViewById(id);
      if (clContent == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.idiom_select_layout;
      // The view under this ID must be an IdiomSelectLayout or a subclass; a view of another type
      // makes the implicit cast throw ClassCastException.
      IdiomSelectLayout idiomSelectLayout = rootView.findViewById(id);
      if (idiomSelectLayout == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.idiom_select_recycler_view;
      // bind only looks up the list; no adapter or layout manager is set, so the list stays empty
      // until a caller supplies both.
      RecyclerView idiomSelectRecyclerView = rootView.findViewById(id);
      if (idiomSelectRecyclerView == null) {
        break missingId;
      }

      id = R.id.img_bottom;
      ImageView imgBottom = rootView.findViewById(id);
      if (imgBottom == null) {
        break missingId;
      }

      id = R.id.img_top;
      ImageView imgTop = rootView.findViewById(id);
      if (imgTop == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed to bind is not a ConstraintLayout.
      return new IdiomMeaningSelectDialogBinding((ConstraintLayout) rootView, clContent,
          idiomSelectLayout, idiomSelectRecyclerView, imgBottom, imgTop);
    }
    // Reached only through a break; the exception message carries the resource name of the ID in
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
