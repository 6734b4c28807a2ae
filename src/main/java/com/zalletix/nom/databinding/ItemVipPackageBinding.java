/*
 * Binds the item_vip_package layout: a LinearLayout root with text views for a package's name,
 * days and points, plus a recommend label. The inflate overloads build the tree and end in bind.
 * bind resolves the four children by id and throws a NullPointerException naming the first missing
 * one, so a constructed binding has every field set.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class ItemVipPackageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPackageDays;

  @NonNull
  public final TextView tvPackageName;

  @NonNull
  public final TextView tvPackagePoints;

  @NonNull
  public final TextView tvRecommend;

  private ItemVipPackageBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvPackageDays, @NonNull TextView tvPackageName,
      @NonNull TextView tvPackagePoints, @NonNull TextView tvRecommend) {
    this.rootView = rootView;
    this.tvPackageDays = tvPackageDays;
    this.tvPackageName = tvPackageName;
    this.tvPackagePoints = tvPackagePoints;
    this.tvRecommend = tvRecommend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVipPackageBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and no attachment, so the root gets no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVipPackageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the inflated root rather than parent, which bind needs;
    // attachment is done by the addView below instead.
    View root = inflater.inflate(R.layout.item_vip_package, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVipPackageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup overwrites id before it runs, so a break leaves id on the failing view; for
    // example, if tv_package_points and tv_recommend are both missing, the report names
    // tv_package_points.
    missingId: {
      id = R.id.tv_package_days;
      TextView tvPackageDays = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageDays == null) {
        break missingId;
      }

      id = R.id.tv_package_name;
      TextView tvPackageName = ViewBindings.findChildViewById(rootView, id);
      if (tvPackageName == null) {
        break missingId;
      }

      id = R.id.tv_package_points;
      TextView tvPackagePoints = ViewBindings.findChildViewById(rootView, id);
      if (tvPackagePoints == null) {
        break missingId;
      }

      id = R.id.tv_recommend;
      TextView tvRecommend = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommend == null) {
        break missingId;
      }

      return new ItemVipPackageBinding((LinearLayout) rootView, tvPackageDays, tvPackageName,
          tvPackagePoints, tvRecommend);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
