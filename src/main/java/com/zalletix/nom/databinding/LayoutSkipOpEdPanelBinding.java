/*
 * Binds the layout_skip_op_ed_panel layout: a close ImageView, two SeekBars, a SwitchCompat and
 * two TextViews inside a LinearLayout root. inflate builds the tree and calls bind, which resolves
 * each id in a fixed order and builds the binding only if all six children exist; the first
 * missing one ends bind with a NullPointerException naming it. The root is exposed twice, through
 * getRoot() and skipOpEdPanel.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class LayoutSkipOpEdPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCloseSkipPanel;

  @NonNull
  public final SeekBar seekBarEdDuration;

  @NonNull
  public final SeekBar seekBarOpDuration;

  /**
   * Not searched for: bind casts the root into this field, so it is the same object as rootView.
   */
  @NonNull
  public final LinearLayout skipOpEdPanel;

  @NonNull
  public final SwitchCompat switchSkipOpEd;

  @NonNull
  public final TextView tvEdDuration;

  @NonNull
  public final TextView tvOpDuration;

  private LayoutSkipOpEdPanelBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCloseSkipPanel, @NonNull SeekBar seekBarEdDuration,
      @NonNull SeekBar seekBarOpDuration, @NonNull LinearLayout skipOpEdPanel,
      @NonNull SwitchCompat switchSkipOpEd, @NonNull TextView tvEdDuration,
      @NonNull TextView tvOpDuration) {
    this.rootView = rootView;
    this.ivCloseSkipPanel = ivCloseSkipPanel;
    this.seekBarEdDuration = seekBarEdDuration;
    this.seekBarOpDuration = seekBarOpDuration;
    this.skipOpEdPanel = skipOpEdPanel;
    this.switchSkipOpEd = switchSkipOpEd;
    this.tvEdDuration = tvEdDuration;
    this.tvOpDuration = tvOpDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSkipOpEdPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSkipOpEdPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the panel root, which bind needs; addView below
    // attaches it and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_skip_op_ed_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSkipOpEdPanelBinding bind(@NonNull View rootView) {
    int id;
    // id holds the lookup in progress so the code after the block can name whichever child broke
    // out.
    missingId: {
      id = R.id.iv_close_skip_panel;
      ImageView ivCloseSkipPanel = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseSkipPanel == null) {
        break missingId;
      }

      id = R.id.seek_bar_ed_duration;
      SeekBar seekBarEdDuration = ViewBindings.findChildViewById(rootView, id);
      if (seekBarEdDuration == null) {
        break missingId;
      }

      id = R.id.seek_bar_op_duration;
      SeekBar seekBarOpDuration = ViewBindings.findChildViewById(rootView, id);
      if (seekBarOpDuration == null) {
        break missingId;
      }

      // The cast sits among the lookups: a root that is not a LinearLayout throws
      // ClassCastException after both SeekBars are found but before the switch is checked.
      LinearLayout skipOpEdPanel = (LinearLayout) rootView;

      id = R.id.switch_skip_op_ed;
      SwitchCompat switchSkipOpEd = ViewBindings.findChildViewById(rootView, id);
      if (switchSkipOpEd == null) {
        // Example: if switch_skip_op_ed is missing, the break here leaves id equal to
        // R.id.switch_skip_op_ed, and the message reads "Missing required view with ID: " plus its
        // resource name.
        break missingId;
      }

      id = R.id.tv_ed_duration;
      TextView tvEdDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvEdDuration == null) {
        break missingId;
      }

      id = R.id.tv_op_duration;
      TextView tvOpDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvOpDuration == null) {
        break missingId;
      }

      return new LayoutSkipOpEdPanelBinding((LinearLayout) rootView, ivCloseSkipPanel,
          seekBarEdDuration, seekBarOpDuration, skipOpEdPanel, switchSkipOpEd, tvEdDuration,
          tvOpDuration);
    }
    // Only reached through a break; getResourceName converts the failing int id into its name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
