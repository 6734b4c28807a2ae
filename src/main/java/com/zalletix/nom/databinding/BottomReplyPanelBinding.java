/*
 * Wraps the reply panel layout so callers get typed references to its views without repeated
 * lookups. inflate builds the view tree from R.layout.bottom_reply_panel and hands it to bind.
 * bind finds five child views by ID: the send button, the input field, the cancel icon, the hint
 * row and the reply-to label. It stores them with the LinearLayout root in a holder whose fields
 * never change. bind can also be called directly on a tree inflated elsewhere, and it throws a
 * NullPointerException naming the first ID it cannot find.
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

public final class BottomReplyPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSendReply;

  @NonNull
  public final EditText etReplyInput;

  @NonNull
  public final ImageView ivCancelReply;

  @NonNull
  public final LinearLayout llReplyHint;

  @NonNull
  public final TextView tvReplyTo;

  private BottomReplyPanelBinding(@NonNull LinearLayout rootView, @NonNull TextView btnSendReply,
      @NonNull EditText etReplyInput, @NonNull ImageView ivCancelReply,
      @NonNull LinearLayout llReplyHint, @NonNull TextView tvReplyTo) {
    this.rootView = rootView;
    this.btnSendReply = btnSendReply;
    this.etReplyInput = etReplyInput;
    this.ivCancelReply = ivCancelReply;
    this.llReplyHint = llReplyHint;
    this.tvReplyTo = tvReplyTo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomReplyPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container, so whoever adds the view
    // later must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomReplyPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attachment
    // happens separately below, so the same binding is returned whichever way attachToParent is
    // set. When attachToParent is true, parent must not be null, because it is dereferenced.
    View root = inflater.inflate(R.layout.bottom_reply_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomReplyPanelBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is reassigned before each lookup so that it still holds the failing ID when a lookup
      // returns null and the block is left. For example, a layout lacking et_reply_input exits at
      // the second check with id equal to R.id.et_reply_input.
      id = R.id.btn_send_reply;
      TextView btnSendReply = ViewBindings.findChildViewById(rootView, id);
      if (btnSendReply == null) {
        break missingId;
      }

      id = R.id.et_reply_input;
      EditText etReplyInput = ViewBindings.findChildViewById(rootView, id);
      if (etReplyInput == null) {
        break missingId;
      }

      id = R.id.iv_cancel_reply;
      ImageView ivCancelReply = ViewBindings.findChildViewById(rootView, id);
      if (ivCancelReply == null) {
        break missingId;
      }

      id = R.id.ll_reply_hint;
      LinearLayout llReplyHint = ViewBindings.findChildViewById(rootView, id);
      if (llReplyHint == null) {
        break missingId;
      }

      id = R.id.tv_reply_to;
      TextView tvReplyTo = ViewBindings.findChildViewById(rootView, id);
      if (tvReplyTo == null) {
        break missingId;
      }

      // This line is reached only when all five lookups succeed. The cast requires the layout root
      // to be a LinearLayout; any other root type throws ClassCastException here instead of the
      // missing-view error.
      return new BottomReplyPanelBinding((LinearLayout) rootView, btnSendReply, etReplyInput,
          ivCancelReply, llReplyHint, tvReplyTo);
    }
    // getResourceName turns the failing int ID back into its readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
