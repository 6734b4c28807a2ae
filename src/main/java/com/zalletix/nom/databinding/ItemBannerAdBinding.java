/*
 * Binds the item_banner_ad layout, whose root is a FrameLayout holding a FrameLayout container and
 * two LinearLayout children, errorLayout and loadingLayout. An inflate overload builds the root
 * and passes it to bind, which finds the three children in order. A missing child stops the
 * lookups and raises an exception naming it; otherwise the binding holds all three.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class ItemBannerAdBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * bind finds this container by ID among the root's children, so it is a separate view from
   * rootView even though both are FrameLayouts.
   */
  @NonNull
  public final FrameLayout bannerAdContainer;

  /**
   * bind sets errorLayout and loadingLayout independently, so keeping only one of them visible is
   * the caller's job.
   */
  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final LinearLayout loadingLayout;

  private ItemBannerAdBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bannerAdContainer, @NonNull LinearLayout errorLayout,
      @NonNull LinearLayout loadingLayout) {
    this.rootView = rootView;
    this.bannerAdContainer = bannerAdContainer;
    this.errorLayout = errorLayout;
    this.loadingLayout = loadingLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBannerAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBannerAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the result is the layout's root and not parent.
    View root = inflater.inflate(R.layout.item_banner_ad, parent, false);
    // A null parent with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBannerAdBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below.
    int id;
    missingId: {
      // Checked in this order; if error_layout and loading_layout are both absent, only
      // error_layout is reported.
      id = R.id.banner_ad_container;
      FrameLayout bannerAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdContainer == null) {
        break missingId;
      }

      id = R.id.error_layout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root and throws ClassCastException otherwise.
      return new ItemBannerAdBinding((FrameLayout) rootView, bannerAdContainer, errorLayout,
          loadingLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
