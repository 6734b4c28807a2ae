/*
 * Binds the error-test screen's layout to typed fields. inflate builds
 * R.layout.activity_error_test and passes the root to bind. bind resolves five buttons and a
 * FrameLayout by id, then hands them with the root, cast to LinearLayout, to the private
 * constructor. If any view is absent, binding stops with a NullPointerException naming the first
 * one not found.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class ActivityErrorTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnHideError;

  @NonNull
  public final Button btnTestNetworkError;

  @NonNull
  public final Button btnTestParseFailed;

  @NonNull
  public final Button btnTestPlaybackFailed;

  @NonNull
  public final Button btnTestVideoNotFound;

  @NonNull
  public final FrameLayout mockPlayerContainer;

  /**
   * Assigns the views without further checks. bind has already confirmed that each one is
   * non-null.
   */
  private ActivityErrorTestBinding(@NonNull LinearLayout rootView, @NonNull Button btnHideError,
      @NonNull Button btnTestNetworkError, @NonNull Button btnTestParseFailed,
      @NonNull Button btnTestPlaybackFailed, @NonNull Button btnTestVideoNotFound,
      @NonNull FrameLayout mockPlayerContainer) {
    this.rootView = rootView;
    this.btnHideError = btnHideError;
    this.btnTestNetworkError = btnTestNetworkError;
    this.btnTestParseFailed = btnTestParseFailed;
    this.btnTestPlaybackFailed = btnTestPlaybackFailed;
    this.btnTestVideoNotFound = btnTestVideoNotFound;
    this.mockPlayerContainer = mockPlayerContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityErrorTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is left detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityErrorTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, when given, only shapes the root's layout params here. Attaching happens in the
    // next step and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_error_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityErrorTestBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is updated before every lookup, so after a break it holds the first missing id in the
    // listed order. For example, with btn_hide_error and mock_player_container both absent, the
    // error names btn_hide_error.
    missingId: {
      id = R.id.btn_hide_error;
      Button btnHideError = ViewBindings.findChildViewById(rootView, id);
      if (btnHideError == null) {
        break missingId;
      }

      id = R.id.btn_test_network_error;
      Button btnTestNetworkError = ViewBindings.findChildViewById(rootView, id);
      if (btnTestNetworkError == null) {
        break missingId;
      }

      id = R.id.btn_test_parse_failed;
      Button btnTestParseFailed = ViewBindings.findChildViewById(rootView, id);
      if (btnTestParseFailed == null) {
        break missingId;
      }

      id = R.id.btn_test_playback_failed;
      Button btnTestPlaybackFailed = ViewBindings.findChildViewById(rootView, id);
      if (btnTestPlaybackFailed == null) {
        break missingId;
      }

      id = R.id.btn_test_video_not_found;
      Button btnTestVideoNotFound = ViewBindings.findChildViewById(rootView, id);
      if (btnTestVideoNotFound == null) {
        break missingId;
      }

      id = R.id.mock_player_container;
      FrameLayout mockPlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (mockPlayerContainer == null) {
        break missingId;
      }

      // Runs only after all six views were found. The root must be a LinearLayout for the cast to
      // succeed.
      return new ActivityErrorTestBinding((LinearLayout) rootView, btnHideError,
          btnTestNetworkError, btnTestParseFailed, btnTestPlaybackFailed, btnTestVideoNotFound,
          mockPlayerContainer);
    }
    // Converts the id to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
