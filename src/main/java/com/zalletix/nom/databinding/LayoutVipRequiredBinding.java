/*
 * Holds the views of the vip-required layout: a close card, primary and secondary action buttons,
 * a background image and a message text, under a FrameLayout root. Callers get an instance from
 * inflate, which inflates the layout resource and optionally adds it to a parent, or from bind on
 * an existing view. Both paths end in bind's ID lookups, which throw a NullPointerException naming
 * the first missing view.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class LayoutVipRequiredBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * btnClose is typed as CardView rather than a button, so the view found under btn_close is cast
   * to CardView.
   */
  @NonNull
  public final CardView btnClose;

  @NonNull
  public final AppCompatButton btnPrimaryAction;

  @NonNull
  public final AppCompatButton btnSecondaryAction;

  @NonNull
  public final ImageView ivBackgroundBlur;

  @NonNull
  public final TextView tvVipMessage;

  private LayoutVipRequiredBinding(@NonNull FrameLayout rootView, @NonNull CardView btnClose,
      @NonNull AppCompatButton btnPrimaryAction, @NonNull AppCompatButton btnSecondaryAction,
      @NonNull ImageView ivBackgroundBlur, @NonNull TextView tvVipMessage) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnPrimaryAction = btnPrimaryAction;
    this.btnSecondaryAction = btnSecondaryAction;
    this.ivBackgroundBlur = ivBackgroundBlur;
    this.tvVipMessage = tvVipMessage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVipRequiredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVipRequiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_vip_required, parent, false);
    // The parent may be null when attachToParent is false; the holder's root is always the
    // inflated layout, not the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVipRequiredBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null. For example, if btn_secondary_action
    // is absent, id holds that ID, and ivBackgroundBlur and tvVipMessage are never searched.
    missingId: {
      id = R.id.btn_close;
      CardView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_primary_action;
      AppCompatButton btnPrimaryAction = ViewBindings.findChildViewById(rootView, id);
      if (btnPrimaryAction == null) {
        break missingId;
      }

      id = R.id.btn_secondary_action;
      AppCompatButton btnSecondaryAction = ViewBindings.findChildViewById(rootView, id);
      if (btnSecondaryAction == null) {
        break missingId;
      }

      id = R.id.iv_background_blur;
      ImageView ivBackgroundBlur = ViewBindings.findChildViewById(rootView, id);
      if (ivBackgroundBlur == null) {
        break missingId;
      }

      id = R.id.tv_vip_message;
      TextView tvVipMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvVipMessage == null) {
        break missingId;
      }

      // The root is cast to FrameLayout here, so the layout's root must be a FrameLayout for bind
      // to succeed.
      return new LayoutVipRequiredBinding((FrameLayout) rootView, btnClose, btnPrimaryAction,
          btnSecondaryAction, ivBackgroundBlur, tvVipMessage);
    }
    // This line is reached only by a break and reports the missing view by its resource name
    // rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
