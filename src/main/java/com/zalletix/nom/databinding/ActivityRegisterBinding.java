package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zalletix.nom.R;

/**
 * Holds the inputs, password toggles and links of the registration layout, whose root is a
 * ConstraintLayout.
 */
public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnRegister;

  @NonNull
  public final EditText etConfirmPassword;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etEmailCode;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivConfirmPasswordToggle;

  @NonNull
  public final ImageView ivPasswordToggle;

  @NonNull
  public final RelativeLayout layoutEmailCode;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvSendCode;

  private ActivityRegisterBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnRegister,
      @NonNull EditText etConfirmPassword, @NonNull EditText etEmail, @NonNull EditText
      etEmailCode, @NonNull EditText etPassword, @NonNull EditText etUsername, @NonNull ImageView
      ivBack, @NonNull ImageView ivConfirmPasswordToggle, @NonNull ImageView ivPasswordToggle,
      @NonNull RelativeLayout layoutEmailCode, @NonNull TextView tvLogin, @NonNull TextView
      tvSendCode) {
    this.rootView = rootView;
    this.btnRegister = btnRegister;
    this.etConfirmPassword = etConfirmPassword;
    this.etEmail = etEmail;
    this.etEmailCode = etEmailCode;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.ivBack = ivBack;
    this.ivConfirmPasswordToggle = ivConfirmPasswordToggle;
    this.ivPasswordToggle = ivPasswordToggle;
    this.layoutEmailCode = layoutEmailCode;
    this.tvLogin = tvLogin;
    this.tvSendCode = tvSendCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every view must exist under rootView; the first one missing aborts the bind.
   */
  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_register;
      Button btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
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

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_username;
      EditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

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

      id = R.id.iv_password_toggle;
      ImageView ivPasswordToggle = ViewBindings.findChildViewById(rootView, id);
      if (ivPasswordToggle == null) {
        break missingId;
      }

      id = R.id.layout_email_code;
      RelativeLayout layoutEmailCode = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmailCode == null) {
        break missingId;
      }

      id = R.id.tv_login;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tv_send_code;
      TextView tvSendCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSendCode == null) {
        break missingId;
      }

      return new ActivityRegisterBinding((ConstraintLayout) rootView, btnRegister,
          etConfirmPassword, etEmail, etEmailCode, etPassword, etUsername, ivBack,
          ivConfirmPasswordToggle, ivPasswordToggle, layoutEmailCode, tvLogin, tvSendCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
