/*
 * Binds the cast device selection dialog. Its LinearLayout root holds a refresh icon, two
 * LinearLayout panels (layout_no_devices and layout_searching), a RecyclerView and cancel and
 * title labels. inflate builds the tree from R.layout.dialog_cast_device_selection and passes it
 * to bind. bind returns the holder once every ID resolves, or throws a NullPointerException naming
 * the first one missing. The holder does not change after construction; all behaviour, including
 * which panel is visible, lives in whatever code uses the fields.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class DialogCastDeviceSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRefresh;

  /**
   * Both panels are bound whatever their current visibility. The binding never toggles them, so
   * showing one and hiding the other is the caller's job.
   */
  @NonNull
  public final LinearLayout layoutNoDevices;

  @NonNull
  public final LinearLayout layoutSearching;

  /**
   * No adapter is attached here, so the list stays empty until the caller sets one.
   */
  @NonNull
  public final RecyclerView rvCastDevices;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvTitle;

  /**
   * The constructor is private, so every instance passes through bind's null checks first.
   */
  private DialogCastDeviceSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivRefresh, @NonNull LinearLayout layoutNoDevices,
      @NonNull LinearLayout layoutSearching, @NonNull RecyclerView rvCastDevices,
      @NonNull TextView tvCancel, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivRefresh = ivRefresh;
    this.layoutNoDevices = layoutNoDevices;
    this.layoutSearching = layoutSearching;
    this.rvCastDevices = rvCastDevices;
    this.tvCancel = tvCancel;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCastDeviceSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no container layout params; they must come from wherever
    // the view is later added.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCastDeviceSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, and the explicit addView below decides attachment. A true
    // attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.dialog_cast_device_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCastDeviceSelectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // IDs are checked in field order, and the first miss leaves the block with id still set to
      // it. For example, a layout lacking rv_cast_devices exits at the fourth check and reports
      // that name.
      id = R.id.iv_refresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.layout_no_devices;
      LinearLayout layoutNoDevices = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoDevices == null) {
        break missingId;
      }

      id = R.id.layout_searching;
      LinearLayout layoutSearching = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearching == null) {
        break missingId;
      }

      id = R.id.rv_cast_devices;
      RecyclerView rvCastDevices = ViewBindings.findChildViewById(rootView, id);
      if (rvCastDevices == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This line is reached only when all six lookups succeed. The cast requires the layout root
      // to be a LinearLayout.
      return new DialogCastDeviceSelectionBinding((LinearLayout) rootView, ivRefresh,
          layoutNoDevices, layoutSearching, rvCastDevices, tvCancel, tvTitle);
    }
    // getResourceName converts the failing ID to its readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
