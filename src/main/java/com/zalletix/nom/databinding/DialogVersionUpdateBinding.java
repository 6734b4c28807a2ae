/*
 * Binds the version-update dialog: a LinearLayout root with four TextView buttons, a rocket
 * ImageView, three LinearLayout groups, a ProgressBar, and five TextViews for progress and update
 * text. inflate expands R.layout.dialog_version_update and hands it to bind. bind resolves
 * fourteen ids in a fixed order and throws, naming the first id that is missing. All fourteen
 * views land in final public fields, and this class holds no other state, so callers change
 * visibility, text or progress directly on these view objects.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class DialogVersionUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four btn fields are TextViews, so the layout may put a TextView or any subclass of it,
   * such as Button, at these ids. Click handling is attached through View listeners.
   */
  @NonNull
  public final TextView btnBackgroundDownload;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnCancelDownload;

  @NonNull
  public final TextView btnUpdate;

  @NonNull
  public final ImageView ivRocket;

  /**
   * layoutButtons, layoutDownloadButtons and layoutDownloadProgress are separate groups. This
   * class keeps no record of which group is shown; that is held only in each view's own
   * visibility.
   */
  @NonNull
  public final LinearLayout layoutButtons;

  @NonNull
  public final LinearLayout layoutDownloadButtons;

  @NonNull
  public final LinearLayout layoutDownloadProgress;

  /**
   * Typed as ProgressBar, so its range and current value are read and set on the widget. This
   * binding stores no progress value of its own.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvProgressPercent;

  @NonNull
  public final TextView tvProgressText;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUpdateContent;

  private DialogVersionUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnBackgroundDownload, @NonNull TextView btnCancel,
      @NonNull TextView btnCancelDownload, @NonNull TextView btnUpdate, @NonNull ImageView ivRocket,
      @NonNull LinearLayout layoutButtons, @NonNull LinearLayout layoutDownloadButtons,
      @NonNull LinearLayout layoutDownloadProgress, @NonNull ProgressBar progressBar,
      @NonNull TextView tvProgressPercent, @NonNull TextView tvProgressText,
      @NonNull TextView tvSubtitle, @NonNull TextView tvTitle, @NonNull TextView tvUpdateContent) {
    this.rootView = rootView;
    this.btnBackgroundDownload = btnBackgroundDownload;
    this.btnCancel = btnCancel;
    this.btnCancelDownload = btnCancelDownload;
    this.btnUpdate = btnUpdate;
    this.ivRocket = ivRocket;
    this.layoutButtons = layoutButtons;
    this.layoutDownloadButtons = layoutDownloadButtons;
    this.layoutDownloadProgress = layoutDownloadProgress;
    this.progressBar = progressBar;
    this.tvProgressPercent = tvProgressPercent;
    this.tvProgressText = tvProgressText;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
    this.tvUpdateContent = tvUpdateContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVersionUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVersionUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated LinearLayout root rather than parent, because the inflater is never
    // asked to attach. A true attachToParent requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_version_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVersionUpdateBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out to report its id.
    int id;
    missingId: {
      // The fourteen lookups run in this order. When several ids are absent, the earliest one here
      // is reported; for example, missing btn_update and tv_title reports btn_update.
      id = R.id.btn_background_download;
      TextView btnBackgroundDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnBackgroundDownload == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_cancel_download;
      TextView btnCancelDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelDownload == null) {
        break missingId;
      }

      id = R.id.btn_update;
      TextView btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.iv_rocket;
      ImageView ivRocket = ViewBindings.findChildViewById(rootView, id);
      if (ivRocket == null) {
        break missingId;
      }

      id = R.id.layout_buttons;
      LinearLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.layout_download_buttons;
      LinearLayout layoutDownloadButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutDownloadButtons == null) {
        break missingId;
      }

      id = R.id.layout_download_progress;
      LinearLayout layoutDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutDownloadProgress == null) {
        break missingId;
      }

      // A view at progress_bar that is not a ProgressBar fails with ClassCastException at this
      // assignment, before the null check can report it.
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_progress_percent;
      TextView tvProgressPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressPercent == null) {
        break missingId;
      }

      id = R.id.tv_progress_text;
      TextView tvProgressText = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressText == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_update_content;
      TextView tvUpdateContent = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateContent == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed. The root cast throws ClassCastException
      // unless the tree's root is a LinearLayout.
      return new DialogVersionUpdateBinding((LinearLayout) rootView, btnBackgroundDownload,
          btnCancel, btnCancelDownload, btnUpdate, ivRocket, layoutButtons, layoutDownloadButtons,
          layoutDownloadProgress, progressBar, tvProgressPercent, tvProgressText, tvSubtitle,
          tvTitle, tvUpdateContent);
    }
    // The id still holds the value of the lookup that failed, so this resolves that view's
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
