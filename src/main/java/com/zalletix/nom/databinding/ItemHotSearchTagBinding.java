/*
 * Wraps the item_hot_search_tag layout: a LinearLayout root with two TextViews, an indicator and a
 * keyword. Both inflate overloads end in bind. bind finds tv_indicator and then tv_keyword, and
 * stops at the first one absent with an exception naming it.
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

public final class ItemHotSearchTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvIndicator;

  @NonNull
  public final TextView tvKeyword;

  private ItemHotSearchTagBinding(@NonNull LinearLayout rootView, @NonNull TextView tvIndicator,
      @NonNull TextView tvKeyword) {
    this.rootView = rootView;
    this.tvIndicator = tvIndicator;
    this.tvKeyword = tvKeyword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHotSearchTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHotSearchTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the root gets suitable layout parameters, since attach is false.
    // The addView below attaches the root and fails on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_hot_search_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHotSearchTagBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is set before each lookup. For example, if tv_indicator is found but tv_keyword is not,
      // id holds tv_keyword at the break and the message names tv_keyword.
      id = R.id.tv_indicator;
      TextView tvIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvIndicator == null) {
        break missingId;
      }

      id = R.id.tv_keyword;
      TextView tvKeyword = ViewBindings.findChildViewById(rootView, id);
      if (tvKeyword == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new ItemHotSearchTagBinding((LinearLayout) rootView, tvIndicator, tvKeyword);
    }
    // getResourceName gives the readable name of the failing id for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
