/*
 * Binds the share-options dialog: a root LinearLayout containing two LinearLayout children with
 * the ids layout_copy_link and layout_generate_poster. inflate expands
 * R.layout.dialog_share_options and calls bind. bind resolves both ids in order and throws on the
 * first one that is absent, so a returned instance never holds a null child. The private
 * constructor only stores the three views, so bind is the only path that creates an instance.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class DialogShareOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutCopyLink;

  @NonNull
  public final LinearLayout layoutGeneratePoster;

  private DialogShareOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutCopyLink, @NonNull LinearLayout layoutGeneratePoster) {
    this.rootView = rootView;
    this.layoutCopyLink = layoutCopyLink;
    this.layoutGeneratePoster = layoutGeneratePoster;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root, not parent, because the inflater is never asked to attach. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_share_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareOptionsBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out to report its id.
    int id;
    missingId: {
      id = R.id.layout_copy_link;
      LinearLayout layoutCopyLink = ViewBindings.findChildViewById(rootView, id);
      if (layoutCopyLink == null) {
        break missingId;
      }

      // Looked up second, so when both rows are missing only layout_copy_link is reported.
      id = R.id.layout_generate_poster;
      LinearLayout layoutGeneratePoster = ViewBindings.findChildViewById(rootView, id);
      if (layoutGeneratePoster == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the tree's root is a LinearLayout, even
      // after both lookups pass.
      return new DialogShareOptionsBinding((LinearLayout) rootView, layoutCopyLink,
          layoutGeneratePoster);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
