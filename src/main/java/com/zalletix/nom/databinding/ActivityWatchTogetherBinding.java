/*
 * Binds the activity_watch_together layout to typed fields so activity code can reach its views
 * without repeated lookups. Callers either inflate the layout through one of the two inflate
 * methods or pass an already inflated view to bind. Both routes end in bind, which looks up every
 * id and throws a NullPointerException naming the first required view it cannot find; otherwise it
 * hands all references to the private constructor. The resulting object only holds references and
 * never changes a view, and fields marked @Nullable may be null whenever their view is absent
 * under the root.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;
import com.zalletix.nom.widget.BiliBiliProgressBarV3;

/**
 * Immutable holder: every field is final and set once by the constructor, so a binding reflects
 * the view tree that was passed to bind and must be recreated if that tree is replaced.
 */
public final class ActivityWatchTogetherBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it as a RelativeLayout because bind
   * casts the root to that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @Nullable
  public final BiliBiliProgressBarV3 bilibiliProgressBar;

  @Nullable
  public final BiliBiliProgressBarV3 bilibiliProgressBarFullscreen;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final LinearLayout controlBar;

  @NonNull
  public final ScrollView detailContent;

  @NonNull
  public final LinearLayout fullscreenBottomBar;

  @NonNull
  public final RelativeLayout fullscreenControlLayer;

  /**
   * Typed as a plain View, so only generic View methods are available without a cast.
   */
  @Nullable
  public final View fullscreenGestureArea;

  @NonNull
  public final LinearLayout fullscreenTopBar;

  @NonNull
  public final LinearLayout inputContainer;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBackFullscreen;

  @NonNull
  public final ImageView ivExitFullscreen;

  @NonNull
  public final ImageView ivFullscreen;

  @Nullable
  public final ImageView ivNextEpisode;

  @Nullable
  public final ImageView ivNextEpisodeFullscreen;

  @NonNull
  public final ImageView ivPlayPause;

  @NonNull
  public final ImageView ivPlayPauseFullscreen;

  @NonNull
  public final ImageView ivRefresh;

  @Nullable
  public final ImageView loadingGif;

  @Nullable
  public final FrameLayout loadingLayout;

  @Nullable
  public final ProgressBar loadingProgress;

  @NonNull
  public final LinearLayout onlineContent;

  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final RecyclerView rvChatMessages;

  @NonNull
  public final RecyclerView rvEpisodes;

  @Nullable
  public final RecyclerView rvSourcesDetail;

  @Nullable
  public final SeekBar seekBar;

  @Nullable
  public final SeekBar seekBarFullscreen;

  @NonNull
  public final LinearLayout tabDetail;

  @NonNull
  public final View tabIndicator;

  @NonNull
  public final RelativeLayout tabLayout;

  @NonNull
  public final LinearLayout tabOnline;

  @NonNull
  public final LinearLayout topBar;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvCurrentTimeFullscreen;

  @NonNull
  public final TextView tvEpisodeInfo;

  @NonNull
  public final TextView tvIntroButton;

  @NonNull
  public final TextView tvMessageHint;

  @NonNull
  public final TextView tvRoomMembers;

  @NonNull
  public final TextView tvRoomMessageFullscreen;

  @Nullable
  public final TextView tvSelectEpisodeFullscreen;

  @Nullable
  public final TextView tvSourceTitle;

  @NonNull
  public final TextView tvTabDetail;

  @NonNull
  public final TextView tvTabOnline;

  @NonNull
  public final TextView tvTitleFullscreen;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final TextView tvTotalTimeFullscreen;

  @NonNull
  public final TextView tvVideoTitle;

  @NonNull
  public final PlayerView videoView;

  /**
   * A nested binding for an included layout rather than a single view; it is null when no view
   * with vip_required_layout's id exists under the root, and otherwise wraps that view.
   */
  @Nullable
  public final LayoutVipRequiredBinding vipRequiredLayout;

  private ActivityWatchTogetherBinding(@NonNull RelativeLayout rootView,
      @Nullable BiliBiliProgressBarV3 bilibiliProgressBar,
      @Nullable BiliBiliProgressBarV3 bilibiliProgressBarFullscreen,
      @NonNull FrameLayout contentContainer, @NonNull LinearLayout controlBar,
      @NonNull ScrollView detailContent, @NonNull LinearLayout fullscreenBottomBar,
      @NonNull RelativeLayout fullscreenControlLayer, @Nullable View fullscreenGestureArea,
      @NonNull LinearLayout fullscreenTopBar, @NonNull LinearLayout inputContainer,
      @NonNull ImageView ivBack, @NonNull ImageView ivBackFullscreen,
      @NonNull ImageView ivExitFullscreen, @NonNull ImageView ivFullscreen,
      @Nullable ImageView ivNextEpisode, @Nullable ImageView ivNextEpisodeFullscreen,
      @NonNull ImageView ivPlayPause, @NonNull ImageView ivPlayPauseFullscreen,
      @NonNull ImageView ivRefresh, @Nullable ImageView loadingGif,
      @Nullable FrameLayout loadingLayout, @Nullable ProgressBar loadingProgress,
      @NonNull LinearLayout onlineContent, @NonNull FrameLayout playerContainer,
      @NonNull RecyclerView rvChatMessages, @NonNull RecyclerView rvEpisodes,
      @Nullable RecyclerView rvSourcesDetail, @Nullable SeekBar seekBar,
      @Nullable SeekBar seekBarFullscreen, @NonNull LinearLayout tabDetail,
      @NonNull View tabIndicator, @NonNull RelativeLayout tabLayout,
      @NonNull LinearLayout tabOnline, @NonNull LinearLayout topBar,
      @NonNull TextView tvCurrentTime, @NonNull TextView tvCurrentTimeFullscreen,
      @NonNull TextView tvEpisodeInfo, @NonNull TextView tvIntroButton,
      @NonNull TextView tvMessageHint, @NonNull TextView tvRoomMembers,
      @NonNull TextView tvRoomMessageFullscreen, @Nullable TextView tvSelectEpisodeFullscreen,
      @Nullable TextView tvSourceTitle, @NonNull TextView tvTabDetail, @NonNull TextView tvTabOnline,
      @NonNull TextView tvTitleFullscreen, @NonNull TextView tvTotalTime,
      @NonNull TextView tvTotalTimeFullscreen, @NonNull TextView tvVideoTitle,
      @NonNull PlayerView videoView, @Nullable LayoutVipRequiredBinding vipRequiredLayout) {
    this.rootView = rootView;
    this.bilibiliProgressBar = bilibiliProgressBar;
    this.bilibiliProgressBarFullscreen = bilibiliProgressBarFullscreen;
    this.contentContainer = contentContainer;
    this.controlBar = controlBar;
    this.detailContent = detailContent;
    this.fullscreenBottomBar = fullscreenBottomBar;
    this.fullscreenControlLayer = fullscreenControlLayer;
    this.fullscreenGestureArea = fullscreenGestureArea;
    this.fullscreenTopBar = fullscreenTopBar;
    this.inputContainer = inputContainer;
    this.ivBack = ivBack;
    this.ivBackFullscreen = ivBackFullscreen;
    this.ivExitFullscreen = ivExitFullscreen;
    this.ivFullscreen = ivFullscreen;
    this.ivNextEpisode = ivNextEpisode;
    this.ivNextEpisodeFullscreen = ivNextEpisodeFullscreen;
    this.ivPlayPause = ivPlayPause;
    this.ivPlayPauseFullscreen = ivPlayPauseFullscreen;
    this.ivRefresh = ivRefresh;
    this.loadingGif = loadingGif;
    this.loadingLayout = loadingLayout;
    this.loadingProgress = loadingProgress;
    this.onlineContent = onlineContent;
    this.playerContainer = playerContainer;
    this.rvChatMessages = rvChatMessages;
    this.rvEpisodes = rvEpisodes;
    this.rvSourcesDetail = rvSourcesDetail;
    this.seekBar = seekBar;
    this.seekBarFullscreen = seekBarFullscreen;
    this.tabDetail = tabDetail;
    this.tabIndicator = tabIndicator;
    this.tabLayout = tabLayout;
    this.tabOnline = tabOnline;
    this.topBar = topBar;
    this.tvCurrentTime = tvCurrentTime;
    this.tvCurrentTimeFullscreen = tvCurrentTimeFullscreen;
    this.tvEpisodeInfo = tvEpisodeInfo;
    this.tvIntroButton = tvIntroButton;
    this.tvMessageHint = tvMessageHint;
    this.tvRoomMembers = tvRoomMembers;
    this.tvRoomMessageFullscreen = tvRoomMessageFullscreen;
    this.tvSelectEpisodeFullscreen = tvSelectEpisodeFullscreen;
    this.tvSourceTitle = tvSourceTitle;
    this.tvTabDetail = tvTabDetail;
    this.tvTabOnline = tvTabOnline;
    this.tvTitleFullscreen = tvTitleFullscreen;
    this.tvTotalTime = tvTotalTime;
    this.tvTotalTimeFullscreen = tvTotalTimeFullscreen;
    this.tvVideoTitle = tvVideoTitle;
    this.videoView = videoView;
    this.vipRequiredLayout = vipRequiredLayout;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers can pass the root straight
   * to setContentView or use RelativeLayout methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params derived from a container and is not
   * attached anywhere; typical for an activity that passes getRoot() to setContentView.
   */
  @NonNull
  public static ActivityWatchTogetherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent lets the inflater build the root's layout params for that parent even when
   * the view is not attached.
   */
  @NonNull
  public static ActivityWatchTogetherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the returned view is the layout's own root, which
    // bind needs in order to cast it to RelativeLayout.
    View root = inflater.inflate(R.layout.activity_watch_together, parent, false);
    // When attachToParent is true the parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose descendants carry this layout's ids, such as a root inflated
   * elsewhere. Example: if contentContainer is present but controlBar is not, id ends as
   * R.id.controlBar and the exception message names controlBar; views listed after it are never
   * looked up.
   */
  @NonNull
  public static ActivityWatchTogetherBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block lets any failed required lookup jump straight to the error path with id
    // still holding the failing resource id.
    missingId: {
      // id is assigned before each lookup so that, on a break, it identifies the view that was
      // missing.
      id = R.id.bilibiliProgressBar;
      // Optional lookups like this one store whatever is found, null included, without leaving the
      // block.
      BiliBiliProgressBarV3 bilibiliProgressBar = ViewBindings.findChildViewById(rootView, id);

      id = R.id.bilibiliProgressBarFullscreen;
      BiliBiliProgressBarV3 bilibiliProgressBarFullscreen = ViewBindings.findChildViewById(rootView, id);

      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      // First required view: from here on, each @NonNull view is checked right after its lookup,
      // in the same order as the fields.
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.controlBar;
      LinearLayout controlBar = ViewBindings.findChildViewById(rootView, id);
      if (controlBar == null) {
        break missingId;
      }

      id = R.id.detailContent;
      ScrollView detailContent = ViewBindings.findChildViewById(rootView, id);
      if (detailContent == null) {
        break missingId;
      }

      id = R.id.fullscreen_bottom_bar;
      LinearLayout fullscreenBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenBottomBar == null) {
        break missingId;
      }

      id = R.id.fullscreen_control_layer;
      RelativeLayout fullscreenControlLayer = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenControlLayer == null) {
        break missingId;
      }

      // Optional like the progress bars, so a missing gesture area does not stop the binding.
      id = R.id.fullscreen_gesture_area;
      View fullscreenGestureArea = ViewBindings.findChildViewById(rootView, id);

      id = R.id.fullscreen_top_bar;
      LinearLayout fullscreenTopBar = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenTopBar == null) {
        break missingId;
      }

      id = R.id.inputContainer;
      LinearLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_back_fullscreen;
      ImageView ivBackFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (ivBackFullscreen == null) {
        break missingId;
      }

      id = R.id.iv_exit_fullscreen;
      ImageView ivExitFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (ivExitFullscreen == null) {
        break missingId;
      }

      id = R.id.iv_fullscreen;
      ImageView ivFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullscreen == null) {
        break missingId;
      }

      // The next-episode buttons and the three loading views below are optional and are passed on
      // as null when absent.
      id = R.id.iv_next_episode;
      ImageView ivNextEpisode = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iv_next_episode_fullscreen;
      ImageView ivNextEpisodeFullscreen = ViewBindings.findChildViewById(rootView, id);

      id = R.id.iv_play_pause;
      ImageView ivPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayPause == null) {
        break missingId;
      }

      id = R.id.iv_play_pause_fullscreen;
      ImageView ivPlayPauseFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayPauseFullscreen == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.loading_gif;
      ImageView loadingGif = ViewBindings.findChildViewById(rootView, id);

      id = R.id.loading_layout;
      FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.loading_progress;
      ProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);

      id = R.id.onlineContent;
      LinearLayout onlineContent = ViewBindings.findChildViewById(rootView, id);
      if (onlineContent == null) {
        break missingId;
      }

      id = R.id.player_container;
      FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.rv_chat_messages;
      RecyclerView rvChatMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvChatMessages == null) {
        break missingId;
      }

      id = R.id.rv_episodes;
      RecyclerView rvEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (rvEpisodes == null) {
        break missingId;
      }

      // The sources list, both seek bars and, further down, the episode-select and source-title
      // texts are optional too.
      id = R.id.rv_sources_detail;
      RecyclerView rvSourcesDetail = ViewBindings.findChildViewById(rootView, id);

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);

      id = R.id.seek_bar_fullscreen;
      SeekBar seekBarFullscreen = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tab_detail;
      LinearLayout tabDetail = ViewBindings.findChildViewById(rootView, id);
      if (tabDetail == null) {
        break missingId;
      }

      id = R.id.tab_indicator;
      View tabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tabIndicator == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      RelativeLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tab_online;
      LinearLayout tabOnline = ViewBindings.findChildViewById(rootView, id);
      if (tabOnline == null) {
        break missingId;
      }

      id = R.id.topBar;
      LinearLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_current_time_fullscreen;
      TextView tvCurrentTimeFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTimeFullscreen == null) {
        break missingId;
      }

      id = R.id.tv_episode_info;
      TextView tvEpisodeInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeInfo == null) {
        break missingId;
      }

      id = R.id.tv_intro_button;
      TextView tvIntroButton = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroButton == null) {
        break missingId;
      }

      id = R.id.tv_message_hint;
      TextView tvMessageHint = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageHint == null) {
        break missingId;
      }

      id = R.id.tv_room_members;
      TextView tvRoomMembers = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomMembers == null) {
        break missingId;
      }

      id = R.id.tv_room_message_fullscreen;
      TextView tvRoomMessageFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomMessageFullscreen == null) {
        break missingId;
      }

      id = R.id.tv_select_episode_fullscreen;
      TextView tvSelectEpisodeFullscreen = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_source_title;
      TextView tvSourceTitle = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_tab_detail;
      TextView tvTabDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvTabDetail == null) {
        break missingId;
      }

      id = R.id.tv_tab_online;
      TextView tvTabOnline = ViewBindings.findChildViewById(rootView, id);
      if (tvTabOnline == null) {
        break missingId;
      }

      id = R.id.tv_title_fullscreen;
      TextView tvTitleFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleFullscreen == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.tv_total_time_fullscreen;
      TextView tvTotalTimeFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTimeFullscreen == null) {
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

      // The included layout is found as a generic View and wrapped by its own binding only when
      // present, so its absence leaves the field null instead of failing.
      id = R.id.vip_required_layout;
      View vipRequiredLayout = ViewBindings.findChildViewById(rootView, id);
      LayoutVipRequiredBinding vipRequiredLayoutBinding = null;
      if (vipRequiredLayout != null) {
        vipRequiredLayoutBinding = LayoutVipRequiredBinding.bind(vipRequiredLayout);
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout, even when every id
      // was found.
      return new ActivityWatchTogetherBinding((RelativeLayout) rootView, bilibiliProgressBar,
          bilibiliProgressBarFullscreen, contentContainer, controlBar, detailContent,
          fullscreenBottomBar, fullscreenControlLayer, fullscreenGestureArea, fullscreenTopBar,
          inputContainer, ivBack, ivBackFullscreen, ivExitFullscreen, ivFullscreen, ivNextEpisode,
          ivNextEpisodeFullscreen, ivPlayPause, ivPlayPauseFullscreen, ivRefresh, loadingGif,
          loadingLayout, loadingProgress, onlineContent, playerContainer, rvChatMessages,
          rvEpisodes, rvSourcesDetail, seekBar, seekBarFullscreen, tabDetail, tabIndicator,
          tabLayout, tabOnline, topBar, tvCurrentTime, tvCurrentTimeFullscreen, tvEpisodeInfo,
          tvIntroButton, tvMessageHint, tvRoomMembers, tvRoomMessageFullscreen,
          tvSelectEpisodeFullscreen, tvSourceTitle, tvTabDetail, tvTabOnline, tvTitleFullscreen,
          tvTotalTime, tvTotalTimeFullscreen, tvVideoTitle, videoView, vipRequiredLayoutBinding);
    }
    // Reached only through a break, so id is the first required view that was not found;
    // getResourceName turns it into a readable package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
