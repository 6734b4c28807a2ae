/*
 * Binds the activity_category_filter layout, a ConstraintLayout root, to 26 typed child views.
 * These are five HorizontalScrollViews, each paired by name with a LinearLayout container, plus a
 * SwipeRefreshLayout, a RecyclerView, loading and empty views, back and search icons, a title bar
 * and eight TextViews. inflate produces the root, detached or attached, and passes it to bind.
 * bind looks up the children by id one at a time and constructs the object only if every lookup
 * succeeds. Any absence ends binding with an exception naming the first missing id; after that the
 * object keeps only final view references.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class ActivityCategoryFilterBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the inflated root to it, and getRoot returns it
   * with that type, so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The five container fields are LinearLayouts found by id. bind only checks that they exist, and
   * nothing here adds or removes their children.
   */
  @NonNull
  public final LinearLayout containerArea;

  @NonNull
  public final LinearLayout containerClass;

  @NonNull
  public final LinearLayout containerSort;

  @NonNull
  public final LinearLayout containerSubcategory;

  @NonNull
  public final LinearLayout containerYear;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final LinearLayout filterContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final RecyclerView rvVideos;

  @NonNull
  public final HorizontalScrollView scrollArea;

  @NonNull
  public final HorizontalScrollView scrollClass;

  @NonNull
  public final HorizontalScrollView scrollSort;

  @NonNull
  public final HorizontalScrollView scrollSubcategory;

  @NonNull
  public final HorizontalScrollView scrollYear;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * A second ConstraintLayout, distinct from the root. The two are told apart only by how they are
   * reached: the root is the view passed to bind, while this one is found by its id.
   */
  @NonNull
  public final ConstraintLayout titleBar;

  /**
   * All eight TextViews are found by id alone. The binding keeps no record of which container
   * holds which view, so any grouping comes from the layout file.
   */
  @NonNull
  public final TextView tvAreaAll;

  @NonNull
  public final TextView tvSortDefault;

  @NonNull
  public final TextView tvSortHot;

  @NonNull
  public final TextView tvSortScore;

  @NonNull
  public final TextView tvSortTime;

  @NonNull
  public final TextView tvSubcategoryAll;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvYearAll;

  /**
   * Twenty-six positional child parameters, several sharing a type: seven LinearLayouts, five
   * HorizontalScrollViews and eight TextViews. The order in bind's call must match this list
   * exactly, because swapping two same-typed arguments compiles and binds the wrong view without
   * any error.
   */
  private ActivityCategoryFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout containerArea, @NonNull LinearLayout containerClass,
      @NonNull LinearLayout containerSort, @NonNull LinearLayout containerSubcategory,
      @NonNull LinearLayout containerYear, @NonNull LinearLayout emptyView,
      @NonNull LinearLayout filterContainer, @NonNull ImageView ivBack, @NonNull ImageView ivSearch,
      @NonNull FrameLayout loadingView, @NonNull RecyclerView rvVideos,
      @NonNull HorizontalScrollView scrollArea, @NonNull HorizontalScrollView scrollClass,
      @NonNull HorizontalScrollView scrollSort,
      @NonNull HorizontalScrollView scrollSubcategory, @NonNull HorizontalScrollView scrollYear,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull ConstraintLayout titleBar,
      @NonNull TextView tvAreaAll, @NonNull TextView tvSortDefault, @NonNull TextView tvSortHot,
      @NonNull TextView tvSortScore, @NonNull TextView tvSortTime,
      @NonNull TextView tvSubcategoryAll, @NonNull TextView tvTitle, @NonNull TextView tvYearAll) {
    this.rootView = rootView;
    this.containerArea = containerArea;
    this.containerClass = containerClass;
    this.containerSort = containerSort;
    this.containerSubcategory = containerSubcategory;
    this.containerYear = containerYear;
    this.emptyView = emptyView;
    this.filterContainer = filterContainer;
    this.ivBack = ivBack;
    this.ivSearch = ivSearch;
    this.loadingView = loadingView;
    this.rvVideos = rvVideos;
    this.scrollArea = scrollArea;
    this.scrollClass = scrollClass;
    this.scrollSort = scrollSort;
    this.scrollSubcategory = scrollSubcategory;
    this.scrollYear = scrollYear;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.titleBar = titleBar;
    this.tvAreaAll = tvAreaAll;
    this.tvSortDefault = tvSortDefault;
    this.tvSortHot = tvSortHot;
    this.tvSortScore = tvSortScore;
    this.tvSortTime = tvSortTime;
    this.tvSubcategoryAll = tvSubcategoryAll;
    this.tvTitle = tvTitle;
    this.tvYearAll = tvYearAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCategoryFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root comes back detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCategoryFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent only so the inflater can build the root's layout params, and never lets the
    // inflater attach. Attaching, if asked for, happens in the next step, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_category_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCategoryFilterBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the error.
    int id;
    missingId: {
      id = R.id.container_area;
      // Lookups run in a fixed order and stop at the first null. A layout lacking both
      // container_sort and tv_title reports only container_sort, because it is checked first.
      LinearLayout containerArea = ViewBindings.findChildViewById(rootView, id);
      if (containerArea == null) {
        break missingId;
      }

      id = R.id.container_class;
      LinearLayout containerClass = ViewBindings.findChildViewById(rootView, id);
      if (containerClass == null) {
        break missingId;
      }

      id = R.id.container_sort;
      LinearLayout containerSort = ViewBindings.findChildViewById(rootView, id);
      if (containerSort == null) {
        break missingId;
      }

      id = R.id.container_subcategory;
      LinearLayout containerSubcategory = ViewBindings.findChildViewById(rootView, id);
      if (containerSubcategory == null) {
        break missingId;
      }

      id = R.id.container_year;
      LinearLayout containerYear = ViewBindings.findChildViewById(rootView, id);
      if (containerYear == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.filter_container;
      LinearLayout filterContainer = ViewBindings.findChildViewById(rootView, id);
      if (filterContainer == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.loading_view;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.rv_videos;
      // findChildViewById is generic and the assignment casts its result. An id that exists on a
      // view of another class therefore fails here with ClassCastException rather than with the
      // missing-view message.
      RecyclerView rvVideos = ViewBindings.findChildViewById(rootView, id);
      if (rvVideos == null) {
        break missingId;
      }

      id = R.id.scroll_area;
      HorizontalScrollView scrollArea = ViewBindings.findChildViewById(rootView, id);
      if (scrollArea == null) {
        break missingId;
      }

      id = R.id.scroll_class;
      HorizontalScrollView scrollClass = ViewBindings.findChildViewById(rootView, id);
      if (scrollClass == null) {
        break missingId;
      }

      id = R.id.scroll_sort;
      HorizontalScrollView scrollSort = ViewBindings.findChildViewById(rootView, id);
      if (scrollSort == null) {
        break missingId;
      }

      id = R.id.scroll_subcategory;
      HorizontalScrollView scrollSubcategory = ViewBindings.findChildViewById(rootView, id);
      if (scrollSubcategory == null) {
        break missingId;
      }

      id = R.id.scroll_year;
      HorizontalScrollView scrollYear = ViewBindings.findChildViewById(rootView, id);
      if (scrollYear == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      // This id is camelCase, unlike its neighbours, so R.id.swipeRefreshLayout and the error text
      // use that spelling. Renaming it in the layout means renaming it here as well.
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_area_all;
      TextView tvAreaAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaAll == null) {
        break missingId;
      }

      id = R.id.tv_sort_default;
      TextView tvSortDefault = ViewBindings.findChildViewById(rootView, id);
      if (tvSortDefault == null) {
        break missingId;
      }

      id = R.id.tv_sort_hot;
      TextView tvSortHot = ViewBindings.findChildViewById(rootView, id);
      if (tvSortHot == null) {
        break missingId;
      }

      id = R.id.tv_sort_score;
      TextView tvSortScore = ViewBindings.findChildViewById(rootView, id);
      if (tvSortScore == null) {
        break missingId;
      }

      id = R.id.tv_sort_time;
      TextView tvSortTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSortTime == null) {
        break missingId;
      }

      id = R.id.tv_subcategory_all;
      TextView tvSubcategoryAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSubcategoryAll == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_year_all;
      TextView tvYearAll = ViewBindings.findChildViewById(rootView, id);
      if (tvYearAll == null) {
        break missingId;
      }

      // Runs only after all 26 lookups passed. The root cast comes last, so a root of the wrong
      // type is reported only when every child is present.
      return new ActivityCategoryFilterBinding((ConstraintLayout) rootView, containerArea,
          containerClass, containerSort, containerSubcategory, containerYear, emptyView,
          filterContainer, ivBack, ivSearch, loadingView, rvVideos, scrollArea, scrollClass,
          scrollSort, scrollSubcategory, scrollYear, swipeRefreshLayout, titleBar, tvAreaAll,
          tvSortDefault, tvSortHot, tvSortScore, tvSortTime, tvSubcategoryAll, tvTitle, tvYearAll);
    }
    // If scroll_year is absent, fifteen lookups succeed and id stays R.id.scroll_year. The message
    // then reads "Missing required view with ID: com.zalletix.nom:id/scroll_year", and the views
    // already found are discarded.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view in this binding is reported as a NullPointerException, so a catch site
    // cannot tell it apart from other null errors by type alone.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
