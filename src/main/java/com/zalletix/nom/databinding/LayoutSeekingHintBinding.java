/*
 * Binds the layout_seeking_hint layout: one ImageView and two TextViews under a LinearLayout root.
 * Either inflate overload builds the tree and passes it to bind, which finds each child by id and
 * returns a fully filled binding, or throws a NullPointerException naming the first id that is
 * missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class LayoutSeekingHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSeekingDirection;

  @NonNull
  public final TextView tvSeekingProgress;

  @NonNull
  public final TextView tvSeekingTime;

  private LayoutSeekingHintBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSeekingDirection, @NonNull TextView tvSeekingProgress,
      @NonNull TextView tvSeekingTime) {
    this.rootView = rootView;
    this.ivSeekingDirection = ivSeekingDirection;
    this.tvSeekingProgress = tvSeekingProgress;
    this.tvSeekingTime = tvSeekingTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSeekingHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSeekingHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives this layout's root; when attachToParent is true the
    // root is added to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.layout_seeking_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSeekingHintBinding bind(@NonNull View rootView) {
    int id;
    // Every missing child breaks out here with id still naming it; only a complete pass reaches
    // the return.
    missingId: {
      id = R.id.iv_seeking_direction;
      ImageView ivSeekingDirection = ViewBindings.findChildViewById(rootView, id);
      if (ivSeekingDirection == null) {
        break missingId;
      }

      id = R.id.tv_seeking_progress;
      TextView tvSeekingProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvSeekingProgress == null) {
        break missingId;
      }

      id = R.id.tv_seeking_time;
      TextView tvSeekingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSeekingTime == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three lookups; a different root type
      // throws ClassCastException.
      return new LayoutSeekingHintBinding((LinearLayout) rootView, ivSeekingDirection,
          tvSeekingProgress, tvSeekingTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
