/*
 * Binds the item_banner layout, whose root is a CardView holding an indicator LinearLayout, an
 * ImageView and two TextViews. An inflate overload builds the root and passes it to bind, which
 * looks up the four children in order and throws, naming the first one absent.
 * ItemBannerPageBinding uses the same four resource IDs but inflates item_banner_page instead.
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

public final class ItemBannerBinding implements ViewBinding {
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
   * Private; bind calls it only once every lookup has returned a view.
   */
  private ItemBannerBinding(@NonNull CardView rootView, @NonNull LinearLayout indicatorLayout,
      @NonNull ImageView ivBanner, @NonNull TextView tvBannerRemarks,
      @NonNull TextView tvBannerTitle) {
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
  public static ItemBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the return value is the CardView root rather than parent.
    View root = inflater.inflate(R.layout.item_banner, parent, false);
    // Needs a non-null parent when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBannerBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below.
    int id;
    missingId: {
      // bind checks only the root type and these four IDs, not which layout produced the view, so
      // any CardView root whose children carry these IDs binds successfully.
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

      // Throws ClassCastException if the root is not a CardView.
      return new ItemBannerBinding((CardView) rootView, indicatorLayout, ivBanner, tvBannerRemarks,
          tvBannerTitle);
    }
    // id holds whichever of the four IDs failed first, for example ivBanner when indicatorLayout
    // was found but the image was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
