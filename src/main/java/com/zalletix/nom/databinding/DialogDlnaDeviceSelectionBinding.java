/*
 * Inflates dialog_dlna_device_selection and resolves a close icon, a RecyclerView and two
 * LinearLayout containers, tvNoDevices and tvSearching, into one holder. bind checks the four
 * children in declaration order and throws on the first one absent, so the public fields are never
 * null.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class DialogDlnaDeviceSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView recyclerDevices;

  /**
   * Typed LinearLayout despite the tv prefix; bind requires the view with this ID to be a
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout tvNoDevices;

  @NonNull
  public final LinearLayout tvSearching;

  private DialogDlnaDeviceSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivClose, @NonNull RecyclerView recyclerDevices,
      @NonNull LinearLayout tvNoDevices, @NonNull LinearLayout tvSearching) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.recyclerDevices = recyclerDevices;
    this.tvNoDevices = tvNoDevices;
    this.tvSearching = tvSearching;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDlnaDeviceSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no container layout params and stays detached until the caller adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDlnaDeviceSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root itself; attaching, if
    // asked, is done by the explicit addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_dlna_device_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDlnaDeviceSelectionBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first records its ID in id, so a break leaves id pointing at the first child
    // not found.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.recycler_devices;
      RecyclerView recyclerDevices = ViewBindings.findChildViewById(rootView, id);
      if (recyclerDevices == null) {
        break missingId;
      }

      id = R.id.tv_no_devices;
      // findChildViewById returns a generic type inferred from this variable, so a view of another
      // class under tv_no_devices fails with ClassCastException at this assignment.
      LinearLayout tvNoDevices = ViewBindings.findChildViewById(rootView, id);
      if (tvNoDevices == null) {
        break missingId;
      }

      id = R.id.tv_searching;
      LinearLayout tvSearching = ViewBindings.findChildViewById(rootView, id);
      if (tvSearching == null) {
        break missingId;
      }

      // The root cast happens only now, after every child lookup has succeeded.
      return new DialogDlnaDeviceSelectionBinding((LinearLayout) rootView, ivClose, recyclerDevices,
          tvNoDevices, tvSearching);
    }
    // Converts the recorded ID into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
