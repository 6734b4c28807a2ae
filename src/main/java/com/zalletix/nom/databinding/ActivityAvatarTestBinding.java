/*
 * Binds the activity_avatar_test layout: a LinearLayout root with three Buttons. The inflate
 * overloads inflate the layout and pass its root to bind. bind finds the three buttons in a fixed
 * order and builds the object only when all of them exist; otherwise it throws with the name of
 * the first missing id.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class ActivityAvatarTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnShowEmpty;

  @NonNull
  public final Button btnShowLoading;

  @NonNull
  public final Button btnShowWithData;

  private ActivityAvatarTestBinding(@NonNull LinearLayout rootView, @NonNull Button btnShowEmpty,
      @NonNull Button btnShowLoading, @NonNull Button btnShowWithData) {
    this.rootView = rootView;
    this.btnShowEmpty = btnShowEmpty;
    this.btnShowLoading = btnShowLoading;
    this.btnShowWithData = btnShowWithData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAvatarTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAvatarTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params to the root and is never attached here. When attachToParent
    // is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.activity_avatar_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAvatarTestBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.btn_show_empty;
      // findChildViewById is generic, so the assignment itself casts its result. A view with this
      // id that is not a Button fails here with ClassCastException instead of the missing-view
      // error.
      Button btnShowEmpty = ViewBindings.findChildViewById(rootView, id);
      if (btnShowEmpty == null) {
        break missingId;
      }

      id = R.id.btn_show_loading;
      Button btnShowLoading = ViewBindings.findChildViewById(rootView, id);
      if (btnShowLoading == null) {
        break missingId;
      }

      id = R.id.btn_show_with_data;
      Button btnShowWithData = ViewBindings.findChildViewById(rootView, id);
      if (btnShowWithData == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The cast needs the layout root to be a
      // LinearLayout.
      return new ActivityAvatarTestBinding((LinearLayout) rootView, btnShowEmpty, btnShowLoading,
          btnShowWithData);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
