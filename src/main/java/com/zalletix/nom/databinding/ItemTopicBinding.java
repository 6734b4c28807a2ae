/*
 * Binds the item_topic layout, a LinearLayout root holding a header row, a RecyclerView of videos
 * and two text views for a title and a count. The inflate overloads build the view tree and pass
 * it to bind. bind looks up each required child by id and fails fast if any is absent, so every
 * public field is non-null once a binding exists.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class ItemTopicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llTopicHeader;

  @NonNull
  public final RecyclerView rvVideos;

  @NonNull
  public final TextView tvTopicTitle;

  @NonNull
  public final TextView tvVideoCount;

  private ItemTopicBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llTopicHeader,
      @NonNull RecyclerView rvVideos, @NonNull TextView tvTopicTitle,
      @NonNull TextView tvVideoCount) {
    this.rootView = rootView;
    this.llTopicHeader = llTopicHeader;
    this.rvVideos = rvVideos;
    this.tvTopicTitle = tvTopicTitle;
    this.tvVideoCount = tvVideoCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching keeps the parent's layout parameters on the root;
    // because of the manual addView below, parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopicBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the most recent lookup, so breaking out of this labeled block leaves it
    // pointing at the view that was not found.
    missingId: {
      id = R.id.ll_topic_header;
      // Lookups run in the order shown; if both rv_videos and tv_video_count are missing, only
      // rv_videos is reported because the search stops at the first null.
      LinearLayout llTopicHeader = ViewBindings.findChildViewById(rootView, id);
      if (llTopicHeader == null) {
        break missingId;
      }

      id = R.id.rv_videos;
      RecyclerView rvVideos = ViewBindings.findChildViewById(rootView, id);
      if (rvVideos == null) {
        break missingId;
      }

      id = R.id.tv_topic_title;
      TextView tvTopicTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTopicTitle == null) {
        break missingId;
      }

      id = R.id.tv_video_count;
      TextView tvVideoCount = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoCount == null) {
        break missingId;
      }

      return new ItemTopicBinding((LinearLayout) rootView, llTopicHeader, rvVideos, tvTopicTitle,
          tvVideoCount);
    }
    // getResourceName turns the numeric id into its readable package:type/name form for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
