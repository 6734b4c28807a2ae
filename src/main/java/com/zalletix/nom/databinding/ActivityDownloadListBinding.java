/*
 * Binds the download-list screen's layout to typed fields. inflate builds the view tree from
 * R.layout.activity_download_list and hands the root to bind. bind looks up twelve child views by
 * id and passes them, with the root cast to LinearLayout, to the private constructor. Callers can
 * either inflate through this class or give bind a root they already inflated. Either way, a
 * missing id ends in a NullPointerException that names the view, so a binding never holds a null
 * field.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

/**
 * Instances come only from bind, since the constructor is private. Each field is final and set
 * once, so a binding always refers to the views found at bind time.
 */
public final class ActivityDownloadListBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot. Its type is LinearLayout because bind casts the root to
   * that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnPauseResume;

  @NonNull
  public final CheckBox cbSelectAll;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout layoutBottomActions;

  @NonNull
  public final LinearLayout layoutDownloadStats;

  @NonNull
  public final FrameLayout layoutEmpty;

  @NonNull
  public final RecyclerView rvDownloads;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView tvClearCompleted;

  @NonNull
  public final TextView tvDownloadStats;

  @NonNull
  public final TextView tvEdit;

  /**
   * Stores the views in the order bind found them without checking them again. The non-null
   * guarantee on every field comes entirely from bind's lookups.
   */
  private ActivityDownloadListBinding(@NonNull LinearLayout rootView, @NonNull TextView btnDelete,
      @NonNull TextView btnPauseResume, @NonNull CheckBox cbSelectAll, @NonNull ImageView ivBack,
      @NonNull LinearLayout layoutBottomActions, @NonNull LinearLayout layoutDownloadStats,
      @NonNull FrameLayout layoutEmpty, @NonNull RecyclerView rvDownloads,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView tvClearCompleted,
      @NonNull TextView tvDownloadStats, @NonNull TextView tvEdit) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnPauseResume = btnPauseResume;
    this.cbSelectAll = cbSelectAll;
    this.ivBack = ivBack;
    this.layoutBottomActions = layoutBottomActions;
    this.layoutDownloadStats = layoutDownloadStats;
    this.layoutEmpty = layoutEmpty;
    this.rvDownloads = rvDownloads;
    this.swipeRefresh = swipeRefresh;
    this.tvClearCompleted = tvClearCompleted;
    this.tvDownloadStats = tvDownloadStats;
    this.tvEdit = tvEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDownloadListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the inflated root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. A non-null parent only supplies layout params for the root,
    // and attaching is done separately by addView so that bind receives the same root in both
    // cases.
    View root = inflater.inflate(R.layout.activity_download_list, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Before each lookup the id is written into id, so a break carries that id out to the error
    // message. Lookups run in the listed order: if both btn_delete and tv_edit are missing, only
    // btn_delete is reported.
    missingId: {
      id = R.id.btn_delete;
      TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_pause_resume;
      TextView btnPauseResume = ViewBindings.findChildViewById(rootView, id);
      if (btnPauseResume == null) {
        break missingId;
      }

      id = R.id.cb_select_all;
      CheckBox cbSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (cbSelectAll == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layout_bottom_actions;
      LinearLayout layoutBottomActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomActions == null) {
        break missingId;
      }

      id = R.id.layout_download_stats;
      LinearLayout layoutDownloadStats = ViewBindings.findChildViewById(rootView, id);
      if (layoutDownloadStats == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      FrameLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.rv_downloads;
      RecyclerView rvDownloads = ViewBindings.findChildViewById(rootView, id);
      if (rvDownloads == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tv_clear_completed;
      TextView tvClearCompleted = ViewBindings.findChildViewById(rootView, id);
      if (tvClearCompleted == null) {
        break missingId;
      }

      id = R.id.tv_download_stats;
      TextView tvDownloadStats = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadStats == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned a view. The cast requires the layout's root
      // to be a LinearLayout and throws ClassCastException otherwise.
      return new ActivityDownloadListBinding((LinearLayout) rootView, btnDelete, btnPauseResume,
          cbSelectAll, ivBack, layoutBottomActions, layoutDownloadStats, layoutEmpty, rvDownloads,
          swipeRefresh, tvClearCompleted, tvDownloadStats, tvEdit);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the view rather than showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
