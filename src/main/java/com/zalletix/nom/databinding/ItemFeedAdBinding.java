/*
 * Binds the item_feed_ad layout, whose FrameLayout root carries an ad label, an error
 * LinearLayout, a FrameLayout ad container and a loading LinearLayout. getRoot returns the
 * FrameLayout root, and bind casts the given view to that type. inflate creates the tree and
 * delegates to bind, which checks the four children in turn.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class ItemFeedAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView adLabel;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final FrameLayout feedAdContainer;

  @NonNull
  public final LinearLayout loadingLayout;

  private ItemFeedAdBinding(@NonNull FrameLayout rootView, @NonNull TextView adLabel,
      @NonNull LinearLayout errorLayout, @NonNull FrameLayout feedAdContainer,
      @NonNull LinearLayout loadingLayout) {
    this.rootView = rootView;
    this.adLabel = adLabel;
    this.errorLayout = errorLayout;
    this.feedAdContainer = feedAdContainer;
    this.loadingLayout = loadingLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false keeps the root detached but still gives it
    // layout parameters that suit parent. The explicit addView below does the attaching.
    View root = inflater.inflate(R.layout.item_feed_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedAdBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The id is updated before every lookup, so a break leaves it on the first absent child.
      // With ad_label and error_layout present but feed_ad_container gone, the error names
      // feed_ad_container.
      id = R.id.ad_label;
      TextView adLabel = ViewBindings.findChildViewById(rootView, id);
      if (adLabel == null) {
        break missingId;
      }

      id = R.id.error_layout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.feed_ad_container;
      FrameLayout feedAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (feedAdContainer == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw ClassCastException.
      return new ItemFeedAdBinding((FrameLayout) rootView, adLabel, errorLayout, feedAdContainer,
          loadingLayout);
    }
    // The id from the failed lookup becomes a readable resource name in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
