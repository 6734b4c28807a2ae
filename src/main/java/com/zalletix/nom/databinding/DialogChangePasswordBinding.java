/*
 * Binds the change password dialog layout. Its LinearLayout root holds a confirm button, three
 * password EditTexts (old, new and confirm), a close icon and one toggle icon per password field.
 * inflate builds the tree from R.layout.dialog_change_password and passes it to bind. bind finds
 * all eight IDs in order and either returns the holder or throws a NullPointerException naming the
 * first absent one. The binding only holds references; nothing here compares the password fields
 * or reacts to the toggles.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class DialogChangePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnConfirm;

  /**
   * Each password EditText has a matching toggle field, such as etOldPassword with
   * ivOldPasswordToggle. The pairing exists by name only and this class does not enforce it.
   */
  @NonNull
  public final EditText etConfirmPassword;

  @NonNull
  public final EditText etNewPassword;

  @NonNull
  public final EditText etOldPassword;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivConfirmPasswordToggle;

  @NonNull
  public final ImageView ivNewPasswordToggle;

  @NonNull
  public final ImageView ivOldPasswordToggle;

  private DialogChangePasswordBinding(@NonNull LinearLayout rootView, @NonNull Button btnConfirm,
      @NonNull EditText etConfirmPassword, @NonNull EditText etNewPassword,
      @NonNull EditText etOldPassword, @NonNull ImageView ivClose,
      @NonNull ImageView ivConfirmPasswordToggle, @NonNull ImageView ivNewPasswordToggle,
      @NonNull ImageView ivOldPasswordToggle) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.etConfirmPassword = etConfirmPassword;
    this.etNewPassword = etNewPassword;
    this.etOldPassword = etOldPassword;
    this.ivClose = ivClose;
    this.ivConfirmPasswordToggle = ivConfirmPasswordToggle;
    this.ivNewPasswordToggle = ivNewPasswordToggle;
    this.ivOldPasswordToggle = ivOldPasswordToggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The root is returned typed as LinearLayout rather than as the plain View that ViewBinding
    // declares.
    return rootView;
  }

  @NonNull
  public static DialogChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container; the caller must provide
    // them when placing the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params, because the inflater is told not to attach. The
    // addView below attaches on request and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangePasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is set before each lookup and left in place on a miss. For example, if
      // iv_new_password_toggle is absent, the seventh check breaks out with id equal to
      // R.id.iv_new_password_toggle, and the message below names it. Any views missing after the
      // first go unreported until that one is fixed.
      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.et_confirm_password;
      EditText etConfirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (etConfirmPassword == null) {
        break missingId;
      }

      id = R.id.et_new_password;
      EditText etNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etNewPassword == null) {
        break missingId;
      }

      id = R.id.et_old_password;
      EditText etOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (etOldPassword == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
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

      id = R.id.iv_old_password_toggle;
      ImageView ivOldPasswordToggle = ViewBindings.findChildViewById(rootView, id);
      if (ivOldPasswordToggle == null) {
        break missingId;
      }

      // This line is reached only when all eight lookups succeed. The cast requires the layout
      // root to be a LinearLayout, or ClassCastException is thrown.
      return new DialogChangePasswordBinding((LinearLayout) rootView, btnConfirm,
          etConfirmPassword, etNewPassword, etOldPassword, ivClose, ivConfirmPasswordToggle,
          ivNewPasswordToggle, ivOldPasswordToggle);
    }
    // getResourceName turns the int ID into its readable name. It throws
    // Resources.NotFoundException if the ID is not among these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
