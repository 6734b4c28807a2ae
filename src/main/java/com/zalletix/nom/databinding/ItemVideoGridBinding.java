/*
 * Binds the item_video_grid layout: a ConstraintLayout root with a cover card, a cover image and
 * four text views for title, remarks, info and update info. inflate creates the tree and delegates
 * to bind. bind finds the six children by id in a fixed order and throws a NullPointerException
 * naming the first one not found.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;
import com.zalletix.nom.widget.AspectRatioCardView;

public final class ItemVideoGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound as AspectRatioCardView, so the cv_cover element in this layout must be of that type;
   * ItemVideoBinding binds its own cv_cover as a plain CardView.
   */
  @NonNull
  public final AspectRatioCardView cvCover;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvRemarks;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUpdateInfo;

  private ItemVideoGridBinding(@NonNull ConstraintLayout rootView,
      @NonNull AspectRatioCardView cvCover, @NonNull ImageView ivCover, @NonNull TextView tvInfo,
      @NonNull TextView tvRemarks, @NonNull TextView tvTitle, @NonNull TextView tvUpdateInfo) {
    this.rootView = rootView;
    this.cvCover = cvCover;
    this.ivCover = ivCover;
    this.tvInfo = tvInfo;
    this.tvRemarks = tvRemarks;
    this.tvTitle = tvTitle;
    this.tvUpdateInfo = tvUpdateInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout parameters but never attaches; attachment happens only
    // through addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_video_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoGridBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.cv_cover;
      // The lookup's result takes the type of the variable it is assigned to, so a view with this
      // id but an unrelated class fails with ClassCastException here rather than with the
      // missing-view message.
      AspectRatioCardView cvCover = ViewBindings.findChildViewById(rootView, id);
      if (cvCover == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_remarks;
      TextView tvRemarks = ViewBindings.findChildViewById(rootView, id);
      if (tvRemarks == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Example: with tv_title present and tv_update_info missing, the first five lookups pass,
      // this one breaks, and the message names tv_update_info.
      id = R.id.tv_update_info;
      TextView tvUpdateInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateInfo == null) {
        break missingId;
      }

      return new ItemVideoGridBinding((ConstraintLayout) rootView, cvCover, ivCover, tvInfo,
          tvRemarks, tvTitle, tvUpdateInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
