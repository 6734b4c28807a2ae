/*
 * Binds the item_banner_page layout, whose root is a CardView with an indicator LinearLayout, an
 * ImageView and two TextViews. inflate builds the root and passes it to bind, which finds the
 * children in a fixed order and either builds the binding or throws, naming the first absent ID.
 * The IDs and field types are the same as in ItemBannerBinding; only the inflated layout resource
 * differs.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class ItemBannerPageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LinearLayout indicatorLayout;

  @NonNull
  public final ImageView ivBanner;

  @NonNull
  public final TextView tvBannerRemarks;

  @NonNull
  public final TextView tvBannerTitle;

  /**
   * Reached only from bind, so every argument is a view that was actually found.
   */
  private ItemBannerPageBinding(@NonNull CardView rootView,
      @NonNull LinearLayout indicatorLayout, @NonNull ImageView ivBanner,
      @NonNull TextView tvBannerRemarks, @NonNull TextView tvBannerTitle) {
    this.rootView = rootView;
    this.indicatorLayout = indicatorLayout;
    this.ivBanner = ivBanner;
    this.tvBannerRemarks = tvBannerRemarks;
    this.tvBannerTitle = tvBannerTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBannerPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBannerPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so this call returns the layout's own root; parent, when given, only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.item_banner_page, parent, false);
    // attachToParent true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBannerPageBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below.
    int id;
    missingId: {
      // Because item_banner uses the same IDs, bind here also accepts a CardView inflated from
      // that layout; nothing checks which layout the root came from.
      id = R.id.indicatorLayout;
      LinearLayout indicatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (indicatorLayout == null) {
        break missingId;
      }

      id = R.id.ivBanner;
      ImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.tvBannerRemarks;
      TextView tvBannerRemarks = ViewBindings.findChildViewById(rootView, id);
      if (tvBannerRemarks == null) {
        break missingId;
      }

      id = R.id.tvBannerTitle;
      TextView tvBannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBannerTitle == null) {
        break missingId;
      }

      // The cast requires a CardView root and throws ClassCastException otherwise, even when all
      // four children were found.
      return new ItemBannerPageBinding((CardView) rootView, indicatorLayout, ivBanner,
          tvBannerRemarks, tvBannerTitle);
    }
    // id still holds the ID of the lookup that broke out; for example, if only tvBannerTitle is
    // missing, the message names tvBannerTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
