/*
 * Gives the splash ad test screen typed fields for the views in R.layout.activity_splash_ad_test:
 * an ad container frame, three buttons and a status text under a LinearLayout root. inflate builds
 * the tree and passes its root to bind, which looks up the five ids in order and builds the
 * binding, or throws NullPointerException naming the first id it cannot find.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class ActivitySplashAdTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final Button btnGoMain;

  @NonNull
  public final Button btnLoadAd;

  @NonNull
  public final Button btnToggleMode;

  @NonNull
  public final TextView tvStatus;

  /**
   * The three Button parameters are positional, so swapping btnGoMain, btnLoadAd and btnToggleMode
   * in the call from bind would compile yet mislabel the buttons.
   */
  private ActivitySplashAdTestBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull Button btnGoMain, @NonNull Button btnLoadAd,
      @NonNull Button btnToggleMode, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.btnGoMain = btnGoMain;
    this.btnLoadAd = btnLoadAd;
    this.btnToggleMode = btnToggleMode;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashAdTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashAdTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent for layout params but not attached, so the returned view is the
    // layout's own root, which bind expects.
    View root = inflater.inflate(R.layout.activity_splash_ad_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashAdTestBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id left in "id".
    int id;
    // Order here decides which id is reported when several are missing: ad_container is checked
    // first, tv_status last.
    missingId: {
      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.btn_go_main;
      Button btnGoMain = ViewBindings.findChildViewById(rootView, id);
      if (btnGoMain == null) {
        break missingId;
      }

      id = R.id.btn_load_ad;
      Button btnLoadAd = ViewBindings.findChildViewById(rootView, id);
      if (btnLoadAd == null) {
        break missingId;
      }

      id = R.id.btn_toggle_mode;
      Button btnToggleMode = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleMode == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException.
      return new ActivitySplashAdTestBinding((LinearLayout) rootView, adContainer, btnGoMain,
          btnLoadAd, btnToggleMode, tvStatus);
    }
    // Resolves the failed id to its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
