/*
 * Inflates dialog_invite_share and resolves six TextViews, four buttons (cancel, copy code, copy
 * message, share) and two labels (invite code, share message), into one holder of final fields.
 * Both inflate overloads pass the new root to bind, which looks up each child in order and throws
 * on the first one missing, so a constructed instance never has a null view.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class DialogInviteShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnCopyCode;

  @NonNull
  public final TextView btnCopyMessage;

  @NonNull
  public final TextView btnShare;

  @NonNull
  public final TextView tvInviteCode;

  @NonNull
  public final TextView tvShareMessage;

  /**
   * Private; bind calls it only after all six lookups have returned non-null views.
   */
  private DialogInviteShareBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnCopyCode, @NonNull TextView btnCopyMessage, @NonNull TextView btnShare,
      @NonNull TextView tvInviteCode, @NonNull TextView tvShareMessage) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnCopyCode = btnCopyCode;
    this.btnCopyMessage = btnCopyMessage;
    this.btnShare = btnShare;
    this.tvInviteCode = tvInviteCode;
    this.tvShareMessage = tvShareMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInviteShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInviteShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root itself, which bind needs; the
    // explicit addView then attaches it and requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_invite_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInviteShareBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so a break leaves it naming the first missing child;
    // if btn_copy_message and tv_invite_code were both absent, the error would name
    // btn_copy_message.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_copy_code;
      TextView btnCopyCode = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyCode == null) {
        break missingId;
      }

      id = R.id.btn_copy_message;
      TextView btnCopyMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyMessage == null) {
        break missingId;
      }

      id = R.id.btn_share;
      // All six lookups use the same generic helper, so each ID must resolve to a TextView or one
      // of its subclasses; any other class fails with ClassCastException at the assignment.
      TextView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.tv_invite_code;
      TextView tvInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (tvInviteCode == null) {
        break missingId;
      }

      id = R.id.tv_share_message;
      TextView tvShareMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvShareMessage == null) {
        break missingId;
      }

      // The LinearLayout cast on the root happens only after all six lookups succeed.
      return new DialogInviteShareBinding((LinearLayout) rootView, btnCancel, btnCopyCode,
          btnCopyMessage, btnShare, tvInviteCode, tvShareMessage);
    }
    // Turns the failing ID into its full resource name and reports it as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
