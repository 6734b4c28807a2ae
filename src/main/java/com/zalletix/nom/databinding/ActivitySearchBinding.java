/*
 * Binds the activity_search layout to an object whose final fields hold eighteen of its child
 * views plus the ConstraintLayout root, so callers reach each view without repeated lookups. Both
 * inflate overloads end in bind, which is the only place views are found. bind can also be called
 * directly on a hierarchy inflated elsewhere. Building a binding is all-or-nothing: bind either
 * finds every view or throws, so an instance never carries a null field.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;
import com.google.android.flexbox.FlexboxLayout;

public final class ActivitySearchBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy. It is kept private and handed out only through getRoot, while
   * the child views are public fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final TextView adLoadingText;

  @NonNull
  public final FrameLayout bannerAdContainer;

  @NonNull
  public final TextView btnCancelSearch;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout feedAdErrorLayout;

  @NonNull
  public final LinearLayout feedAdLoadingLayout;

  @NonNull
  public final FlexboxLayout historyContainer;

  @NonNull
  public final FlexboxLayout hotSearchContainer;

  @NonNull
  public final ImageView ivClearSearch;

  @NonNull
  public final ImageView ivSearchIcon;

  @NonNull
  public final RecyclerView rvSearchSuggestions;

  @NonNull
  public final CardView searchBoxContainer;

  @NonNull
  public final NestedScrollView searchContent;

  @NonNull
  public final ConstraintLayout searchHeader;

  @NonNull
  public final TextView tvClearHistory;

  @NonNull
  public final TextView tvHotSearch;

  @NonNull
  public final TextView tvSearchHistory;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * is a found view of the declared type.
   */
  private ActivitySearchBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout adContainer,
      @NonNull TextView adLoadingText, @NonNull FrameLayout bannerAdContainer,
      @NonNull TextView btnCancelSearch, @NonNull EditText etSearch,
      @NonNull LinearLayout feedAdErrorLayout, @NonNull LinearLayout feedAdLoadingLayout,
      @NonNull FlexboxLayout historyContainer, @NonNull FlexboxLayout hotSearchContainer,
      @NonNull ImageView ivClearSearch, @NonNull ImageView ivSearchIcon,
      @NonNull RecyclerView rvSearchSuggestions, @NonNull CardView searchBoxContainer,
      @NonNull NestedScrollView searchContent, @NonNull ConstraintLayout searchHeader,
      @NonNull TextView tvClearHistory, @NonNull TextView tvHotSearch,
      @NonNull TextView tvSearchHistory) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.adLoadingText = adLoadingText;
    this.bannerAdContainer = bannerAdContainer;
    this.btnCancelSearch = btnCancelSearch;
    this.etSearch = etSearch;
    this.feedAdErrorLayout = feedAdErrorLayout;
    this.feedAdLoadingLayout = feedAdLoadingLayout;
    this.historyContainer = historyContainer;
    this.hotSearchContainer = hotSearchContainer;
    this.ivClearSearch = ivClearSearch;
    this.ivSearchIcon = ivSearchIcon;
    this.rvSearchSuggestions = rvSearchSuggestions;
    this.searchBoxContainer = searchBoxContainer;
    this.searchContent = searchContent;
    this.searchHeader = searchHeader;
    this.tvClearHistory = tvClearHistory;
    this.tvHotSearch = tvHotSearch;
    this.tvSearchHistory = tvSearchHistory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that match the parent's type. Passing
    // false for attachToRoot makes inflate return the layout's own root rather than the parent,
    // and bind needs that root. Any attachment is done separately below.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this call throws a NullPointerException before
      // any view is bound.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be named in the error.
    int id;
    // The labeled block is the single exit for every failure. Any break skips the constructor call
    // and falls through to the throw below, with id still naming the lookup that failed.
    missingId: {
      id = R.id.ad_container;
      // A view that is found but has a different class than the local's type fails with a
      // ClassCastException at this assignment, instead of producing a wrongly typed field.
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.ad_loading_text;
      TextView adLoadingText = ViewBindings.findChildViewById(rootView, id);
      if (adLoadingText == null) {
        break missingId;
      }

      id = R.id.banner_ad_container;
      FrameLayout bannerAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerAdContainer == null) {
        break missingId;
      }

      id = R.id.btn_cancel_search;
      TextView btnCancelSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelSearch == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.feed_ad_error_layout;
      LinearLayout feedAdErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedAdErrorLayout == null) {
        break missingId;
      }

      id = R.id.feed_ad_loading_layout;
      LinearLayout feedAdLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedAdLoadingLayout == null) {
        break missingId;
      }

      id = R.id.history_container;
      FlexboxLayout historyContainer = ViewBindings.findChildViewById(rootView, id);
      if (historyContainer == null) {
        break missingId;
      }

      id = R.id.hot_search_container;
      FlexboxLayout hotSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (hotSearchContainer == null) {
        break missingId;
      }

      id = R.id.iv_clear_search;
      ImageView ivClearSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivClearSearch == null) {
        break missingId;
      }

      id = R.id.iv_search_icon;
      ImageView ivSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchIcon == null) {
        break missingId;
      }

      id = R.id.rv_search_suggestions;
      RecyclerView rvSearchSuggestions = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchSuggestions == null) {
        break missingId;
      }

      id = R.id.search_box_container;
      CardView searchBoxContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchBoxContainer == null) {
        break missingId;
      }

      id = R.id.search_content;
      NestedScrollView searchContent = ViewBindings.findChildViewById(rootView, id);
      if (searchContent == null) {
        break missingId;
      }

      id = R.id.search_header;
      ConstraintLayout searchHeader = ViewBindings.findChildViewById(rootView, id);
      if (searchHeader == null) {
        break missingId;
      }

      id = R.id.tv_clear_history;
      TextView tvClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvClearHistory == null) {
        break missingId;
      }

      id = R.id.tv_hot_search;
      TextView tvHotSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvHotSearch == null) {
        break missingId;
      }

      id = R.id.tv_search_history;
      TextView tvSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchHistory == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned a view.
      return new ActivitySearchBinding((ConstraintLayout) rootView, adContainer, adLoadingText,
          bannerAdContainer, btnCancelSearch, etSearch, feedAdErrorLayout, feedAdLoadingLayout,
          historyContainer, hotSearchContainer, ivClearSearch, ivSearchIcon, rvSearchSuggestions,
          searchBoxContainer, searchContent, searchHeader, tvClearHistory, tvHotSearch,
          tvSearchHistory);
    }
    // Example: if search_header is missing, the first fourteen lookups succeed and the fifteenth
    // breaks with id = R.id.search_header. getResourceName then returns the full name in
    // package:id/search_header form, and the message becomes "Missing required view with ID: "
    // followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
