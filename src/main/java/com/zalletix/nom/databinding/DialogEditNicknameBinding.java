/*
 * Inflates dialog_edit_nickname and resolves its confirm Button, new-nickname field, close icon
 * and current-nickname label into one holder. Both inflate overloads pass the new root to bind,
 * which checks each required child in turn and throws on the first one missing, so an instance is
 * never left partly filled.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class DialogEditNicknameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A Button here, unlike the TextView buttons in other dialogs; the view under btn_confirm must
   * be a Button, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final EditText etNewNickname;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvCurrentNickname;

  private DialogEditNicknameBinding(@NonNull LinearLayout rootView, @NonNull Button btnConfirm,
      @NonNull EditText etNewNickname, @NonNull ImageView ivClose,
      @NonNull TextView tvCurrentNickname) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.etNewNickname = etNewNickname;
    this.ivClose = ivClose;
    this.tvCurrentNickname = tvCurrentNickname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditNicknameBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the inflated root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the layout root as the returned view; when attachToParent is true,
    // parent must be non-null for the following addView.
    View root = inflater.inflate(R.layout.dialog_edit_nickname, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditNicknameBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before testing for null, so after a break id names the first
    // view missing, counting in the order btn_confirm, et_new_nickname, iv_close,
    // tv_current_nickname.
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.et_new_nickname;
      EditText etNewNickname = ViewBindings.findChildViewById(rootView, id);
      if (etNewNickname == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_current_nickname;
      TextView tvCurrentNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentNickname == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all lookups pass; another root class fails
      // here with ClassCastException.
      return new DialogEditNicknameBinding((LinearLayout) rootView, btnConfirm, etNewNickname,
          ivClose, tvCurrentNickname);
    }
    // Reached only through a break; reports the missing view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
