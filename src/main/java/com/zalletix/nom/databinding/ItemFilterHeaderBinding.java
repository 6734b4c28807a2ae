/*
 * Gives typed access to the item_filter_header layout, a LinearLayout root under which bind
 * expects four LinearLayout containers, four HorizontalScrollViews and seven TextViews, named for
 * area, class, sort and year. inflate produces the view tree and passes it to bind. bind looks up
 * all fifteen children in a set order and builds the binding only when every one is found. A
 * single missing id aborts the whole bind with an exception naming that id.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class ItemFilterHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The container fields come in a group of four named area, class, sort and year. bind only
   * requires each id to exist somewhere under the root, not any particular nesting.
   */
  @NonNull
  public final LinearLayout containerArea;

  @NonNull
  public final LinearLayout containerClass;

  @NonNull
  public final LinearLayout containerSort;

  @NonNull
  public final LinearLayout containerYear;

  /**
   * The scroll fields use the same four group names as the containers, and each is found by its
   * own id.
   */
  @NonNull
  public final HorizontalScrollView scrollArea;

  @NonNull
  public final HorizontalScrollView scrollClass;

  @NonNull
  public final HorizontalScrollView scrollSort;

  @NonNull
  public final HorizontalScrollView scrollYear;

  /**
   * The area, class and year groups each have a single "all" TextView, while the sort group has
   * four: default, hot, score and time.
   */
  @NonNull
  public final TextView tvAreaAll;

  @NonNull
  public final TextView tvClassAll;

  @NonNull
  public final TextView tvSortDefault;

  @NonNull
  public final TextView tvSortHot;

  @NonNull
  public final TextView tvSortScore;

  @NonNull
  public final TextView tvSortTime;

  @NonNull
  public final TextView tvYearAll;

  /**
   * The constructor is private, so instances come only from bind, which passes it non-null views
   * for all fifteen fields.
   */
  private ItemFilterHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerArea, @NonNull LinearLayout containerClass,
      @NonNull LinearLayout containerSort, @NonNull LinearLayout containerYear,
      @NonNull HorizontalScrollView scrollArea, @NonNull HorizontalScrollView scrollClass,
      @NonNull HorizontalScrollView scrollSort, @NonNull HorizontalScrollView scrollYear,
      @NonNull TextView tvAreaAll, @NonNull TextView tvClassAll, @NonNull TextView tvSortDefault,
      @NonNull TextView tvSortHot, @NonNull TextView tvSortScore, @NonNull TextView tvSortTime,
      @NonNull TextView tvYearAll) {
    this.rootView = rootView;
    this.containerArea = containerArea;
    this.containerClass = containerClass;
    this.containerSort = containerSort;
    this.containerYear = containerYear;
    this.scrollArea = scrollArea;
    this.scrollClass = scrollClass;
    this.scrollSort = scrollSort;
    this.scrollYear = scrollYear;
    this.tvAreaAll = tvAreaAll;
    this.tvClassAll = tvClassAll;
    this.tvSortDefault = tvSortDefault;
    this.tvSortHot = tvSortHot;
    this.tvSortScore = tvSortScore;
    this.tvSortTime = tvSortTime;
    this.tvYearAll = tvYearAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attach set to false, so parent only shapes its layout parameters.
    // Attachment is left to the next step.
    View root = inflater.inflate(R.layout.item_filter_header, parent, false);
    if (attachToParent) {
      // This is reached only when attachToParent is true, and parent must then be non-null or
      // addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is reassigned before each of the fifteen lookups. Whenever a lookup returns null, the
      // break leaves the labelled block with id naming exactly that child, and the code after the
      // block reports it.
      id = R.id.container_area;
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

      id = R.id.container_year;
      LinearLayout containerYear = ViewBindings.findChildViewById(rootView, id);
      if (containerYear == null) {
        break missingId;
      }

      // Scroll views are looked up after all four containers. For example, if every container is
      // present but scroll_sort is missing, id is R.id.scroll_sort at the break and that name
      // reaches the message.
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

      id = R.id.scroll_year;
      HorizontalScrollView scrollYear = ViewBindings.findChildViewById(rootView, id);
      if (scrollYear == null) {
        break missingId;
      }

      id = R.id.tv_area_all;
      TextView tvAreaAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAreaAll == null) {
        break missingId;
      }

      id = R.id.tv_class_all;
      TextView tvClassAll = ViewBindings.findChildViewById(rootView, id);
      if (tvClassAll == null) {
        break missingId;
      }

      // The four sort TextViews are checked one after another in the order default, hot, score,
      // time, so the first of them that is absent is the one reported.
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

      id = R.id.tv_year_all;
      TextView tvYearAll = ViewBindings.findChildViewById(rootView, id);
      if (tvYearAll == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException otherwise. Every view
      // passed here was checked for null above.
      return new ItemFilterHeaderBinding((LinearLayout) rootView, containerArea, containerClass,
          containerSort, containerYear, scrollArea, scrollClass, scrollSort, scrollYear, tvAreaAll,
          tvClassAll, tvSortDefault, tvSortHot, tvSortScore, tvSortTime, tvYearAll);
    }
    // The exception message is built from the full resource name of whichever id caused the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
