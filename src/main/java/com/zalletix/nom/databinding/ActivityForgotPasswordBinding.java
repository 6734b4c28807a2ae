/*
 * Binds the forgot-password screen's layout, whose root is a ConstraintLayout, to typed fields.
 * inflate builds R.layout.activity_forgot_password and passes the root to bind. bind looks up
 * seventeen child views: the action button, four EditTexts, four ImageViews, three RelativeLayouts
 * and five TextViews. It then passes them to the private constructor. The first id not found stops
 * binding with a NullPointerException that names it, so every field of a returned binding is set.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

/**
 * Only bind creates instances, and it does so only after every lookup has succeeded.
 */
public final class ActivityForgotPasswordBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout to match the cast in bind, and returned unchanged by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnAction;

  @NonNull
  public final EditText etConfirmPassword;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etEmailCode;

  @NonNull
  public final EditText etNewPassword;

  @NonNull
  public final ImageView ivAppIcon;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivConfirmPasswordToggle;

  @NonNull
  public final ImageView ivNewPasswordToggle;

  @NonNull
  public final RelativeLayout layoutConfirmPassword;

  @NonNull
  public final RelativeLayout layoutEmailCode;

  @NonNull
  public final RelativeLayout layoutNewPassword;

  @NonNull
  public final TextView tvBackToLogin;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvSendCode;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Copies each view into its final field with no checks. Non-null values are guaranteed by the
   * lookups in bind, which supply the arguments in this same order.
   */
  private ActivityForgotPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnAction, @NonNull EditText etConfirmPassword,
      @NonNull EditText etEmail, @NonNull EditText etEmailCode, @NonNull EditText etNewPassword,
      @NonNull ImageView ivAppIcon, @NonNull ImageView ivBack,
      @NonNull ImageView ivConfirmPasswordToggle, @NonNull ImageView ivNewPasswordToggle,
      @NonNull RelativeLayout layoutConfirmPassword, @NonNull RelativeLayout layoutEmailCode,
      @NonNull RelativeLayout layoutNewPassword, @NonNull TextView tvBackToLogin,
      @NonNull TextView tvDescription, @NonNull TextView tvSendCode, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.etConfirmPassword = etConfirmPassword;
    this.etEmail = etEmail;
    this.etEmailCode = etEmailCode;
    this.etNewPassword = etNewPassword;
    this.ivAppIcon = ivAppIcon;
    this.ivBack = ivBack;
    this.ivConfirmPasswordToggle = ivConfirmPasswordToggle;
    this.ivNewPasswordToggle = ivNewPasswordToggle;
    this.layoutConfirmPassword = layoutConfirmPassword;
    this.layoutEmailCode = layoutEmailCode;
    this.layoutNewPassword = layoutNewPassword;
    this.tvBackToLogin = tvBackToLogin;
    this.tvDescription = tvDescription;
    this.tvSendCode = tvSendCode;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout instance that was passed to bind. Callers that inflate
    // through this class get the freshly inflated tree.
    return rootView;
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and has no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params during inflation. Attachment is a separate
    // addView step, which keeps the root handed to bind the same whether or not it is attached.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForgotPasswordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id in id before searching, so a break leaves the first missing id
    // there. The order is fixed as listed: if et_email and tv_title are both absent, et_email is
    // the one reported.
    missingId: {
      id = R.id.btn_action;
      AppCompatButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.et_confirm_password;
      EditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_email_code;
      EditText etEmailCode = ViewBindings.findChildViewById(rootView, id);
      if (etEmailCode == null) {
        break missingId;
      }

      id = R.id.et_new_password;
      EditText etNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etNewPassword == null) {
        break missingId;
      }

      id = R.id.iv_app_icon;
      ImageView ivAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAppIcon == null) {
        break missingId;
      }

      // The lookup is scoped to rootView, so it finds the view with id iv_back inside this
      // layout's tree.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_confirm_password_toggle;
      ImageView ivConfirmPasswordToggle = ViewBindings.findChildViewById(rootView, id);
      if (ivConfirmPasswordToggle == null) {
        break missingId;
      }

      id = R.id.iv_new_password_toggle;
      ImageView ivNewPasswordToggle = ViewBindings.findChildViewById(rootView, id);
      if (ivNewPasswordToggle == null) {
        break missingId;
      }

      id = R.id.layout_confirm_password;
      RelativeLayout layoutConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutConfirmPassword == null) {
        break missingId;
      }

      id = R.id.layout_email_code;
      RelativeLayout layoutEmailCode = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmailCode == null) {
        break missingId;
      }

      id = R.id.layout_new_password;
      RelativeLayout layoutNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (layoutNewPassword == null) {
        break missingId;
      }

      id = R.id.tv_back_to_login;
      TextView tvBackToLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvBackToLogin == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_send_code;
      TextView tvSendCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSendCode == null) {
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

      // Only reached when all seventeen views exist. The cast requires the layout's root to be a
      // ConstraintLayout, and throws ClassCastException otherwise.
      return new ActivityForgotPasswordBinding((ConstraintLayout) rootView, btnAction,
          etConfirmPassword, etEmail, etEmailCode, etNewPassword, ivAppIcon, ivBack,
          ivConfirmPasswordToggle, ivNewPasswordToggle, layoutConfirmPassword, layoutEmailCode,
          layoutNewPassword, tvBackToLogin, tvDescription, tvSendCode, tvSubtitle, tvTitle);
    }
    // getResourceName converts the numeric id into its package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
