/*
 * Binds the invite-code screen's layout to typed fields. inflate builds
 * R.layout.activity_invite_code and passes the root to bind. bind resolves three TextViews, an
 * EditText and an ImageView by id, then hands them with the root, cast to LinearLayout, to the
 * private constructor. A missing id stops binding with a NullPointerException that names the first
 * absent view.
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

public final class ActivityInviteCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnJoinRoom;

  @NonNull
  public final TextView btnPaste;

  @NonNull
  public final EditText etInviteCode;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvHint;

  /**
   * Stores the five views exactly as bind found them. Their non-null state relies on bind's
   * checks, not on anything done here.
   */
  private ActivityInviteCodeBinding(@NonNull LinearLayout rootView, @NonNull TextView btnJoinRoom,
      @NonNull TextView btnPaste, @NonNull EditText etInviteCode, @NonNull ImageView ivBack,
      @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.btnJoinRoom = btnJoinRoom;
    this.btnPaste = btnPaste;
    this.etInviteCode = etInviteCode;
    this.ivBack = ivBack;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root. A non-null parent only provides layout params, and any
    // attaching is done in the next step.
    View root = inflater.inflate(R.layout.activity_invite_code, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each search, so a break carries the first missing id out of the block. If
    // btn_paste and tv_hint are both missing, btn_paste is reported because it is looked up first.
    missingId: {
      id = R.id.btn_join_room;
      TextView btnJoinRoom = ViewBindings.findChildViewById(rootView, id);
      if (btnJoinRoom == null) {
        break missingId;
      }

      id = R.id.btn_paste;
      TextView btnPaste = ViewBindings.findChildViewById(rootView, id);
      if (btnPaste == null) {
        break missingId;
      }

      id = R.id.et_invite_code;
      EditText etInviteCode = ViewBindings.findChildViewById(rootView, id);
      if (etInviteCode == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // Reached only when all five views were found. The root must be a LinearLayout for this
      // cast.
      return new ActivityInviteCodeBinding((LinearLayout) rootView, btnJoinRoom, btnPaste,
          etInviteCode, ivBack, tvHint);
    }
    // Turns the id into its resource name so the exception message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
