/*
 * Gives typed access to the seven required child views of the fragment_search_category layout,
 * whose root must be a FrameLayout. inflate creates the tree and hands it to bind, which finds
 * each child by id and builds the binding only when every lookup succeeds. Otherwise bind throws
 * with the name of the first missing id. Nothing here changes after construction, since all fields
 * are final.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class FragmentSearchCategoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final ImageView ivEmptyIcon;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final RecyclerView rvSearchResults;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvEmptyHint;

  @NonNull
  public final TextView tvEmptyText;

  private FragmentSearchCategoryBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout emptyView, @NonNull ImageView ivEmptyIcon,
      @NonNull FrameLayout loadingView, @NonNull RecyclerView rvSearchResults,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvEmptyHint,
      @NonNull TextView tvEmptyText) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.ivEmptyIcon = ivEmptyIcon;
    this.loadingView = loadingView;
    this.rvSearchResults = rvSearchResults;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvEmptyHint = tvEmptyHint;
    this.tvEmptyText = tvEmptyText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides layout params here. The view is added afterward when
    // attachToParent is true, which needs a non-null parent to avoid a NullPointerException from
    // addView.
    View root = inflater.inflate(R.layout.fragment_search_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchCategoryBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before every lookup, so on a break it names the view that was not found.
    // Order decides which miss is reported: with both empty_view and loading_view absent, the
    // block exits at empty_view and loading_view is never checked.
    missingId: {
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

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_empty_hint;
      TextView tvEmptyHint = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyHint == null) {
        break missingId;
      }

      id = R.id.tv_empty_text;
      TextView tvEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyText == null) {
        break missingId;
      }

      // All seven lookups passed. The cast succeeds only if the root view is a FrameLayout;
      // otherwise ClassCastException is thrown instead of the missing-view error.
      return new FragmentSearchCategoryBinding((FrameLayout) rootView, emptyView, ivEmptyIcon,
          loadingView, rvSearchResults, swipeRefreshLayout, tvEmptyHint, tvEmptyText);
    }
    // getResourceName gives the id's full resource name, so the message is readable rather than a
    // raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
