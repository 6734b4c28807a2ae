/*
 * Holds the three children of the layout_player_error layout, a button, an image and a text view,
 * behind a FrameLayout root. The inflate overloads build the tree and pass it to bind, which looks
 * each id up in order and throws a NullPointerException naming the first one missing, so a
 * returned binding always has every field set.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class LayoutPlayerErrorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnChangeSource;

  @NonNull
  public final ImageView ivBackgroundBlur;

  @NonNull
  public final TextView tvErrorMessage;

  private LayoutPlayerErrorBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btnChangeSource, @NonNull ImageView ivBackgroundBlur,
      @NonNull TextView tvErrorMessage) {
    this.rootView = rootView;
    this.btnChangeSource = btnChangeSource;
    this.ivBackgroundBlur = ivBackgroundBlur;
    this.tvErrorMessage = tvErrorMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlayerErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns this layout's root for bind; attaching is done
    // by addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_player_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlayerErrorBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a break leaves the failing id for the message below.
    missingId: {
      id = R.id.btn_change_source;
      AppCompatButton btnChangeSource = ViewBindings.findChildViewById(rootView, id);
      if (btnChangeSource == null) {
        break missingId;
      }

      id = R.id.iv_background_blur;
      ImageView ivBackgroundBlur = ViewBindings.findChildViewById(rootView, id);
      if (ivBackgroundBlur == null) {
        break missingId;
      }

      id = R.id.tv_error_message;
      TextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after all three children were found; another
      // root type throws ClassCastException.
      return new LayoutPlayerErrorBinding((FrameLayout) rootView, btnChangeSource, ivBackgroundBlur,
          tvErrorMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
