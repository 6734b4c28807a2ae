/*
 * Looks up the children of the layout_playback_speed_panel layout and holds them in final fields,
 * so callers reach each child without their own findViewById calls. Either inflate overload builds
 * the view tree and hands its root to bind, which searches each required id in turn and only then
 * calls the private constructor; bind also works on a tree inflated elsewhere. A missing child
 * ends bind with a NullPointerException naming that id, and a root that is not a LinearLayout
 * fails the cast, so a half-filled binding is never returned.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class LayoutPlaybackSpeedPanelBinding implements ViewBinding {
  /**
   * The inflated root, also stored as playbackSpeedPanel; getRoot returns it typed as
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Six check ImageViews, six RelativeLayouts and six TextViews share the same six suffixes, so
   * each suffix names one matching triple across the three groups.
   */
  @NonNull
  public final ImageView ivCheck05;

  @NonNull
  public final ImageView ivCheck075;

  @NonNull
  public final ImageView ivCheck10;

  @NonNull
  public final ImageView ivCheck125;

  @NonNull
  public final ImageView ivCheck15;

  @NonNull
  public final ImageView ivCheck20;

  @NonNull
  public final ImageView ivCloseSpeedPanel;

  @NonNull
  public final RelativeLayout layoutSpeed05;

  @NonNull
  public final RelativeLayout layoutSpeed075;

  @NonNull
  public final RelativeLayout layoutSpeed10;

  @NonNull
  public final RelativeLayout layoutSpeed125;

  @NonNull
  public final RelativeLayout layoutSpeed15;

  @NonNull
  public final RelativeLayout layoutSpeed20;

  /**
   * Not searched for among the children: bind fills it by casting the root itself, so it is the
   * same object as rootView and getRoot().
   */
  @NonNull
  public final LinearLayout playbackSpeedPanel;

  @NonNull
  public final TextView tvSpeed05;

  @NonNull
  public final TextView tvSpeed075;

  @NonNull
  public final TextView tvSpeed10;

  @NonNull
  public final TextView tvSpeed125;

  @NonNull
  public final TextView tvSpeed15;

  @NonNull
  public final TextView tvSpeed20;

  private LayoutPlaybackSpeedPanelBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCheck05,
      @NonNull ImageView ivCheck075, @NonNull ImageView ivCheck10, @NonNull ImageView ivCheck125,
      @NonNull ImageView ivCheck15, @NonNull ImageView ivCheck20, @NonNull ImageView ivCloseSpeedPanel,
      @NonNull RelativeLayout layoutSpeed05, @NonNull RelativeLayout layoutSpeed075,
      @NonNull RelativeLayout layoutSpeed10, @NonNull RelativeLayout layoutSpeed125,
      @NonNull RelativeLayout layoutSpeed15, @NonNull RelativeLayout layoutSpeed20,
      @NonNull LinearLayout playbackSpeedPanel, @NonNull TextView tvSpeed05, @NonNull TextView tvSpeed075,
      @NonNull TextView tvSpeed10, @NonNull TextView tvSpeed125, @NonNull TextView tvSpeed15,
      @NonNull TextView tvSpeed20) {
    this.rootView = rootView;
    this.ivCheck05 = ivCheck05;
    this.ivCheck075 = ivCheck075;
    this.ivCheck10 = ivCheck10;
    this.ivCheck125 = ivCheck125;
    this.ivCheck15 = ivCheck15;
    this.ivCheck20 = ivCheck20;
    this.ivCloseSpeedPanel = ivCloseSpeedPanel;
    this.layoutSpeed05 = layoutSpeed05;
    this.layoutSpeed075 = layoutSpeed075;
    this.layoutSpeed10 = layoutSpeed10;
    this.layoutSpeed125 = layoutSpeed125;
    this.layoutSpeed15 = layoutSpeed15;
    this.layoutSpeed20 = layoutSpeed20;
    this.playbackSpeedPanel = playbackSpeedPanel;
    this.tvSpeed05 = tvSpeed05;
    this.tvSpeed075 = tvSpeed075;
    this.tvSpeed10 = tvSpeed10;
    this.tvSpeed125 = tvSpeed125;
    this.tvSpeed15 = tvSpeed15;
    this.tvSpeed20 = tvSpeed20;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower LinearLayout type, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not turned into LayoutParams and
   * nothing is attached; the caller must add getRoot() to a view tree itself.
   */
  @NonNull
  public static LayoutPlaybackSpeedPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlaybackSpeedPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches by hand below, so the parent only
    // supplies LayoutParams and inflate returns this panel's root rather than the parent, which is
    // what bind needs.
    View root = inflater.inflate(R.layout.layout_playback_speed_panel, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the children in a fixed order and stops at the first one absent, so only that first
   * missing id is reported.
   */
  @NonNull
  public static LayoutPlaybackSpeedPanelBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed.
    int id;
    missingId: {
      id = R.id.iv_check_05;
      ImageView ivCheck05 = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck05 == null) {
        break missingId;
      }

      id = R.id.iv_check_075;
      ImageView ivCheck075 = ViewBindings.findChildViewById(rootView, id);
      // Example: if iv_check_05 is found but iv_check_075 is not, this check breaks with id still
      // set to R.id.iv_check_075, and that name ends up in the exception message.
      if (ivCheck075 == null) {
        break missingId;
      }

      id = R.id.iv_check_10;
      ImageView ivCheck10 = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck10 == null) {
        break missingId;
      }

      id = R.id.iv_check_125;
      ImageView ivCheck125 = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck125 == null) {
        break missingId;
      }

      id = R.id.iv_check_15;
      ImageView ivCheck15 = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck15 == null) {
        break missingId;
      }

      id = R.id.iv_check_20;
      ImageView ivCheck20 = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck20 == null) {
        break missingId;
      }

      id = R.id.iv_close_speed_panel;
      ImageView ivCloseSpeedPanel = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseSpeedPanel == null) {
        break missingId;
      }

      id = R.id.layout_speed_05;
      RelativeLayout layoutSpeed05 = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpeed05 == null) {
        break missingId;
      }

      id = R.id.layout_speed_075;
      RelativeLayout layoutSpeed075 = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpeed075 == null) {
        break missingId;
      }

      id = R.id.layout_speed_10;
      RelativeLayout layoutSpeed10 = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpeed10 == null) {
        break missingId;
      }

      id = R.id.layout_speed_125;
      RelativeLayout layoutSpeed125 = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpeed125 == null) {
        break missingId;
      }

      id = R.id.layout_speed_15;
      RelativeLayout layoutSpeed15 = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpeed15 == null) {
        break missingId;
      }

      id = R.id.layout_speed_20;
      RelativeLayout layoutSpeed20 = ViewBindings.findChildViewById(rootView, id);
      if (layoutSpeed20 == null) {
        break missingId;
      }

      // Taken from the root by cast rather than looked up; a root of another type throws
      // ClassCastException here, after the layouts are found and before the text views are
      // checked.
      LinearLayout playbackSpeedPanel = (LinearLayout) rootView;

      id = R.id.tv_speed_05;
      TextView tvSpeed05 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed05 == null) {
        break missingId;
      }

      id = R.id.tv_speed_075;
      TextView tvSpeed075 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed075 == null) {
        break missingId;
      }

      id = R.id.tv_speed_10;
      TextView tvSpeed10 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed10 == null) {
        break missingId;
      }

      id = R.id.tv_speed_125;
      TextView tvSpeed125 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed125 == null) {
        break missingId;
      }

      id = R.id.tv_speed_15;
      TextView tvSpeed15 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed15 == null) {
        break missingId;
      }

      id = R.id.tv_speed_20;
      TextView tvSpeed20 = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeed20 == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups returned non-null views.
      return new LayoutPlaybackSpeedPanelBinding((LinearLayout) rootView, ivCheck05, ivCheck075,
          ivCheck10, ivCheck125, ivCheck15, ivCheck20, ivCloseSpeedPanel, layoutSpeed05,
          layoutSpeed075, layoutSpeed10, layoutSpeed125, layoutSpeed15, layoutSpeed20,
          playbackSpeedPanel, tvSpeed05, tvSpeed075, tvSpeed10, tvSpeed125, tvSpeed15, tvSpeed20);
    }
    // Turns the failing int id back into its resource name, in the package:type/entry form
    // getResourceName returns, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException instead of a null return, so a layout lacking a required id fails at
    // bind time rather than at first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
