/*
 * Gives the startup failure screen typed fields for the views in
 * R.layout.activity_startup_failure: exit and retry buttons, a native error layout, a progress bar
 * and a WebView, all under a RelativeLayout root. inflate passes the new root to bind, which finds
 * the five children in order and builds the binding, or throws NullPointerException naming the
 * first missing id. The WebView is only referenced here; nothing in this class loads content into
 * it.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class ActivityStartupFailureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnExit;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final LinearLayout nativeErrorLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webview;

  /**
   * Called only by bind once all five lookups succeed. btnExit and btnRetry share a type, so their
   * order in the call must match these parameters.
   */
  private ActivityStartupFailureBinding(@NonNull RelativeLayout rootView, @NonNull Button btnExit,
      @NonNull Button btnRetry, @NonNull LinearLayout nativeErrorLayout,
      @NonNull ProgressBar progressBar, @NonNull WebView webview) {
    this.rootView = rootView;
    this.btnExit = btnExit;
    this.btnRetry = btnRetry;
    this.nativeErrorLayout = nativeErrorLayout;
    this.progressBar = progressBar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartupFailureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStartupFailureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the returned view the layout root that bind expects, while
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_startup_failure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStartupFailureBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id left in "id".
    int id;
    // btn_exit is looked up first and webview last; the first absent id ends the search.
    missingId: {
      id = R.id.btn_exit;
      Button btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.btn_retry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.native_error_layout;
      LinearLayout nativeErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (nativeErrorLayout == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ActivityStartupFailureBinding((RelativeLayout) rootView, btnExit, btnRetry,
          nativeErrorLayout, progressBar, webview);
    }
    // The thrown message ends with the missing view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
