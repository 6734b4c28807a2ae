/*
 * Gives typed access to the views of the fragment_ranking layout. inflate builds the view tree and
 * passes its root to bind. bind finds eight child views by id in a fixed order, then hands them to
 * the private constructor along with the root cast to ConstraintLayout. Callers then use the
 * public final fields and getRoot. A missing id ends bind with a NullPointerException naming that
 * id, so no field of a returned binding is null.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zalletix.nom.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentRankingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  /**
   * Typed as Button, so the view at btn_retry must be a Button or a subclass, or the lookup in
   * bind throws a ClassCastException.
   */
  @NonNull
  public final Button btnRetry;

  @NonNull
  public final CardView contentContainer;

  /**
   * The empty view, the error view and the content container are held side by side. The binding
   * itself never changes their visibility.
   */
  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final LinearLayout errorView;

  @NonNull
  public final ImageView ivRankingHeader;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * The view at view_pager must be this androidx ViewPager class for the typed lookup to succeed.
   */
  @NonNull
  public final ViewPager viewPager;

  private FragmentRankingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnBack,
      @NonNull Button btnRetry, @NonNull CardView contentContainer,
      @NonNull LinearLayout emptyView, @NonNull LinearLayout errorView,
      @NonNull ImageView ivRankingHeader, @NonNull TabLayout tabLayout,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnRetry = btnRetry;
    this.contentContainer = contentContainer;
    this.emptyView = emptyView;
    this.errorView = errorView;
    this.ivRankingHeader = ivRankingHeader;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRankingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. If attachToParent is true, parent must be non-null, or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_ranking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRankingBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view for the error below.
    int id;
    // Lookups run from btn_back through view_pager. The first null breaks out, and the views after
    // it are never searched.
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_retry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.content_container;
      CardView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.error_view;
      LinearLayout errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.iv_ranking_header;
      ImageView ivRankingHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivRankingHeader == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast happens only after all eight children are found. A root that is not a
      // ConstraintLayout throws a ClassCastException here.
      return new FragmentRankingBinding((ConstraintLayout) rootView, btnBack, btnRetry,
          contentContainer, emptyView, errorView, ivRankingHeader, tabLayout, viewPager);
    }
    // Example: if tab_layout is absent but the six ids before it exist, id holds R.id.tab_layout
    // and the message ends in id/tab_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
