/*
 * Wraps the item_episode_selection layout: a LinearLayout root with a poster ImageView and two
 * TextViews for the title and a free tag. inflate builds the view tree and hands it to bind. bind
 * resolves the three children in a fixed order and stops at the first one that is absent.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class ItemEpisodeSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivEpisodePoster;

  @NonNull
  public final TextView tvEpisodeTitle;

  @NonNull
  public final TextView tvFreeTag;

  private ItemEpisodeSelectionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivEpisodePoster, @NonNull TextView tvEpisodeTitle,
      @NonNull TextView tvFreeTag) {
    this.rootView = rootView;
    this.ivEpisodePoster = ivEpisodePoster;
    this.tvEpisodeTitle = tvEpisodeTitle;
    this.tvFreeTag = tvFreeTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpisodeSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEpisodeSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater give the root layout parameters
    // that suit parent. The addView call below then decides whether the root is attached.
    View root = inflater.inflate(R.layout.item_episode_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpisodeSelectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break leaves id on the missing view. For
      // example, if the poster and title are found but tvFreeTag is not, the message names
      // tvFreeTag.
      id = R.id.ivEpisodePoster;
      ImageView ivEpisodePoster = ViewBindings.findChildViewById(rootView, id);
      if (ivEpisodePoster == null) {
        break missingId;
      }

      id = R.id.tvEpisodeTitle;
      TextView tvEpisodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeTitle == null) {
        break missingId;
      }

      id = R.id.tvFreeTag;
      TextView tvFreeTag = ViewBindings.findChildViewById(rootView, id);
      if (tvFreeTag == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the passed view is not a LinearLayout.
      return new ItemEpisodeSelectionBinding((LinearLayout) rootView, ivEpisodePoster,
          tvEpisodeTitle, tvFreeTag);
    }
    // The id left by the break is turned into a resource name for the NullPointerException text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
