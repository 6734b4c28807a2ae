/*
 * Inflates dialog_reply_input and resolves its cancel and submit buttons, reply field, character
 * counter and hint label into final fields, alongside the root, which is stored again as
 * dialogContent. Both inflate overloads pass the new root to bind, which checks every required
 * child and throws on the first missing one, so no public field is ever null.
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

public final class DialogReplyInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnSubmit;

  /**
   * The root LinearLayout under a second name; bind assigns the root itself, so this and getRoot()
   * are the same object.
   */
  @NonNull
  public final LinearLayout dialogContent;

  @NonNull
  public final EditText etReplyContent;

  @NonNull
  public final TextView tvCharCount;

  @NonNull
  public final TextView tvReplyHint;

  private DialogReplyInputBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnSubmit, @NonNull LinearLayout dialogContent,
      @NonNull EditText etReplyContent, @NonNull TextView tvCharCount,
      @NonNull TextView tvReplyHint) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSubmit = btnSubmit;
    this.dialogContent = dialogContent;
    this.etReplyContent = etReplyContent;
    this.tvCharCount = tvCharCount;
    this.tvReplyHint = tvReplyHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReplyInputBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root stays detached with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReplyInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_reply_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReplyInputBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run btn_cancel, btn_submit, et_reply_content, tv_char_count, tv_reply_hint; each
    // first stores its ID in id, so a break leaves id on the first one absent and skips the rest.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      TextView btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // This cast runs after the two button lookups; a root that is not a LinearLayout throws
      // ClassCastException here, before the text views are searched.
      LinearLayout dialogContent = (LinearLayout) rootView;

      id = R.id.et_reply_content;
      EditText etReplyContent = ViewBindings.findChildViewById(rootView, id);
      if (etReplyContent == null) {
        break missingId;
      }

      id = R.id.tv_char_count;
      TextView tvCharCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCharCount == null) {
        break missingId;
      }

      id = R.id.tv_reply_hint;
      TextView tvReplyHint = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyHint == null) {
        break missingId;
      }

      // The root is cast again for the rootView field; it and dialogContent end up as the same
      // reference.
      return new DialogReplyInputBinding((LinearLayout) rootView, btnCancel, btnSubmit,
          dialogContent, etReplyContent, tvCharCount, tvReplyHint);
    }
    // Reached only through a break, naming the missing view by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
