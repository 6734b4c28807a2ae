/*
 * Inflates dialog_danmaku_input and resolves its cancel button, send button and text field into
 * one holder of final fields. The inflate overloads both end in bind, which requires all three
 * children and throws otherwise, so every field is non-null once construction succeeds.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class DialogDanmakuInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancelDanmakuDialog;

  @NonNull
  public final TextView btnSendDanmakuDialog;

  @NonNull
  public final EditText etDanmakuInputDialog;

  /**
   * Private, so instances come only from bind after all three lookups have passed.
   */
  private DialogDanmakuInputBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCancelDanmakuDialog, @NonNull TextView btnSendDanmakuDialog,
      @NonNull EditText etDanmakuInputDialog) {
    this.rootView = rootView;
    this.btnCancelDanmakuDialog = btnCancelDanmakuDialog;
    this.btnSendDanmakuDialog = btnSendDanmakuDialog;
    this.etDanmakuInputDialog = etDanmakuInputDialog;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDanmakuInputBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDanmakuInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attachToParent
    // true with a null parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.dialog_danmaku_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDanmakuInputBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run cancel, send, then input field; the first null breaks out with id still holding
    // that view's ID, and later views are not searched.
    missingId: {
      id = R.id.btn_cancel_danmaku_dialog;
      TextView btnCancelDanmakuDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelDanmakuDialog == null) {
        break missingId;
      }

      id = R.id.btn_send_danmaku_dialog;
      TextView btnSendDanmakuDialog = ViewBindings.findChildViewById(rootView, id);
      if (btnSendDanmakuDialog == null) {
        break missingId;
      }

      id = R.id.et_danmaku_input_dialog;
      EditText etDanmakuInputDialog = ViewBindings.findChildViewById(rootView, id);
      if (etDanmakuInputDialog == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, so a root of another class fails with
      // ClassCastException after all three children are found.
      return new DialogDanmakuInputBinding((LinearLayout) rootView, btnCancelDanmakuDialog,
          btnSendDanmakuDialog, etDanmakuInputDialog);
    }
    // Runs only after a break, naming the missing view by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
