/*
 * Gives the short drama player screen typed access to the views in
 * R.layout.activity_short_drama_player, so callers use fields instead of looking each view up by
 * id. Either inflate overload builds the view tree and hands its root to bind. bind searches under
 * that root for thirty-three ids in a fixed order. If all are found, it passes them, with the root
 * cast to ConstraintLayout, to the private constructor. The first id that is not found stops the
 * search and is reported through a NullPointerException, so a binding object never holds a null
 * field, and every field is final and set once.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;
import com.zalletix.nom.danmaku.DanmakuView;

public final class ActivityShortDramaPlayerBinding implements ViewBinding {
  /**
   * The view handed to bind. It is not searched itself, only its descendants are, and it is
   * exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field below is set from the lookup of its matching id in bind, for example
   * bottomInfoPanel from R.id.bottom_info_panel, and points into the tree under rootView.
   */
  @NonNull
  public final LinearLayout bottomInfoPanel;

  @NonNull
  public final ImageView btnAspectRatio;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView btnPlayPause;

  @NonNull
  public final AppCompatButton btnRetry;

  /**
   * Declared as the app's own DanmakuView, so the view carrying R.id.danmaku_view must be of that
   * class or a subclass, since the assignment in bind checks the type.
   */
  @NonNull
  public final DanmakuView danmakuView;

  @NonNull
  public final FrameLayout errorLayout;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final ImageView ivBackgroundBlur;

  @NonNull
  public final ImageView ivProgressDirection;

  @NonNull
  public final LinearLayout layoutEpisodeInfo;

  @NonNull
  public final ImageView loadingGif;

  @NonNull
  public final FrameLayout loadingLayout;

  @NonNull
  public final LinearLayout permanentProgressBar;

  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final LinearLayout progressHint;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final LinearLayout shortDramaControlLayer;

  @NonNull
  public final TextView swipeHint;

  @NonNull
  public final TextView tvCurrentEpisode;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvEpisodeInfo;

  @NonNull
  public final TextView tvEpisodeSwitchHint;

  @NonNull
  public final TextView tvEpisodeTitle;

  @NonNull
  public final TextView tvProgressAction;

  @NonNull
  public final TextView tvProgressTime;

  @NonNull
  public final TextView tvSeriesStatus;

  @NonNull
  public final TextView tvTotalEpisodes;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final TextView tvVideoDescription;

  @NonNull
  public final TextView tvVideoTitle;

  /**
   * A media3 PlayerView found by R.id.video_view; the binding only holds the reference and sets up
   * no player on it.
   */
  @NonNull
  public final PlayerView videoView;

  /**
   * Reached only from bind, after every lookup has returned non-null. Parameters are positional
   * and many of them are TextView, so two same-typed arguments swapped at the call in bind would
   * still compile but wire each field to the other's view; keep the argument order matched to this
   * list.
   */
  private ActivityShortDramaPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomInfoPanel, @NonNull ImageView btnAspectRatio,
      @NonNull ImageView btnBack, @NonNull ImageView btnPlayPause, @NonNull AppCompatButton btnRetry,
      @NonNull DanmakuView danmakuView, @NonNull FrameLayout errorLayout,
      @NonNull TextView errorMessage, @NonNull ImageView ivBackgroundBlur,
      @NonNull ImageView ivProgressDirection, @NonNull LinearLayout layoutEpisodeInfo,
      @NonNull ImageView loadingGif, @NonNull FrameLayout loadingLayout,
      @NonNull LinearLayout permanentProgressBar, @NonNull FrameLayout playerContainer,
      @NonNull LinearLayout progressHint, @NonNull SeekBar seekBar,
      @NonNull LinearLayout shortDramaControlLayer, @NonNull TextView swipeHint,
      @NonNull TextView tvCurrentEpisode, @NonNull TextView tvCurrentTime,
      @NonNull TextView tvEpisodeInfo, @NonNull TextView tvEpisodeSwitchHint,
      @NonNull TextView tvEpisodeTitle, @NonNull TextView tvProgressAction,
      @NonNull TextView tvProgressTime, @NonNull TextView tvSeriesStatus,
      @NonNull TextView tvTotalEpisodes, @NonNull TextView tvTotalTime,
      @NonNull TextView tvUserName, @NonNull TextView tvVideoDescription,
      @NonNull TextView tvVideoTitle, @NonNull PlayerView videoView) {
    this.rootView = rootView;
    this.bottomInfoPanel = bottomInfoPanel;
    this.btnAspectRatio = btnAspectRatio;
    this.btnBack = btnBack;
    this.btnPlayPause = btnPlayPause;
    this.btnRetry = btnRetry;
    this.danmakuView = danmakuView;
    this.errorLayout = errorLayout;
    this.errorMessage = errorMessage;
    this.ivBackgroundBlur = ivBackgroundBlur;
    this.ivProgressDirection = ivProgressDirection;
    this.layoutEpisodeInfo = layoutEpisodeInfo;
    this.loadingGif = loadingGif;
    this.loadingLayout = loadingLayout;
    this.permanentProgressBar = permanentProgressBar;
    this.playerContainer = playerContainer;
    this.progressHint = progressHint;
    this.seekBar = seekBar;
    this.shortDramaControlLayer = shortDramaControlLayer;
    this.swipeHint = swipeHint;
    this.tvCurrentEpisode = tvCurrentEpisode;
    this.tvCurrentTime = tvCurrentTime;
    this.tvEpisodeInfo = tvEpisodeInfo;
    this.tvEpisodeSwitchHint = tvEpisodeSwitchHint;
    this.tvEpisodeTitle = tvEpisodeTitle;
    this.tvProgressAction = tvProgressAction;
    this.tvProgressTime = tvProgressTime;
    this.tvSeriesStatus = tvSeriesStatus;
    this.tvTotalEpisodes = tvTotalEpisodes;
    this.tvTotalTime = tvTotalTime;
    this.tvUserName = tvUserName;
    this.tvVideoDescription = tvVideoDescription;
    this.tvVideoTitle = tvVideoTitle;
    this.videoView = videoView;
  }

  /**
   * Returns the exact root bind received, typed as ConstraintLayout; this root, not any field, is
   * the view to put on screen or into a parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no parent layout params and stays detached until
   * the caller adds it somewhere.
   */
  @NonNull
  public static ActivityShortDramaPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShortDramaPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater build layout params from parent
    // but still return the layout's own root; with true it would return parent itself, and the
    // root handed to bind would be parent.
    View root = inflater.inflate(R.layout.activity_short_drama_player, parent, false);
    // Attaching is done here by addView instead, which needs a non-null parent whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind throws if the inflated layout lacks any required id; when attachToParent was true the
    // root has already been added to parent by then.
    return bind(root);
  }

  /**
   * Resolves every required child of rootView. findChildViewById returns null when no view under
   * rootView has the id, and each result is assigned to its declared type, so an id found on a
   * view of another class fails with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public static ActivityShortDramaPlayerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block with its id left in "id".
    int id;
    // Lookups run top to bottom, so when several views are absent the one reported is the earliest
    // here; for example, if both seek_bar and video_view were missing, only seek_bar is named.
    missingId: {
      id = R.id.bottom_info_panel;
      LinearLayout bottomInfoPanel = ViewBindings.findChildViewById(rootView, id);
      if (bottomInfoPanel == null) {
        break missingId;
      }

      id = R.id.btn_aspect_ratio;
      ImageView btnAspectRatio = ViewBindings.findChildViewById(rootView, id);
      if (btnAspectRatio == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_play_pause;
      ImageView btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btn_retry;
      AppCompatButton btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.danmaku_view;
      DanmakuView danmakuView = ViewBindings.findChildViewById(rootView, id);
      if (danmakuView == null) {
        break missingId;
      }

      id = R.id.error_layout;
      FrameLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.iv_background_blur;
      ImageView ivBackgroundBlur = ViewBindings.findChildViewById(rootView, id);
      if (ivBackgroundBlur == null) {
        break missingId;
      }

      id = R.id.iv_progress_direction;
      ImageView ivProgressDirection = ViewBindings.findChildViewById(rootView, id);
      if (ivProgressDirection == null) {
        break missingId;
      }

      id = R.id.layout_episode_info;
      LinearLayout layoutEpisodeInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutEpisodeInfo == null) {
        break missingId;
      }

      id = R.id.loading_gif;
      ImageView loadingGif = ViewBindings.findChildViewById(rootView, id);
      if (loadingGif == null) {
        break missingId;
      }

      id = R.id.loading_layout;
      FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.permanent_progress_bar;
      LinearLayout permanentProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (permanentProgressBar == null) {
        break missingId;
      }

      id = R.id.player_container;
      FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.progress_hint;
      LinearLayout progressHint = ViewBindings.findChildViewById(rootView, id);
      if (progressHint == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.short_drama_control_layer;
      LinearLayout shortDramaControlLayer = ViewBindings.findChildViewById(rootView, id);
      if (shortDramaControlLayer == null) {
        break missingId;
      }

      id = R.id.swipe_hint;
      TextView swipeHint = ViewBindings.findChildViewById(rootView, id);
      if (swipeHint == null) {
        break missingId;
      }

      id = R.id.tv_current_episode;
      TextView tvCurrentEpisode = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentEpisode == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_episode_info;
      TextView tvEpisodeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeInfo == null) {
        break missingId;
      }

      id = R.id.tv_episode_switch_hint;
      TextView tvEpisodeSwitchHint = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeSwitchHint == null) {
        break missingId;
      }

      id = R.id.tv_episode_title;
      TextView tvEpisodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeTitle == null) {
        break missingId;
      }

      id = R.id.tv_progress_action;
      TextView tvProgressAction = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressAction == null) {
        break missingId;
      }

      id = R.id.tv_progress_time;
      TextView tvProgressTime = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressTime == null) {
        break missingId;
      }

      id = R.id.tv_series_status;
      TextView tvSeriesStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvSeriesStatus == null) {
        break missingId;
      }

      id = R.id.tv_total_episodes;
      TextView tvTotalEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalEpisodes == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tv_video_description;
      TextView tvVideoDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoDescription == null) {
        break missingId;
      }

      id = R.id.tv_video_title;
      TextView tvVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTitle == null) {
        break missingId;
      }

      id = R.id.video_view;
      PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only when no lookup broke out. The cast requires the layout's root element to be a
      // ConstraintLayout; any other root type throws ClassCastException here.
      return new ActivityShortDramaPlayerBinding((ConstraintLayout) rootView, bottomInfoPanel,
          btnAspectRatio, btnBack, btnPlayPause, btnRetry, danmakuView, errorLayout, errorMessage,
          ivBackgroundBlur, ivProgressDirection, layoutEpisodeInfo, loadingGif, loadingLayout,
          permanentProgressBar, playerContainer, progressHint, seekBar, shortDramaControlLayer,
          swipeHint, tvCurrentEpisode, tvCurrentTime, tvEpisodeInfo, tvEpisodeSwitchHint,
          tvEpisodeTitle, tvProgressAction, tvProgressTime, tvSeriesStatus, tvTotalEpisodes,
          tvTotalTime, tvUserName, tvVideoDescription, tvVideoTitle, videoView);
    }
    // getResourceName turns the numeric id of the failed lookup into the readable
    // package:type/entry form, so a missing seek bar is reported by a name ending in id/seek_bar
    // rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carrying that name is the only failure signal; nothing is returned
    // and no partial binding exists.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
