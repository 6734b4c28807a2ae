/*
 * Binds the item_video layout: a ConstraintLayout root containing a CardView cover, a poster
 * image, and title and remarks text views. inflate builds the tree and calls bind, which resolves
 * the four children by id and throws if any is missing, so the fields are never null on a
 * constructed binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class ItemVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvCover;

  @NonNull
  public final ImageView ivPoster;

  @NonNull
  public final TextView tvRemarks;

  @NonNull
  public final TextView tvTitle;

  private ItemVideoBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cvCover,
      @NonNull ImageView ivPoster, @NonNull TextView tvRemarks, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cvCover = cvCover;
    this.ivPoster = ivPoster;
    this.tvRemarks = tvRemarks;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent supplies layout parameters, while attachment is left to the explicit addView;
    // a null parent with attachToParent true fails there with NullPointerException.
    View root = inflater.inflate(R.layout.item_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.cv_cover;
      CardView cvCover = ViewBindings.findChildViewById(rootView, id);
      if (cvCover == null) {
        break missingId;
      }

      // This layout uses camelCase ids (ivPoster, tvRemarks, tvTitle) next to the snake_case
      // cv_cover; renaming one in the XML changes the R.id constant referenced here.
      id = R.id.ivPoster;
      ImageView ivPoster = ViewBindings.findChildViewById(rootView, id);
      if (ivPoster == null) {
        break missingId;
      }

      id = R.id.tvRemarks;
      TextView tvRemarks = ViewBindings.findChildViewById(rootView, id);
      if (tvRemarks == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemVideoBinding((ConstraintLayout) rootView, cvCover, ivPoster, tvRemarks,
          tvTitle);
    }
    // Only reached after a break, so id names exactly one missing view, the earliest in lookup
    // order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
