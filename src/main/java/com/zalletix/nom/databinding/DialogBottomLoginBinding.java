/*
 * Holds the views of the bottom login dialog layout under one LinearLayout root, so a single
 * binding exposes all 21 child views at once. These include both the layout_login_form and
 * layout_register_form containers and their fields. inflate builds the tree from
 * R.layout.dialog_bottom_login and hands it to bind. bind finds every ID in a fixed, sorted order
 * and either returns a fully filled instance or throws a NullPointerException naming the first ID
 * missing. Because every view is required, a layout variant that leaves out any of them, from
 * either form, cannot be bound at all.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;
import com.google.android.material.button.MaterialButton;

public final class DialogBottomLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnLogin and btnRegister are the only Material component types here. The lookup in bind
   * returns whatever type the receiving variable declares, so if the layout used a plain Button at
   * this ID, the mismatch would surface only as a ClassCastException when bind runs.
   */
  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final MaterialButton btnRegister;

  /**
   * Declared as TextView although named as a button, so the binding exposes only TextView's API
   * for it. Click handling goes through setOnClickListener, as for any view.
   */
  @NonNull
  public final TextView btnSendEmailCode;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etRegisterEmail;

  @NonNull
  public final EditText etRegisterEmailCode;

  @NonNull
  public final EditText etRegisterPassword;

  @NonNull
  public final EditText etRegisterUsername;

  @NonNull
  public final EditText etUsername;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPasswordToggle;

  @NonNull
  public final ImageView ivRegisterPasswordToggle;

  /**
   * layoutAgreement, layoutRegisterEmail and layoutRegisterEmailCode are bound as LinearLayout
   * containers. Showing or hiding them, and the inputs inside them, is left entirely to the
   * caller.
   */
  @NonNull
  public final LinearLayout layoutAgreement;

  @NonNull
  public final LinearLayout layoutLoginForm;

  @NonNull
  public final LinearLayout layoutRegisterEmail;

  @NonNull
  public final LinearLayout layoutRegisterEmailCode;

  @NonNull
  public final LinearLayout layoutRegisterForm;

  @NonNull
  public final TextView tvForgotPassword;

  @NonNull
  public final TextView tvSwitchToLogin;

  @NonNull
  public final TextView tvSwitchToRegister;

  @NonNull
  public final TextView tvTitle;

  /**
   * The constructor takes the root followed by the 21 children, sorted by ID name to match the
   * argument list built in bind. Adding a view means changing the field, this signature, the
   * assignment and the call in bind together.
   */
  private DialogBottomLoginBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnLogin, @NonNull MaterialButton btnRegister,
      @NonNull TextView btnSendEmailCode, @NonNull EditText etPassword,
      @NonNull EditText etRegisterEmail, @NonNull EditText etRegisterEmailCode,
      @NonNull EditText etRegisterPassword, @NonNull EditText etRegisterUsername,
      @NonNull EditText etUsername, @NonNull ImageView ivClose, @NonNull ImageView ivPasswordToggle,
      @NonNull ImageView ivRegisterPasswordToggle, @NonNull LinearLayout layoutAgreement,
      @NonNull LinearLayout layoutLoginForm, @NonNull LinearLayout layoutRegisterEmail,
      @NonNull LinearLayout layoutRegisterEmailCode, @NonNull LinearLayout layoutRegisterForm,
      @NonNull TextView tvForgotPassword, @NonNull TextView tvSwitchToLogin,
      @NonNull TextView tvSwitchToRegister, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnRegister = btnRegister;
    this.btnSendEmailCode = btnSendEmailCode;
    this.etPassword = etPassword;
    this.etRegisterEmail = etRegisterEmail;
    this.etRegisterEmailCode = etRegisterEmailCode;
    this.etRegisterPassword = etRegisterPassword;
    this.etRegisterUsername = etRegisterUsername;
    this.etUsername = etUsername;
    this.ivClose = ivClose;
    this.ivPasswordToggle = ivPasswordToggle;
    this.ivRegisterPasswordToggle = ivRegisterPasswordToggle;
    this.layoutAgreement = layoutAgreement;
    this.layoutLoginForm = layoutLoginForm;
    this.layoutRegisterEmail = layoutRegisterEmail;
    this.layoutRegisterEmailCode = layoutRegisterEmailCode;
    this.layoutRegisterForm = layoutRegisterForm;
    this.tvForgotPassword = tvForgotPassword;
    this.tvSwitchToLogin = tvSwitchToLogin;
    this.tvSwitchToRegister = tvSwitchToRegister;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container. The caller is
    // responsible for those when it later places the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is passed parent only to derive layout params and is told not to attach. The
    // explicit addView below does the attaching when asked, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_bottom_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the freshly inflated root in both cases, so the attached and detached paths
    // return the same kind of fully checked instance.
    return bind(root);
  }

  @NonNull
  public static DialogBottomLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups follow the same sorted order as the fields. Because the block exits at the first
      // null, a layout missing several views reports only the earliest. For example, if both
      // btn_register and tv_title are absent, the message names btn_register.
      id = R.id.btn_login;
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_register;
      MaterialButton btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.btn_send_email_code;
      TextView btnSendEmailCode = ViewBindings.findChildViewById(rootView, id);
      if (btnSendEmailCode == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_register_email;
      EditText etRegisterEmail = ViewBindings.findChildViewById(rootView, id);
      if (etRegisterEmail == null) {
        break missingId;
      }

      id = R.id.et_register_email_code;
      EditText etRegisterEmailCode = ViewBindings.findChildViewById(rootView, id);
      if (etRegisterEmailCode == null) {
        break missingId;
      }

      id = R.id.et_register_password;
      EditText etRegisterPassword = ViewBindings.findChildViewById(rootView, id);
      if (etRegisterPassword == null) {
        break missingId;
      }

      id = R.id.et_register_username;
      EditText etRegisterUsername = ViewBindings.findChildViewById(rootView, id);
      if (etRegisterUsername == null) {
        break missingId;
      }

      id = R.id.et_username;
      EditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_password_toggle;
      ImageView ivPasswordToggle = ViewBindings.findChildViewById(rootView, id);
      if (ivPasswordToggle == null) {
        break missingId;
      }

      id = R.id.iv_register_password_toggle;
      ImageView ivRegisterPasswordToggle = ViewBindings.findChildViewById(rootView, id);
      if (ivRegisterPasswordToggle == null) {
        break missingId;
      }

      id = R.id.layout_agreement;
      LinearLayout layoutAgreement = ViewBindings.findChildViewById(rootView, id);
      if (layoutAgreement == null) {
        break missingId;
      }

      id = R.id.layout_login_form;
      LinearLayout layoutLoginForm = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoginForm == null) {
        break missingId;
      }

      id = R.id.layout_register_email;
      LinearLayout layoutRegisterEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutRegisterEmail == null) {
        break missingId;
      }

      id = R.id.layout_register_email_code;
      LinearLayout layoutRegisterEmailCode = ViewBindings.findChildViewById(rootView, id);
      if (layoutRegisterEmailCode == null) {
        break missingId;
      }

      id = R.id.layout_register_form;
      LinearLayout layoutRegisterForm = ViewBindings.findChildViewById(rootView, id);
      if (layoutRegisterForm == null) {
        break missingId;
      }

      id = R.id.tv_forgot_password;
      TextView tvForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPassword == null) {
        break missingId;
      }

      id = R.id.tv_switch_to_login;
      TextView tvSwitchToLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchToLogin == null) {
        break missingId;
      }

      id = R.id.tv_switch_to_register;
      TextView tvSwitchToRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchToRegister == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This line is reached only when all 21 lookups succeed. The cast requires the layout root
      // to be a LinearLayout.
      return new DialogBottomLoginBinding((LinearLayout) rootView, btnLogin, btnRegister,
          btnSendEmailCode, etPassword, etRegisterEmail, etRegisterEmailCode, etRegisterPassword,
          etRegisterUsername, etUsername, ivClose, ivPasswordToggle, ivRegisterPasswordToggle,
          layoutAgreement, layoutLoginForm, layoutRegisterEmail, layoutRegisterEmailCode,
          layoutRegisterForm, tvForgotPassword, tvSwitchToLogin, tvSwitchToRegister, tvTitle);
    }
    // getResourceName turns the failing int ID back into its package:type/entry name for the
    // message. It throws Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
