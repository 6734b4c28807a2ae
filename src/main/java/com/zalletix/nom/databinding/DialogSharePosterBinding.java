/*
 * Binds the share-poster dialog, whose root is a ScrollView. It exposes a CardView close control,
 * two LinearLayout actions, ImageViews for a QR code and a poster, and a title TextView. inflate
 * expands R.layout.dialog_share_poster, attaches it only when asked, and hands the tree to bind.
 * bind resolves the six children by id in declaration order and throws a NullPointerException
 * naming the first one that is missing. Otherwise it returns an instance whose final fields stay
 * tied to that tree.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class DialogSharePosterBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Declared as CardView, so a different widget class at btn_close makes bind fail with
   * ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final CardView btnClose;

  @NonNull
  public final LinearLayout btnCopyLink;

  @NonNull
  public final LinearLayout btnDownloadPoster;

  @NonNull
  public final ImageView ivDialogQrCode;

  @NonNull
  public final ImageView ivPosterImage;

  @NonNull
  public final TextView tvCommunityTitle;

  private DialogSharePosterBinding(@NonNull ScrollView rootView, @NonNull CardView btnClose,
      @NonNull LinearLayout btnCopyLink, @NonNull LinearLayout btnDownloadPoster,
      @NonNull ImageView ivDialogQrCode, @NonNull ImageView ivPosterImage,
      @NonNull TextView tvCommunityTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnCopyLink = btnCopyLink;
    this.btnDownloadPoster = btnDownloadPoster;
    this.ivDialogQrCode = ivDialogQrCode;
    this.ivPosterImage = ivPosterImage;
    this.tvCommunityTitle = tvCommunityTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSharePosterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSharePosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation itself never attaches, so the returned root is the ScrollView, not parent. With
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_share_poster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSharePosterBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out to report its id.
    int id;
    missingId: {
      id = R.id.btn_close;
      CardView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      // btn_copy_link and btn_download_poster must be LinearLayouts (or subclasses) in the layout,
      // because the results are assigned to LinearLayout variables.
      id = R.id.btn_copy_link;
      LinearLayout btnCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyLink == null) {
        break missingId;
      }

      id = R.id.btn_download_poster;
      LinearLayout btnDownloadPoster = ViewBindings.findChildViewById(rootView, id);
      if (btnDownloadPoster == null) {
        break missingId;
      }

      id = R.id.iv_dialog_qr_code;
      ImageView ivDialogQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogQrCode == null) {
        break missingId;
      }

      id = R.id.iv_poster_image;
      ImageView ivPosterImage = ViewBindings.findChildViewById(rootView, id);
      if (ivPosterImage == null) {
        break missingId;
      }

      id = R.id.tv_community_title;
      TextView tvCommunityTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommunityTitle == null) {
        break missingId;
      }

      // Example: a tree whose root is a LinearLayout but contains all six ids passes every lookup,
      // yet still throws ClassCastException at this ScrollView cast.
      return new DialogSharePosterBinding((ScrollView) rootView, btnClose, btnCopyLink,
          btnDownloadPoster, ivDialogQrCode, ivPosterImage, tvCommunityTitle);
    }
    // getResourceName throws Resources.NotFoundException for an id it does not know, so the
    // message can only be built for ids that exist in the app's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
