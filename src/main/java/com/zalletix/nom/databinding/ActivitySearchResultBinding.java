/*
 * Maps the activity_search_result layout onto fourteen public view fields and a ConstraintLayout
 * root. inflate builds the hierarchy and hands it to bind. bind resolves each id in turn and
 * either builds the binding or throws naming the first id it could not find. Every field is final
 * and non-null once construction succeeds.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.zalletix.nom.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivitySearchResultBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot. The typed child views are public.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bannerAdContainer;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final ImageView ivEmptyIcon;

  @NonNull
  public final ImageView ivSearchIcon;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final RecyclerView rvSearchResults;

  @NonNull
  public final CardView searchBoxContainer;

  @NonNull
  public final ConstraintLayout searchHeader;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TabLayout tabCategoryFilter;

  @NonNull
  public final TextView tvEmptyText;

  @NonNull
  public final TextView tvSearchKeyword;

  @NonNull
  public final ViewPager2 viewPagerCategory;

  /**
   * Only bind calls this, after every lookup has returned a view.
   */
  private ActivitySearchResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bannerAdContainer, @NonNull TextView btnBack,
      @NonNull LinearLayout emptyView, @NonNull ImageView ivEmptyIcon,
      @NonNull ImageView ivSearchIcon, @NonNull FrameLayout loadingView,
      @NonNull RecyclerView rvSearchResults, @NonNull CardView searchBoxContainer,
      @NonNull ConstraintLayout searchHeader, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TabLayout tabCategoryFilter, @NonNull TextView tvEmptyText,
      @NonNull TextView tvSearchKeyword, @NonNull ViewPager2 viewPagerCategory) {
    this.rootView = rootView;
    this.bannerAdContainer = bannerAdContainer;
    this.btnBack = btnBack;
    this.emptyView = emptyView;
    this.ivEmptyIcon = ivEmptyIcon;
    this.ivSearchIcon = ivSearchIcon;
    this.loadingView = loadingView;
    this.rvSearchResults = rvSearchResults;
    this.searchBoxContainer = searchBoxContainer;
    this.searchHeader = searchHeader;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tabCategoryFilter = tabCategoryFilter;
    this.tvEmptyText = tvEmptyText;
    this.tvSearchKeyword = tvSearchKeyword;
    this.viewPagerCategory = viewPagerCategory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's root for bind. The
    // parent still supplies layout params of the right type.
    View root = inflater.inflate(R.layout.activity_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named in the error.
    int id;
    // Any break leaves this block with id set to the lookup that just failed, so the code after
    // the block can report it.
    missingId: {
      id = R.id.banner_ad_container;
      FrameLayout bannerAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdContainer == null) {
        break missingId;
      }

      id = R.id.btn_back;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.iv_empty_icon;
      ImageView ivEmptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEmptyIcon == null) {
        break missingId;
      }

      id = R.id.iv_search_icon;
      ImageView ivSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchIcon == null) {
        break missingId;
      }

      id = R.id.loading_view;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.rv_search_results;
      RecyclerView rvSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchResults == null) {
        break missingId;
      }

      id = R.id.search_box_container;
      CardView searchBoxContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchBoxContainer == null) {
        break missingId;
      }

      id = R.id.search_header;
      ConstraintLayout searchHeader = ViewBindings.findChildViewById(rootView, id);
      if (searchHeader == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      // Each lookup result is assigned to a typed local. A view found under this id with another
      // class fails with a ClassCastException rather than a null.
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tab_category_filter;
      TabLayout tabCategoryFilter = ViewBindings.findChildViewById(rootView, id);
      if (tabCategoryFilter == null) {
        break missingId;
      }

      id = R.id.tv_empty_text;
      TextView tvEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyText == null) {
        break missingId;
      }

      id = R.id.tv_search_keyword;
      TextView tvSearchKeyword = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchKeyword == null) {
        break missingId;
      }

      id = R.id.view_pager_category;
      ViewPager2 viewPagerCategory = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerCategory == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeeded.
      return new ActivitySearchResultBinding((ConstraintLayout) rootView, bannerAdContainer, btnBack,
          emptyView, ivEmptyIcon, ivSearchIcon, loadingView, rvSearchResults, searchBoxContainer,
          searchHeader, swipeRefreshLayout, tabCategoryFilter, tvEmptyText, tvSearchKeyword,
          viewPagerCategory);
    }
    // Example: if view_pager_category is absent, the first thirteen lookups succeed and the last
    // one breaks. The error then reads "Missing required view with ID: " plus that id's full
    // package:id/view_pager_category name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
