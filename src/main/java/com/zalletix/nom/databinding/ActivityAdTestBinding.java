/*
 * Binds the activity_ad_test layout to typed fields: a LinearLayout root holding nine Buttons and
 * one TextView. Either inflate overload inflates the layout and hands the root to bind. bind looks
 * up every child by id and calls the private constructor only when all ten are found; otherwise it
 * throws, naming the first id it could not find. The object holds no other state, and its fields
 * never change after construction.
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

public final class ActivityAdTestBinding implements ViewBinding {
  /**
   * bind casts the inflated root to this type, so the layout's top-level view must be a
   * LinearLayout or bind throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnClearAdFree;

  @NonNull
  public final Button btnClearSession;

  @NonNull
  public final Button btnGrantAdFree;

  @NonNull
  public final Button btnRefresh;

  @NonNull
  public final Button btnTestBanner;

  @NonNull
  public final Button btnTestFeed;

  @NonNull
  public final Button btnTestInterstitial;

  @NonNull
  public final Button btnTestReward;

  @NonNull
  public final Button btnTestSplash;

  @NonNull
  public final TextView tvStatus;

  /**
   * Private, so bind is the only way to build one. The arguments are positional, and nine of them
   * share the type Button, so swapping two would still compile but wire the wrong view to a field.
   */
  private ActivityAdTestBinding(@NonNull LinearLayout rootView, @NonNull Button btnClearAdFree,
      @NonNull Button btnClearSession, @NonNull Button btnGrantAdFree, @NonNull Button btnRefresh,
      @NonNull Button btnTestBanner, @NonNull Button btnTestFeed,
      @NonNull Button btnTestInterstitial, @NonNull Button btnTestReward,
      @NonNull Button btnTestSplash, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.btnClearAdFree = btnClearAdFree;
    this.btnClearSession = btnClearSession;
    this.btnGrantAdFree = btnGrantAdFree;
    this.btnRefresh = btnRefresh;
    this.btnTestBanner = btnTestBanner;
    this.btnTestFeed = btnTestFeed;
    this.btnTestInterstitial = btnTestInterstitial;
    this.btnTestReward = btnTestReward;
    this.btnTestSplash = btnTestSplash;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the returned root is detached and the caller places getRoot
    // in the view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root from it.
    // Attaching is always left to the addView below, so inflating and attaching stay two separate
    // steps.
    View root = inflater.inflate(R.layout.activity_ad_test, parent, false);
    if (attachToParent) {
      // Precondition: when attachToParent is true, parent must be non-null, because addView is
      // called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdTestBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.btn_clear_ad_free;
      Button btnClearAdFree = ViewBindings.findChildViewById(rootView, id);
      if (btnClearAdFree == null) {
        break missingId;
      }

      id = R.id.btn_clear_session;
      Button btnClearSession = ViewBindings.findChildViewById(rootView, id);
      if (btnClearSession == null) {
        break missingId;
      }

      id = R.id.btn_grant_ad_free;
      Button btnGrantAdFree = ViewBindings.findChildViewById(rootView, id);
      if (btnGrantAdFree == null) {
        break missingId;
      }

      id = R.id.btn_refresh;
      Button btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.btn_test_banner;
      Button btnTestBanner = ViewBindings.findChildViewById(rootView, id);
      if (btnTestBanner == null) {
        break missingId;
      }

      id = R.id.btn_test_feed;
      Button btnTestFeed = ViewBindings.findChildViewById(rootView, id);
      if (btnTestFeed == null) {
        break missingId;
      }

      id = R.id.btn_test_interstitial;
      Button btnTestInterstitial = ViewBindings.findChildViewById(rootView, id);
      if (btnTestInterstitial == null) {
        break missingId;
      }

      id = R.id.btn_test_reward;
      Button btnTestReward = ViewBindings.findChildViewById(rootView, id);
      if (btnTestReward == null) {
        break missingId;
      }

      id = R.id.btn_test_splash;
      Button btnTestSplash = ViewBindings.findChildViewById(rootView, id);
      if (btnTestSplash == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      return new ActivityAdTestBinding((LinearLayout) rootView, btnClearAdFree, btnClearSession,
          btnGrantAdFree, btnRefresh, btnTestBanner, btnTestFeed, btnTestInterstitial,
          btnTestReward, btnTestSplash, tvStatus);
    }
    // id still holds the lookup that failed, and getResourceName turns it into package:type/entry
    // form. If btn_refresh is absent, the first three lookups succeed and the message reads
    // "Missing required view with ID: com.zalletix.nom:id/btn_refresh".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
