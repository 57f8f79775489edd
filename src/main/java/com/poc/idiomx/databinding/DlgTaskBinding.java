/*
 * Binds the dlg_task layout to a typed holder for its root ConstraintLayout and seven descendants:
 * three ImageViews, three LinearLayouts and a RecyclerView. The inflate overloads build the view
 * tree and hand its root to bind. bind resolves each descendant by ID in a fixed order. It then
 * either constructs the binding with all of them or throws a NullPointerException naming the first
 * ID it could not find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.poc.idiomx.R;

public final class DlgTaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBottom;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llGrowthTask;

  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final RecyclerView rvTask;

  private DlgTaskBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBottom,
      @NonNull ImageView ivClose, @NonNull ImageView ivTop, @NonNull LinearLayout llContent,
      @NonNull LinearLayout llGrowthTask, @NonNull LinearLayout llTab,
      @NonNull RecyclerView rvTask) {
    this.rootView = rootView;
    this.ivBottom = ivBottom;
    this.ivClose = ivClose;
    this.ivTop = ivTop;
    this.llContent = llContent;
    this.llGrowthTask = llGrowthTask;
    this.llTab = llTab;
    this.rvTask = rvTask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DlgTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root receives no container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DlgTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps inflate returning the new root; with true it would return parent instead, and
    // bind would then look up IDs from the wrong view.
    View root = inflater.inflate(R.layout.dlg_task, parent, false);
    if (attachToParent) {
      // Attachment is done by hand here, so parent must be non-null whenever attachToParent is
      // true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DlgTaskBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to one shared throw while id still holds the
    // ID that failed.
    missingId: {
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

      id = R.id.iv_top;
      ImageView ivTop = rootView.findViewById(id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_growth_task;
      LinearLayout llGrowthTask = rootView.findViewById(id);
      if (llGrowthTask == null) {
        break missingId;
      }

      id = R.id.ll_tab;
      LinearLayout llTab = rootView.findViewById(id);
      if (llTab == null) {
        break missingId;
      }

      id = com.idioms.miaobi.R.id.rv_task;
      // Found by ID like the other views; bind sets neither a layout manager nor an adapter, so
      // the list shows no items until a caller supplies both.
      RecyclerView rvTask = rootView.findViewById(id);
      if (rvTask == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed to bind is not a ConstraintLayout.
      return new DlgTaskBinding((ConstraintLayout) rootView, ivBottom, ivClose, ivTop, llContent,
          llGrowthTask, llTab, rvTask);
    }
    // For example, if ll_tab is absent, the first five lookups succeed, id holds R.id.ll_tab, and
    // the message ends with its resource name, id/ll_tab.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
