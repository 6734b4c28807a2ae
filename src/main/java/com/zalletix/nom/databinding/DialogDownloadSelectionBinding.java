/*
 * Inflates dialog_download_selection and resolves its download-all and view-downloads buttons,
 * close icon and episode RecyclerView into final fields of one holder. bind does the lookups one
 * after another and throws on the first missing child, so a constructed instance always carries
 * all four views.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class DialogDownloadSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnDownloadAll;

  @NonNull
  public final TextView btnViewDownloads;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView rvEpisodes;

  /**
   * Private; bind is the only caller, and it passes only non-null views.
   */
  private DialogDownloadSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnDownloadAll, @NonNull TextView btnViewDownloads,
      @NonNull ImageView ivClose, @NonNull RecyclerView rvEpisodes) {
    this.rootView = rootView;
    this.btnDownloadAll = btnDownloadAll;
    this.btnViewDownloads = btnViewDownloads;
    this.ivClose = ivClose;
    this.rvEpisodes = rvEpisodes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent, so nothing is attached and no container layout
    // params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownloadSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with the parent only for layout params; adding it is left to the next
    // step, and attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_download_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadSelectionBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block serves as one exit for all four failure checks; on a break, id holds the
    // first ID that was not found, e.g. iv_close if both iv_close and rv_episodes are absent.
    missingId: {
      id = R.id.btn_download_all;
      TextView btnDownloadAll = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadAll == null) {
        break missingId;
      }

      id = R.id.btn_view_downloads;
      TextView btnViewDownloads = ViewBindings.findChildViewById(rootView, id);
      if (btnViewDownloads == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rv_episodes;
      RecyclerView rvEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (rvEpisodes == null) {
        break missingId;
      }

      // Casting the root to LinearLayout here throws ClassCastException if the layout root is
      // another class.
      return new DialogDownloadSelectionBinding((LinearLayout) rootView, btnDownloadAll,
          btnViewDownloads, ivClose, rvEpisodes);
    }
    // Runs only after a break and names the missing view by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
