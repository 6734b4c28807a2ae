/*
 * Binds the layout_player_settings_panel layout: a close ImageView and six TextViews, three named
 * for play modes and three for ratios, all under a LinearLayout root. inflate builds the tree and
 * calls bind, which resolves the ids in a fixed order and either returns a binding with every
 * field set or throws a NullPointerException naming the first id not found. The root serves both
 * as getRoot() and as playerSettingsPanel.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class LayoutPlayerSettingsPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCloseSettingsPanel;

  /**
   * Same object as rootView: bind casts the root into it instead of searching for a child.
   */
  @NonNull
  public final LinearLayout playerSettingsPanel;

  @NonNull
  public final TextView tvPlayModeListLoop;

  @NonNull
  public final TextView tvPlayModePlayOnce;

  @NonNull
  public final TextView tvPlayModeSingleLoop;

  @NonNull
  public final TextView tvRatioAdapt;

  @NonNull
  public final TextView tvRatioFill;

  @NonNull
  public final TextView tvRatioStretch;

  /**
   * Private; only bind calls it, after every lookup succeeded.
   */
  private LayoutPlayerSettingsPanelBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCloseSettingsPanel, @NonNull LinearLayout playerSettingsPanel,
      @NonNull TextView tvPlayModeListLoop, @NonNull TextView tvPlayModePlayOnce,
      @NonNull TextView tvPlayModeSingleLoop, @NonNull TextView tvRatioAdapt,
      @NonNull TextView tvRatioFill, @NonNull TextView tvRatioStretch) {
    this.rootView = rootView;
    this.ivCloseSettingsPanel = ivCloseSettingsPanel;
    this.playerSettingsPanel = playerSettingsPanel;
    this.tvPlayModeListLoop = tvPlayModeListLoop;
    this.tvPlayModePlayOnce = tvPlayModePlayOnce;
    this.tvPlayModeSingleLoop = tvPlayModeSingleLoop;
    this.tvRatioAdapt = tvRatioAdapt;
    this.tvRatioFill = tvRatioFill;
    this.tvRatioStretch = tvRatioStretch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerSettingsPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlayerSettingsPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is this layout's root, not the parent;
    // the parent only supplies layout parameters here.
    View root = inflater.inflate(R.layout.layout_player_settings_panel, parent, false);
    // Attaching by hand dereferences parent, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlayerSettingsPanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_close_settings_panel;
      ImageView ivCloseSettingsPanel = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseSettingsPanel == null) {
        break missingId;
      }

      // The cast sits between lookups, so a root that is not a LinearLayout throws
      // ClassCastException once the close icon is found and before any text view is checked.
      LinearLayout playerSettingsPanel = (LinearLayout) rootView;

      id = R.id.tv_play_mode_list_loop;
      TextView tvPlayModeListLoop = ViewBindings.findChildViewById(rootView, id);
      // Example: if tv_play_mode_list_loop is absent, the break here leaves id equal to
      // R.id.tv_play_mode_list_loop, and the exception reads "Missing required view with ID: "
      // followed by its resource name.
      if (tvPlayModeListLoop == null) {
        break missingId;
      }

      id = R.id.tv_play_mode_play_once;
      TextView tvPlayModePlayOnce = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayModePlayOnce == null) {
        break missingId;
      }

      id = R.id.tv_play_mode_single_loop;
      TextView tvPlayModeSingleLoop = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayModeSingleLoop == null) {
        break missingId;
      }

      id = R.id.tv_ratio_adapt;
      TextView tvRatioAdapt = ViewBindings.findChildViewById(rootView, id);
      if (tvRatioAdapt == null) {
        break missingId;
      }

      id = R.id.tv_ratio_fill;
      TextView tvRatioFill = ViewBindings.findChildViewById(rootView, id);
      if (tvRatioFill == null) {
        break missingId;
      }

      id = R.id.tv_ratio_stretch;
      TextView tvRatioStretch = ViewBindings.findChildViewById(rootView, id);
      if (tvRatioStretch == null) {
        break missingId;
      }

      return new LayoutPlayerSettingsPanelBinding((LinearLayout) rootView, ivCloseSettingsPanel,
          playerSettingsPanel, tvPlayModeListLoop, tvPlayModePlayOnce, tvPlayModeSingleLoop,
          tvRatioAdapt, tvRatioFill, tvRatioStretch);
    }
    // getResourceName maps the int id back to its name so the message identifies which required
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
