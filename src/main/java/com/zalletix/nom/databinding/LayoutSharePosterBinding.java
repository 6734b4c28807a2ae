/*
 * Binds the layout_share_poster layout: two ImageViews and two TextViews inside a CardView root.
 * The inflate overloads create the tree and hand it to bind, which checks the four ids in order
 * and constructs the binding only when all are present; otherwise it throws a NullPointerException
 * with the first missing id's resource name.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class LayoutSharePosterBinding implements ViewBinding {
  /**
   * The CardView root; getRoot returns it with that type so callers need no cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivPosterCover;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final TextView tvCommunityName;

  @NonNull
  public final TextView tvPosterTitle;

  private LayoutSharePosterBinding(@NonNull CardView rootView, @NonNull ImageView ivPosterCover,
      @NonNull ImageView ivQrCode, @NonNull TextView tvCommunityName,
      @NonNull TextView tvPosterTitle) {
    this.rootView = rootView;
    this.ivPosterCover = ivPosterCover;
    this.ivQrCode = ivQrCode;
    this.tvCommunityName = tvCommunityName;
    this.tvPosterTitle = tvPosterTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSharePosterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSharePosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as this layout's root for bind, with the parent
    // used only for layout parameters; attaching then happens through addView and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_share_poster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSharePosterBinding bind(@NonNull View rootView) {
    int id;
    // Example: with iv_poster_cover and iv_qr_code present but tv_community_name absent, the third
    // check breaks with id equal to R.id.tv_community_name, and the thrown message names that id.
    missingId: {
      id = R.id.iv_poster_cover;
      ImageView ivPosterCover = ViewBindings.findChildViewById(rootView, id);
      if (ivPosterCover == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.tv_community_name;
      TextView tvCommunityName = ViewBindings.findChildViewById(rootView, id);
      if (tvCommunityName == null) {
        break missingId;
      }

      id = R.id.tv_poster_title;
      TextView tvPosterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPosterTitle == null) {
        break missingId;
      }

      // The cast to CardView happens last, so a root of another type throws ClassCastException
      // only after all four children were found.
      return new LayoutSharePosterBinding((CardView) rootView, ivPosterCover, ivQrCode,
          tvCommunityName, tvPosterTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
