/*
 * Binds the short-drama episodes dialog. Under a ConstraintLayout root it holds a nested title
 * bar, two divider Views, a close ImageView, a sort control typed as TextView, two LinearLayout
 * sections, three RecyclerViews for sources, episode groups and episodes, and three more
 * TextViews. inflate expands R.layout.dialog_short_drama_episodes and passes it to bind. bind
 * looks up thirteen ids in a fixed order and stops at the first one that is missing. The resulting
 * instance exposes all thirteen views as final public fields, so callers set lists, text and
 * visibility directly on them.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

public final class DialogShortDramaEpisodesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * divider and divider2 are typed as plain View, so any widget class at those ids is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View divider2;

  @NonNull
  public final ImageView ivClose;

  /**
   * ivSort is declared as TextView, so callers use TextView methods such as setText on it. An
   * ImageView at iv_sort would make bind fail with ClassCastException.
   */
  @NonNull
  public final TextView ivSort;

  @NonNull
  public final LinearLayout layoutEpisodes;

  @NonNull
  public final LinearLayout layoutSources;

  @NonNull
  public final RecyclerView rvEpisodeGroups;

  @NonNull
  public final RecyclerView rvEpisodes;

  @NonNull
  public final RecyclerView rvSources;

  /**
   * titleBar is itself a ConstraintLayout nested under the root. findChildViewById searches each
   * child's subtree, so how deeply a view is nested does not affect the lookup.
   */
  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final TextView tvEpisodesTitle;

  @NonNull
  public final TextView tvScrollIndicator;

  @NonNull
  public final TextView tvTitle;

  private DialogShortDramaEpisodesBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull View divider2, @NonNull ImageView ivClose,
      @NonNull TextView ivSort, @NonNull LinearLayout layoutEpisodes,
      @NonNull LinearLayout layoutSources, @NonNull RecyclerView rvEpisodeGroups,
      @NonNull RecyclerView rvEpisodes, @NonNull RecyclerView rvSources,
      @NonNull ConstraintLayout titleBar, @NonNull TextView tvEpisodesTitle,
      @NonNull TextView tvScrollIndicator, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.divider = divider;
    this.divider2 = divider2;
    this.ivClose = ivClose;
    this.ivSort = ivSort;
    this.layoutEpisodes = layoutEpisodes;
    this.layoutSources = layoutSources;
    this.rvEpisodeGroups = rvEpisodeGroups;
    this.rvEpisodes = rvEpisodes;
    this.rvSources = rvSources;
    this.titleBar = titleBar;
    this.tvEpisodesTitle = tvEpisodesTitle;
    this.tvScrollIndicator = tvScrollIndicator;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShortDramaEpisodesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShortDramaEpisodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the call return the ConstraintLayout root while
    // parent still supplies its layout params. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_short_drama_episodes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShortDramaEpisodesBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out to report its id.
    int id;
    missingId: {
      // The order of the lookups here, not the order of the views in the layout, decides which id
      // is named when several are absent. For example, losing both divider and tv_title reports
      // divider.
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_sort;
      TextView ivSort = ViewBindings.findChildViewById(rootView, id);
      if (ivSort == null) {
        break missingId;
      }

      id = R.id.layout_episodes;
      LinearLayout layoutEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (layoutEpisodes == null) {
        break missingId;
      }

      id = R.id.layout_sources;
      LinearLayout layoutSources = ViewBindings.findChildViewById(rootView, id);
      if (layoutSources == null) {
        break missingId;
      }

      // The three RecyclerViews are resolved separately, so any one of them missing is enough to
      // reject the whole tree.
      id = R.id.rv_episode_groups;
      RecyclerView rvEpisodeGroups = ViewBindings.findChildViewById(rootView, id);
      if (rvEpisodeGroups == null) {
        break missingId;
      }

      id = R.id.rv_episodes;
      RecyclerView rvEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (rvEpisodes == null) {
        break missingId;
      }

      id = R.id.rv_sources;
      RecyclerView rvSources = ViewBindings.findChildViewById(rootView, id);
      if (rvSources == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_episodes_title;
      TextView tvEpisodesTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodesTitle == null) {
        break missingId;
      }

      id = R.id.tv_scroll_indicator;
      TextView tvScrollIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tvScrollIndicator == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups pass. The root must be a ConstraintLayout, or this
      // cast throws ClassCastException.
      return new DialogShortDramaEpisodesBinding((ConstraintLayout) rootView, divider, divider2,
          ivClose, ivSort, layoutEpisodes, layoutSources, rvEpisodeGroups, rvEpisodes, rvSources,
          titleBar, tvEpisodesTitle, tvScrollIndicator, tvTitle);
    }
    // Converts the numeric id to its package:type/entry name, so the message identifies the view
    // by its layout id rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
