/*
 * Gives typed access to the avatar-selection dialog: a close ImageView, two LinearLayout panels
 * and a RecyclerView under a root LinearLayout. inflate expands R.layout.dialog_select_avatar and
 * passes the result to bind. bind resolves the four children in a fixed order and throws a
 * NullPointerException naming the first id it cannot find. All references are final, so visibility
 * or adapter changes are made on the views themselves, and this class holds no other state.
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

public final class DialogSelectAvatarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final LinearLayout layoutLoading;

  @NonNull
  public final RecyclerView rvAvatars;

  private DialogSelectAvatarBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull LinearLayout layoutEmpty, @NonNull LinearLayout layoutLoading,
      @NonNull RecyclerView rvAvatars) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.layoutEmpty = layoutEmpty;
    this.layoutLoading = layoutLoading;
    this.rvAvatars = rvAvatars;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root proper layout params while
    // still returning the root itself. addView below attaches it only on request, and it fails if
    // parent is null.
    View root = inflater.inflate(R.layout.dialog_select_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectAvatarBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out to report its id.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      LinearLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.rv_avatars;
      // findChildViewById is generic, so a view with this id of another class fails the assignment
      // with ClassCastException before the null check runs.
      RecyclerView rvAvatars = ViewBindings.findChildViewById(rootView, id);
      if (rvAvatars == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. The cast requires the layout root to be a
      // LinearLayout.
      return new DialogSelectAvatarBinding((LinearLayout) rootView, ivClose, layoutEmpty,
          layoutLoading, rvAvatars);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
