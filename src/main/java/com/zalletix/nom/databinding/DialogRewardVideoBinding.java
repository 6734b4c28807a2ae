/*
 * Holds direct references to the reward-video dialog's root LinearLayout, its watch-ad Button and
 * four TextViews, so callers reach them without repeated id lookups. Either inflate overload
 * builds the view tree from R.layout.dialog_reward_video and hands it to bind, which resolves
 * every child by id and fails on the first one it cannot find. bind can also wrap a tree that was
 * inflated elsewhere. All fields are final and set once in the private constructor, so an instance
 * always refers to the tree it was built from.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class DialogRewardVideoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnWatchAd;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvRewardText;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private DialogRewardVideoBinding(@NonNull LinearLayout rootView, @NonNull Button btnWatchAd,
      @NonNull TextView tvCountdown, @NonNull TextView tvRewardText, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnWatchAd = btnWatchAd;
    this.tvCountdown = tvCountdown;
    this.tvRewardText = tvRewardText;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRewardVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRewardVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the call returns the layout's own root rather than
    // parent, while parent is still used to create its layout params. When attachToParent is true,
    // parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_reward_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRewardVideoBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out to report its id.
    int id;
    missingId: {
      id = R.id.btn_watch_ad;
      Button btnWatchAd = ViewBindings.findChildViewById(rootView, id);
      if (btnWatchAd == null) {
        break missingId;
      }

      id = R.id.tv_countdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tv_reward_text;
      TextView tvRewardText = ViewBindings.findChildViewById(rootView, id);
      if (tvRewardText == null) {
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

      // The cast throws ClassCastException if rootView is not a LinearLayout, so bind accepts only
      // a tree with that kind of root.
      return new DialogRewardVideoBinding((LinearLayout) rootView, btnWatchAd, tvCountdown,
          tvRewardText, tvSubtitle, tvTitle);
    }
    // Example: if tv_countdown and tv_title are both absent, the label exits at tv_countdown, so
    // only that name, in package:type/entry form, appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
