/*
 * Holds typed references to the views of the fragment_video_intro layout, so callers reach each
 * view once instead of searching the tree repeatedly. A caller either uses an inflate overload,
 * which builds the layout and passes its root to bind, or passes an already inflated root straight
 * to bind. bind looks up twenty-four child IDs in a fixed order and constructs the binding only
 * when all of them are found; otherwise it throws, naming the first ID that was absent. The root
 * itself must be a NestedScrollView, since bind casts it.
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
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

/**
 * Every field is final and set once by the private constructor, which only bind calls, so an
 * instance either holds all twenty-four child views or is never created.
 */
public final class FragmentVideoIntroBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which is the accessor the ViewBinding interface
   * requires.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout btnDaily;

  @NonNull
  public final LinearLayout btnDownload;

  @NonNull
  public final LinearLayout btnFavorite;

  @NonNull
  public final LinearLayout btnReport;

  @NonNull
  public final LinearLayout btnShare;

  @NonNull
  public final CardView cvVideoPoster;

  @NonNull
  public final HorizontalScrollView hsvSourceContainer;

  @NonNull
  public final ImageView ivDaily;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivFavorite;

  @NonNull
  public final ImageView ivReport;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivVideoPoster;

  @NonNull
  public final LinearLayout llActionButtons;

  @NonNull
  public final LinearLayout llSourceContainer;

  @NonNull
  public final RecyclerView rvEpisodes;

  @NonNull
  public final RecyclerView rvRecommendations;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final TextView tvDetails;

  @NonNull
  public final TextView tvEpisodeMore;

  @NonNull
  public final TextView tvVideoTitle;

  /**
   * bind looks up these three ad views independently and does not relate them to each other, so
   * switching which one is visible is left to the caller.
   */
  @NonNull
  public final FrameLayout videoIntroAdContainer;

  @NonNull
  public final LinearLayout videoIntroAdErrorLayout;

  @NonNull
  public final LinearLayout videoIntroAdLoadingLayout;

  /**
   * Stores each reference exactly as passed, with no null checks of its own; the non-null
   * guarantee comes from bind, which reaches this constructor only after every lookup succeeded.
   */
  private FragmentVideoIntroBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout btnDaily, @NonNull LinearLayout btnDownload,
      @NonNull LinearLayout btnFavorite, @NonNull LinearLayout btnReport,
      @NonNull LinearLayout btnShare, @NonNull CardView cvVideoPoster,
      @NonNull HorizontalScrollView hsvSourceContainer, @NonNull ImageView ivDaily,
      @NonNull ImageView ivDownload, @NonNull ImageView ivFavorite, @NonNull ImageView ivReport,
      @NonNull ImageView ivShare, @NonNull ImageView ivVideoPoster,
      @NonNull LinearLayout llActionButtons, @NonNull LinearLayout llSourceContainer,
      @NonNull RecyclerView rvEpisodes, @NonNull RecyclerView rvRecommendations,
      @NonNull TextView tvCategory, @NonNull TextView tvDetails, @NonNull TextView tvEpisodeMore,
      @NonNull TextView tvVideoTitle, @NonNull FrameLayout videoIntroAdContainer,
      @NonNull LinearLayout videoIntroAdErrorLayout,
      @NonNull LinearLayout videoIntroAdLoadingLayout) {
    this.rootView = rootView;
    this.btnDaily = btnDaily;
    this.btnDownload = btnDownload;
    this.btnFavorite = btnFavorite;
    this.btnReport = btnReport;
    this.btnShare = btnShare;
    this.cvVideoPoster = cvVideoPoster;
    this.hsvSourceContainer = hsvSourceContainer;
    this.ivDaily = ivDaily;
    this.ivDownload = ivDownload;
    this.ivFavorite = ivFavorite;
    this.ivReport = ivReport;
    this.ivShare = ivShare;
    this.ivVideoPoster = ivVideoPoster;
    this.llActionButtons = llActionButtons;
    this.llSourceContainer = llSourceContainer;
    this.rvEpisodes = rvEpisodes;
    this.rvRecommendations = rvRecommendations;
    this.tvCategory = tvCategory;
    this.tvDetails = tvDetails;
    this.tvEpisodeMore = tvEpisodeMore;
    this.tvVideoTitle = tvVideoTitle;
    this.videoIntroAdContainer = videoIntroAdContainer;
    this.videoIntroAdErrorLayout = videoIntroAdErrorLayout;
    this.videoIntroAdLoadingLayout = videoIntroAdLoadingLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the same object that was passed to bind, already cast to NestedScrollView.
    return rootView;
  }

  @NonNull
  public static FragmentVideoIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the returned root has no layout parameters from a
    // parent and the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because LayoutInflater returns the parent, not the
    // layout's root, when it attaches; passing parent still lets the root take layout parameters
    // from it.
    View root = inflater.inflate(R.layout.fragment_video_intro, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null and
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so if a view is missing the exception is thrown while the root is
    // already attached to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentVideoIntroBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to the exception below.
    int id;
    // On each failed lookup the code breaks out of this labeled block with id still holding the ID
    // that failed, and the code after the block turns it into the message; the label and the
    // String missingId below share a name but live in separate namespaces.
    missingId: {
      // Lookups stop at the first absent view, so with btn_daily present and btn_download missing,
      // the exception names btn_download and nothing after it is checked.
      id = R.id.btn_daily;
      LinearLayout btnDaily = ViewBindings.findChildViewById(rootView, id);
      if (btnDaily == null) {
        break missingId;
      }

      id = R.id.btn_download;
      LinearLayout btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btn_favorite;
      LinearLayout btnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.btn_report;
      LinearLayout btnReport = ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) {
        break missingId;
      }

      id = R.id.btn_share;
      LinearLayout btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.cv_video_poster;
      CardView cvVideoPoster = ViewBindings.findChildViewById(rootView, id);
      if (cvVideoPoster == null) {
        break missingId;
      }

      id = R.id.hsv_source_container;
      HorizontalScrollView hsvSourceContainer = ViewBindings.findChildViewById(rootView, id);
      if (hsvSourceContainer == null) {
        break missingId;
      }

      id = R.id.iv_daily;
      ImageView ivDaily = ViewBindings.findChildViewById(rootView, id);
      if (ivDaily == null) {
        break missingId;
      }

      id = R.id.iv_download;
      ImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.iv_favorite;
      ImageView ivFavorite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavorite == null) {
        break missingId;
      }

      id = R.id.iv_report;
      ImageView ivReport = ViewBindings.findChildViewById(rootView, id);
      if (ivReport == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.iv_video_poster;
      ImageView ivVideoPoster = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoPoster == null) {
        break missingId;
      }

      id = R.id.ll_action_buttons;
      LinearLayout llActionButtons = ViewBindings.findChildViewById(rootView, id);
      if (llActionButtons == null) {
        break missingId;
      }

      id = R.id.ll_source_container;
      LinearLayout llSourceContainer = ViewBindings.findChildViewById(rootView, id);
      if (llSourceContainer == null) {
        break missingId;
      }

      id = R.id.rv_episodes;
      RecyclerView rvEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (rvEpisodes == null) {
        break missingId;
      }

      id = R.id.rv_recommendations;
      RecyclerView rvRecommendations = ViewBindings.findChildViewById(rootView, id);
      if (rvRecommendations == null) {
        break missingId;
      }

      id = R.id.tv_category;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = R.id.tv_details;
      TextView tvDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvDetails == null) {
        break missingId;
      }

      // Unlike its neighbours, this resource ID is written in camelCase, and the lookup needs that
      // exact name.
      id = R.id.tvEpisodeMore;
      TextView tvEpisodeMore = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeMore == null) {
        break missingId;
      }

      id = R.id.tv_video_title;
      TextView tvVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTitle == null) {
        break missingId;
      }

      id = R.id.video_intro_ad_container;
      FrameLayout videoIntroAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoIntroAdContainer == null) {
        break missingId;
      }

      id = R.id.video_intro_ad_error_layout;
      LinearLayout videoIntroAdErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoIntroAdErrorLayout == null) {
        break missingId;
      }

      id = R.id.video_intro_ad_loading_layout;
      LinearLayout videoIntroAdLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoIntroAdLoadingLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a NestedScrollView, even after
      // every child ID was found.
      return new FragmentVideoIntroBinding((NestedScrollView) rootView, btnDaily, btnDownload,
          btnFavorite, btnReport, btnShare, cvVideoPoster, hsvSourceContainer, ivDaily, ivDownload,
          ivFavorite, ivReport, ivShare, ivVideoPoster, llActionButtons, llSourceContainer,
          rvEpisodes, rvRecommendations, tvCategory, tvDetails, tvEpisodeMore, tvVideoTitle,
          videoIntroAdContainer, videoIntroAdErrorLayout, videoIntroAdLoadingLayout);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partially filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
