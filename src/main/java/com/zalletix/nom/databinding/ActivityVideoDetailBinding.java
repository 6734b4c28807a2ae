/*
 * Binds the video detail screen's layout to typed, non-null view references. The inflate methods
 * turn the activity_video_detail layout into a view tree, add it to a parent only when asked, and
 * pass the root to bind. bind looks up every required id under that root in a fixed order and
 * wraps the three included layouts in their own binding classes. Only when every lookup succeeds
 * does it call the private constructor, whose final fields then hold those views for the binding's
 * lifetime. A missing id stops the lookup at that point and surfaces as a NullPointerException
 * that names the id. Each call builds a new binding, and no state is shared between instances.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.zalletix.nom.R;
import com.zalletix.nom.danmaku.DanmakuView;
import com.zalletix.nom.widget.BiliBiliProgressBarV3;

/**
 * 视频详情活动界面的ViewBinding
 */
public final class ActivityVideoDetailBinding implements ViewBinding {
    /**
     * Holds the root passed to bind, cast to ConstraintLayout. It is private and reached only
     * through getRoot. Every other field is a view found beneath this root, so they all belong to
     * one inflated tree and stay valid only as long as that tree is in use.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Every public field from here down is final and assigned exactly once, in the constructor.
     * bind refuses to construct the object unless every lookup returned a view, so once a binding
     * exists callers never need to null-check these fields.
     */
    @NonNull
    public final FrameLayout bannerAdContainer;

    /**
     * This and the next field are two separate instances of the same progress bar class, each
     * bound under its own id. Code that shows progress in both places has to update each one;
     * changing one does not change the other.
     */
    @NonNull
    public final BiliBiliProgressBarV3 bilibiliProgressBar;

    @NonNull
    public final BiliBiliProgressBarV3 bilibiliProgressBarNormal;

    @NonNull
    public final LinearLayout bottomControlBar;

    @NonNull
    public final LinearLayout btnDaily;

    @NonNull
    public final LinearLayout btnDownload;

    @NonNull
    public final LinearLayout btnFavorite;

    @NonNull
    public final LinearLayout btnReport;

    @NonNull
    public final LinearLayout btnSendComment;

    @NonNull
    public final LinearLayout btnShare;

    /**
     * Holds a binding object rather than a view. bind builds it by passing the included layout's
     * root view to that class's own bind method, so the included views are reached through this
     * object's fields, not through this class.
     */
    @NonNull
    public final LayoutCommentInputBinding commentInputLayout;

    @NonNull
    public final LinearLayout commentSection;

    @NonNull
    public final NestedScrollView contentScrollView;

    @NonNull
    public final LinearLayout createRoomLayout;

    @NonNull
    public final CardView cvVideoPoster;

    @NonNull
    public final LinearLayout danmakuInputContainer;

    @NonNull
    public final DanmakuView danmakuView;

    @NonNull
    public final EditText etDanmakuInput;

    @NonNull
    public final FrameLayout feedAdContainer;

    @NonNull
    public final RelativeLayout fullscreenBottomArea;

    @NonNull
    public final LinearLayout fullscreenBottomControl;

    @NonNull
    public final LinearLayout fullscreenProgressLayout;

    @NonNull
    public final LinearLayout introSection;

    @NonNull
    public final ImageView ivBack;

    /**
     * The cast icons come in a pair, ivCastNormal and ivCastTop, found under distinct ids. The
     * same pattern repeats for the floating-window, play/pause, current-time and total-time views.
     * Each pair member is an independent view that must be updated or wired separately.
     */
    @NonNull
    public final ImageView ivCastNormal;

    @NonNull
    public final ImageView ivCastTop;

    @NonNull
    public final ImageView ivDaily;

    @NonNull
    public final ImageView ivDanmakuSettings;

    @NonNull
    public final ImageView ivDanmakuStatus;

    @NonNull
    public final ImageView ivDanmakuToggle;

    @NonNull
    public final ImageView ivDownload;

    @NonNull
    public final ImageView ivFavorite;

    @NonNull
    public final ImageView ivFloatingWindow;

    @NonNull
    public final ImageView ivFloatingWindowNormal;

    @NonNull
    public final ImageView ivFullscreen;

    @NonNull
    public final ImageView ivMoreOptionsFullscreen;

    @NonNull
    public final ImageView ivNextEpisode;

    /**
     * ivPlayPause and ivPlayPauseFullscreen are different views. A click listener or icon change
     * applied to one has no effect on the other unless it is repeated for both.
     */
    @NonNull
    public final ImageView ivPlayPause;

    @NonNull
    public final ImageView ivPlayPauseFullscreen;

    @NonNull
    public final ImageView ivReport;

    @NonNull
    public final ImageView ivScreenLock;

    @NonNull
    public final ImageView ivScreenUnlock;

    @NonNull
    public final ImageView ivShare;

    @NonNull
    public final ImageView ivVideoPoster;

    @NonNull
    public final LinearLayout llSourceContainer;

    @NonNull
    public final ImageView loadingGif;

    @NonNull
    public final FrameLayout loadingLayout;

    @NonNull
    public final LinearLayout originalContent;

    @NonNull
    public final FrameLayout playerContainer;

    @NonNull
    public final LinearLayout playerControlLayer;

    /**
     * A nested binding for the player error layout, built the same way as commentInputLayout: the
     * included root is found by id and then wrapped by that binding class's bind.
     */
    @NonNull
    public final LayoutPlayerErrorBinding playerErrorLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView rvComments;

    @NonNull
    public final RecyclerView rvEpisodes;

    @NonNull
    public final RecyclerView rvRecommendations;

    @NonNull
    public final RecyclerView rvWatchRooms;

    @NonNull
    public final TextView tabComment;

    @NonNull
    public final LinearLayout tabContainer;

    /**
     * Typed as plain View, so bind accepts any view class under the tab_indicator id. Only View
     * methods are available on it without a cast.
     */
    @NonNull
    public final View tabIndicator;

    @NonNull
    public final TextView tabIntro;

    @NonNull
    public final ViewPager2 tabViewPager;

    @NonNull
    public final TextView tabWatchTogether;

    @NonNull
    public final TextView tvCategory;

    @NonNull
    public final TextView tvCommentCount;

    @NonNull
    public final TextView tvCurrentEpisode;

    /**
     * tvCurrentTime and tvCurrentTimeFullscreen, like the total-time pair further down, are
     * separate TextViews. Text set on one is not mirrored to the other.
     */
    @NonNull
    public final TextView tvCurrentTime;

    @NonNull
    public final TextView tvCurrentTimeFullscreen;

    @NonNull
    public final TextView tvDetails;

    @NonNull
    public final TextView tvPlaybackSpeedFullscreen;

    @NonNull
    public final TextView tvPlayerTitle;

    @NonNull
    public final TextView tvSelectEpisode;

    @NonNull
    public final TextView tvSkipOpEd;

    @NonNull
    public final TextView tvTotalTime;

    @NonNull
    public final TextView tvTotalTimeFullscreen;

    @NonNull
    public final TextView tvUpdateInfo;

    @NonNull
    public final TextView tvVideoTitle;

    /**
     * A media3 PlayerView, despite the field name. It only renders a Player that has been attached
     * to it through setPlayer, and nothing in this class attaches one.
     */
    @NonNull
    public final PlayerView videoView;

    /**
     * The third nested binding, wrapping the included VIP-required layout. It is created in bind
     * by passing the found root view to that class's bind.
     */
    @NonNull
    public final LayoutVipRequiredBinding vipRequiredLayout;

    @NonNull
    public final LinearLayout watchTogetherSection;

    private ActivityVideoDetailBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout bannerAdContainer,
            @NonNull BiliBiliProgressBarV3 bilibiliProgressBar,
            @NonNull BiliBiliProgressBarV3 bilibiliProgressBarNormal,
            @NonNull LinearLayout bottomControlBar,
            @NonNull LinearLayout btnDaily,
            @NonNull LinearLayout btnDownload,
            @NonNull LinearLayout btnFavorite,
            @NonNull LinearLayout btnReport,
            @NonNull LinearLayout btnSendComment,
            @NonNull LinearLayout btnShare,
            @NonNull LayoutCommentInputBinding commentInputLayout,
            @NonNull LinearLayout commentSection,
            @NonNull NestedScrollView contentScrollView,
            @NonNull LinearLayout createRoomLayout,
            @NonNull CardView cvVideoPoster,
            @NonNull LinearLayout danmakuInputContainer,
            @NonNull DanmakuView danmakuView,
            @NonNull EditText etDanmakuInput,
            @NonNull FrameLayout feedAdContainer,
            @NonNull RelativeLayout fullscreenBottomArea,
            @NonNull LinearLayout fullscreenBottomControl,
            @NonNull LinearLayout fullscreenProgressLayout,
            @NonNull LinearLayout introSection,
            @NonNull ImageView ivBack,
            @NonNull ImageView ivCastNormal,
            @NonNull ImageView ivCastTop,
            @NonNull ImageView ivDaily,
            @NonNull ImageView ivDanmakuSettings,
            @NonNull ImageView ivDanmakuStatus,
            @NonNull ImageView ivDanmakuToggle,
            @NonNull ImageView ivDownload,
            @NonNull ImageView ivFavorite,
            @NonNull ImageView ivFloatingWindow,
            @NonNull ImageView ivFloatingWindowNormal,
            @NonNull ImageView ivFullscreen,
            @NonNull ImageView ivMoreOptionsFullscreen,
            @NonNull ImageView ivNextEpisode,
            @NonNull ImageView ivPlayPause,
            @NonNull ImageView ivPlayPauseFullscreen,
            @NonNull ImageView ivReport,
            @NonNull ImageView ivScreenLock,
            @NonNull ImageView ivScreenUnlock,
            @NonNull ImageView ivShare,
            @NonNull ImageView ivVideoPoster,
            @NonNull LinearLayout llSourceContainer,
            @NonNull ImageView loadingGif,
            @NonNull FrameLayout loadingLayout,
            @NonNull LinearLayout originalContent,
            @NonNull FrameLayout playerContainer,
            @NonNull LinearLayout playerControlLayer,
            @NonNull LayoutPlayerErrorBinding playerErrorLayout,
            @NonNull ProgressBar progressBar,
            @NonNull RecyclerView rvComments,
            @NonNull RecyclerView rvEpisodes,
            @NonNull RecyclerView rvRecommendations,
            @NonNull RecyclerView rvWatchRooms,
            @NonNull TextView tabComment,
            @NonNull LinearLayout tabContainer,
            @NonNull View tabIndicator,
            @NonNull TextView tabIntro,
            @NonNull ViewPager2 tabViewPager,
            @NonNull TextView tabWatchTogether,
            @NonNull TextView tvCategory,
            @NonNull TextView tvCommentCount,
            @NonNull TextView tvCurrentEpisode,
            @NonNull TextView tvCurrentTime,
            @NonNull TextView tvCurrentTimeFullscreen,
            @NonNull TextView tvDetails,
            @NonNull TextView tvPlaybackSpeedFullscreen,
            @NonNull TextView tvPlayerTitle,
            @NonNull TextView tvSelectEpisode,
            @NonNull TextView tvSkipOpEd,
            @NonNull TextView tvTotalTime,
            @NonNull TextView tvTotalTimeFullscreen,
            @NonNull TextView tvUpdateInfo,
            @NonNull TextView tvVideoTitle,
            @NonNull PlayerView videoView,
            @NonNull LayoutVipRequiredBinding vipRequiredLayout,
            @NonNull LinearLayout watchTogetherSection) {
        this.rootView = rootView;
        this.bannerAdContainer = bannerAdContainer;
        this.bilibiliProgressBar = bilibiliProgressBar;
        this.bilibiliProgressBarNormal = bilibiliProgressBarNormal;
        this.bottomControlBar = bottomControlBar;
        this.btnDaily = btnDaily;
        this.btnDownload = btnDownload;
        this.btnFavorite = btnFavorite;
        this.btnReport = btnReport;
        this.btnSendComment = btnSendComment;
        this.btnShare = btnShare;
        this.commentInputLayout = commentInputLayout;
        this.commentSection = commentSection;
        this.contentScrollView = contentScrollView;
        this.createRoomLayout = createRoomLayout;
        this.cvVideoPoster = cvVideoPoster;
        this.danmakuInputContainer = danmakuInputContainer;
        this.danmakuView = danmakuView;
        this.etDanmakuInput = etDanmakuInput;
        this.feedAdContainer = feedAdContainer;
        this.fullscreenBottomArea = fullscreenBottomArea;
        this.fullscreenBottomControl = fullscreenBottomControl;
        this.fullscreenProgressLayout = fullscreenProgressLayout;
        this.introSection = introSection;
        this.ivBack = ivBack;
        this.ivCastNormal = ivCastNormal;
        this.ivCastTop = ivCastTop;
        this.ivDaily = ivDaily;
        this.ivDanmakuSettings = ivDanmakuSettings;
        this.ivDanmakuStatus = ivDanmakuStatus;
        this.ivDanmakuToggle = ivDanmakuToggle;
        this.ivDownload = ivDownload;
        this.ivFavorite = ivFavorite;
        this.ivFloatingWindow = ivFloatingWindow;
        this.ivFloatingWindowNormal = ivFloatingWindowNormal;
        this.ivFullscreen = ivFullscreen;
        this.ivMoreOptionsFullscreen = ivMoreOptionsFullscreen;
        this.ivNextEpisode = ivNextEpisode;
        this.ivPlayPause = ivPlayPause;
        this.ivPlayPauseFullscreen = ivPlayPauseFullscreen;
        this.ivReport = ivReport;
        this.ivScreenLock = ivScreenLock;
        this.ivScreenUnlock = ivScreenUnlock;
        this.ivShare = ivShare;
        this.ivVideoPoster = ivVideoPoster;
        this.llSourceContainer = llSourceContainer;
        this.loadingGif = loadingGif;
        this.loadingLayout = loadingLayout;
        this.originalContent = originalContent;
        this.playerContainer = playerContainer;
        this.playerControlLayer = playerControlLayer;
        this.playerErrorLayout = playerErrorLayout;
        this.progressBar = progressBar;
        this.rvComments = rvComments;
        this.rvEpisodes = rvEpisodes;
        this.rvRecommendations = rvRecommendations;
        this.rvWatchRooms = rvWatchRooms;
        this.tabComment = tabComment;
        this.tabContainer = tabContainer;
        this.tabIndicator = tabIndicator;
        this.tabIntro = tabIntro;
        this.tabViewPager = tabViewPager;
        this.tabWatchTogether = tabWatchTogether;
        this.tvCategory = tvCategory;
        this.tvCommentCount = tvCommentCount;
        this.tvCurrentEpisode = tvCurrentEpisode;
        this.tvCurrentTime = tvCurrentTime;
        this.tvCurrentTimeFullscreen = tvCurrentTimeFullscreen;
        this.tvDetails = tvDetails;
        this.tvPlaybackSpeedFullscreen = tvPlaybackSpeedFullscreen;
        this.tvPlayerTitle = tvPlayerTitle;
        this.tvSelectEpisode = tvSelectEpisode;
        this.tvSkipOpEd = tvSkipOpEd;
        this.tvTotalTime = tvTotalTime;
        this.tvTotalTimeFullscreen = tvTotalTimeFullscreen;
        this.tvUpdateInfo = tvUpdateInfo;
        this.tvVideoTitle = tvVideoTitle;
        this.videoView = videoView;
        this.vipRequiredLayout = vipRequiredLayout;
        this.watchTogetherSection = watchTogetherSection;
    }

    /**
     * Returns the ConstraintLayout at the top of the bound tree. This is the view to hand to
     * setContentView, or to a parent, when the binding came from the one-argument inflate.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attaching. With a null parent the inflater builds no
     * LayoutParams for the root, so the root's XML layout_ attributes are ignored until the view
     * is added to a container that supplies its own.
     */
    @NonNull
    public static ActivityVideoDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and optionally adds it to parent. parent may be null only when
     * attachToParent is false; when it is non-null, the inflater uses it to build LayoutParams for
     * the root even if the root is not attached.
     */
    @NonNull
    public static ActivityVideoDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false for attaching even when the caller wants the view attached. With true,
        // LayoutInflater would return parent instead of the layout's root, and bind would then
        // search and cast the wrong view. Attaching is done by hand on the next lines instead.
        View root = inflater.inflate(R.layout.activity_video_detail, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException. The view is added before bind runs, so if bind then throws for a
        // missing id, the inflated tree has already been added to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind does all lookups and validation, so the inflate path and the bind-an-existing-view
        // path share one set of checks and one error message.
        return bind(root);
    }

    /**
     * Walks a fixed list of ids in declaration order, resolving each to a view beneath rootView.
     * The first id that finds nothing aborts the walk, so later ids are never tried. The error
     * therefore names only the first missing view, even if several are absent. The root must be a
     * ConstraintLayout; that cast happens only after every lookup succeeds.
     */
    @NonNull
    public static ActivityVideoDetailBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so it still holds the last id tried when a break
        // leaves the block. The error message after the block depends on this value.
        int id;
        // Labeled block used as an early exit. Each failed lookup breaks out of it, which skips
        // the final return and falls through to the code that throws.
        missingId: {
            // findChildViewById searches the subtrees of rootView's children, not rootView itself.
            // A root that is not a ViewGroup therefore fails this first lookup and reports
            // banner_ad_container as missing.
            id = R.id.banner_ad_container;
            // The result type is inferred from the variable being assigned. If the view under this
            // id exists but has a different class, the assignment throws ClassCastException rather
            // than yielding null, and that exception bypasses the missing-id message.
            FrameLayout bannerAdContainer = ViewBindings.findChildViewById(rootView, id);
            if (bannerAdContainer == null) {
                break missingId;
            }

            id = R.id.bilibiliProgressBar;
            BiliBiliProgressBarV3 bilibiliProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (bilibiliProgressBar == null) {
                break missingId;
            }

            id = R.id.bilibiliProgressBarNormal;
            BiliBiliProgressBarV3 bilibiliProgressBarNormal = ViewBindings.findChildViewById(rootView, id);
            if (bilibiliProgressBarNormal == null) {
                break missingId;
            }

            id = R.id.bottom_control_bar;
            LinearLayout bottomControlBar = ViewBindings.findChildViewById(rootView, id);
            if (bottomControlBar == null) {
                break missingId;
            }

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

            id = R.id.btn_send_comment;
            LinearLayout btnSendComment = ViewBindings.findChildViewById(rootView, id);
            if (btnSendComment == null) {
                break missingId;
            }

            id = R.id.btn_share;
            LinearLayout btnShare = ViewBindings.findChildViewById(rootView, id);
            if (btnShare == null) {
                break missingId;
            }

            // Included layouts are looked up by the id given to the include tag, and the result is
            // kept as a plain View before being wrapped.
            id = R.id.comment_input_layout;
            View commentInputLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (commentInputLayoutView == null) {
                break missingId;
            }
            // Only reached when the include was found. Anything the nested bind throws propagates
            // straight out of this method, because nothing here catches it.
            LayoutCommentInputBinding commentInputLayout = LayoutCommentInputBinding.bind(commentInputLayoutView);

            id = R.id.comment_section;
            LinearLayout commentSection = ViewBindings.findChildViewById(rootView, id);
            if (commentSection == null) {
                break missingId;
            }

            id = R.id.content_scroll_view;
            NestedScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
            if (contentScrollView == null) {
                break missingId;
            }

            id = R.id.create_room_layout;
            LinearLayout createRoomLayout = ViewBindings.findChildViewById(rootView, id);
            if (createRoomLayout == null) {
                break missingId;
            }

            id = R.id.cv_video_poster;
            CardView cvVideoPoster = ViewBindings.findChildViewById(rootView, id);
            if (cvVideoPoster == null) {
                break missingId;
            }

            // Lookups continue in the same order as the constructor's parameters. Inserting a new
            // required view means adding a matching block, a field, a constructor parameter and an
            // assignment, all kept in step.
            id = R.id.danmaku_input_container;
            LinearLayout danmakuInputContainer = ViewBindings.findChildViewById(rootView, id);
            if (danmakuInputContainer == null) {
                break missingId;
            }

            id = R.id.danmaku_view;
            DanmakuView danmakuView = ViewBindings.findChildViewById(rootView, id);
            if (danmakuView == null) {
                break missingId;
            }

            id = R.id.et_danmaku_input;
            EditText etDanmakuInput = ViewBindings.findChildViewById(rootView, id);
            if (etDanmakuInput == null) {
                break missingId;
            }

            id = R.id.feed_ad_container;
            FrameLayout feedAdContainer = ViewBindings.findChildViewById(rootView, id);
            if (feedAdContainer == null) {
                break missingId;
            }

            // Fullscreen controls are bound eagerly alongside the normal ones. Both sets must
            // exist in the layout even when only one mode is shown, or bind fails.
            id = R.id.fullscreen_bottom_area;
            RelativeLayout fullscreenBottomArea = ViewBindings.findChildViewById(rootView, id);
            if (fullscreenBottomArea == null) {
                break missingId;
            }

            id = R.id.fullscreen_bottom_control;
            LinearLayout fullscreenBottomControl = ViewBindings.findChildViewById(rootView, id);
            if (fullscreenBottomControl == null) {
                break missingId;
            }

            id = R.id.fullscreen_progress_layout;
            LinearLayout fullscreenProgressLayout = ViewBindings.findChildViewById(rootView, id);
            if (fullscreenProgressLayout == null) {
                break missingId;
            }

            id = R.id.intro_section;
            LinearLayout introSection = ViewBindings.findChildViewById(rootView, id);
            if (introSection == null) {
                break missingId;
            }

            // Example of the failure path: if iv_back were absent, id would already equal
            // R.id.iv_back here, the break would leave the block, and the exception would name
            // iv_back. All the earlier lookups' results are simply discarded.
            id = R.id.iv_back;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.iv_cast_normal;
            ImageView ivCastNormal = ViewBindings.findChildViewById(rootView, id);
            if (ivCastNormal == null) {
                break missingId;
            }

            id = R.id.iv_cast_top;
            ImageView ivCastTop = ViewBindings.findChildViewById(rootView, id);
            if (ivCastTop == null) {
                break missingId;
            }

            id = R.id.iv_daily;
            ImageView ivDaily = ViewBindings.findChildViewById(rootView, id);
            if (ivDaily == null) {
                break missingId;
            }

            id = R.id.iv_danmaku_settings;
            ImageView ivDanmakuSettings = ViewBindings.findChildViewById(rootView, id);
            if (ivDanmakuSettings == null) {
                break missingId;
            }

            id = R.id.iv_danmaku_status;
            ImageView ivDanmakuStatus = ViewBindings.findChildViewById(rootView, id);
            if (ivDanmakuStatus == null) {
                break missingId;
            }

            id = R.id.iv_danmaku_toggle;
            ImageView ivDanmakuToggle = ViewBindings.findChildViewById(rootView, id);
            if (ivDanmakuToggle == null) {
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

            id = R.id.iv_floating_window;
            ImageView ivFloatingWindow = ViewBindings.findChildViewById(rootView, id);
            if (ivFloatingWindow == null) {
                break missingId;
            }

            id = R.id.iv_floating_window_normal;
            ImageView ivFloatingWindowNormal = ViewBindings.findChildViewById(rootView, id);
            if (ivFloatingWindowNormal == null) {
                break missingId;
            }

            id = R.id.iv_fullscreen;
            ImageView ivFullscreen = ViewBindings.findChildViewById(rootView, id);
            if (ivFullscreen == null) {
                break missingId;
            }

            id = R.id.iv_more_options_fullscreen;
            ImageView ivMoreOptionsFullscreen = ViewBindings.findChildViewById(rootView, id);
            if (ivMoreOptionsFullscreen == null) {
                break missingId;
            }

            id = R.id.iv_next_episode;
            ImageView ivNextEpisode = ViewBindings.findChildViewById(rootView, id);
            if (ivNextEpisode == null) {
                break missingId;
            }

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

            id = R.id.iv_report;
            ImageView ivReport = ViewBindings.findChildViewById(rootView, id);
            if (ivReport == null) {
                break missingId;
            }

            id = R.id.iv_screen_lock;
            ImageView ivScreenLock = ViewBindings.findChildViewById(rootView, id);
            if (ivScreenLock == null) {
                break missingId;
            }

            id = R.id.iv_screen_unlock;
            ImageView ivScreenUnlock = ViewBindings.findChildViewById(rootView, id);
            if (ivScreenUnlock == null) {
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

            id = R.id.ll_source_container;
            LinearLayout llSourceContainer = ViewBindings.findChildViewById(rootView, id);
            if (llSourceContainer == null) {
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

            id = R.id.original_content;
            LinearLayout originalContent = ViewBindings.findChildViewById(rootView, id);
            if (originalContent == null) {
                break missingId;
            }

            id = R.id.player_container;
            FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
            if (playerContainer == null) {
                break missingId;
            }

            id = R.id.player_control_layer;
            LinearLayout playerControlLayer = ViewBindings.findChildViewById(rootView, id);
            if (playerControlLayer == null) {
                break missingId;
            }

            // The second included layout, resolved the same way as comment_input_layout: find its
            // root by id, then wrap it with its own binding class.
            id = R.id.player_error_layout;
            View playerErrorLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (playerErrorLayoutView == null) {
                break missingId;
            }
            // As with the comment input, an exception from this nested bind escapes uncaught and
            // is not turned into the missing-id message.
            LayoutPlayerErrorBinding playerErrorLayout = LayoutPlayerErrorBinding.bind(playerErrorLayoutView);

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.rv_comments;
            RecyclerView rvComments = ViewBindings.findChildViewById(rootView, id);
            if (rvComments == null) {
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

            id = R.id.rv_watch_rooms;
            RecyclerView rvWatchRooms = ViewBindings.findChildViewById(rootView, id);
            if (rvWatchRooms == null) {
                break missingId;
            }

            id = R.id.tab_comment;
            TextView tabComment = ViewBindings.findChildViewById(rootView, id);
            if (tabComment == null) {
                break missingId;
            }

            id = R.id.tab_container;
            LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
            if (tabContainer == null) {
                break missingId;
            }

            // A generic View lookup. Any widget class under this id passes, so a change of widget
            // type in the layout cannot make this line throw.
            id = R.id.tab_indicator;
            View tabIndicator = ViewBindings.findChildViewById(rootView, id);
            if (tabIndicator == null) {
                break missingId;
            }

            id = R.id.tab_intro;
            TextView tabIntro = ViewBindings.findChildViewById(rootView, id);
            if (tabIntro == null) {
                break missingId;
            }

            id = R.id.tab_view_pager;
            ViewPager2 tabViewPager = ViewBindings.findChildViewById(rootView, id);
            if (tabViewPager == null) {
                break missingId;
            }

            id = R.id.tab_watch_together;
            TextView tabWatchTogether = ViewBindings.findChildViewById(rootView, id);
            if (tabWatchTogether == null) {
                break missingId;
            }

            id = R.id.tv_category;
            TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
            if (tvCategory == null) {
                break missingId;
            }

            id = R.id.tv_comment_count;
            TextView tvCommentCount = ViewBindings.findChildViewById(rootView, id);
            if (tvCommentCount == null) {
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

            id = R.id.tv_current_time_fullscreen;
            TextView tvCurrentTimeFullscreen = ViewBindings.findChildViewById(rootView, id);
            if (tvCurrentTimeFullscreen == null) {
                break missingId;
            }

            id = R.id.tv_details;
            TextView tvDetails = ViewBindings.findChildViewById(rootView, id);
            if (tvDetails == null) {
                break missingId;
            }

            id = R.id.tv_playback_speed_fullscreen;
            TextView tvPlaybackSpeedFullscreen = ViewBindings.findChildViewById(rootView, id);
            if (tvPlaybackSpeedFullscreen == null) {
                break missingId;
            }

            id = R.id.tv_player_title;
            TextView tvPlayerTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPlayerTitle == null) {
                break missingId;
            }

            id = R.id.tv_select_episode;
            TextView tvSelectEpisode = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectEpisode == null) {
                break missingId;
            }

            id = R.id.tv_skip_op_ed;
            TextView tvSkipOpEd = ViewBindings.findChildViewById(rootView, id);
            if (tvSkipOpEd == null) {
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

            id = R.id.tv_update_info;
            TextView tvUpdateInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvUpdateInfo == null) {
                break missingId;
            }

            id = R.id.tv_video_title;
            TextView tvVideoTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvVideoTitle == null) {
                break missingId;
            }

            // The PlayerView is found like any other view. Nothing here connects a player or reads
            // its state.
            id = R.id.video_view;
            PlayerView videoView = ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            // The third and last included layout. Its root is found by id and wrapped on the next
            // non-blank line.
            id = R.id.vip_required_layout;
            View vipRequiredLayoutView = ViewBindings.findChildViewById(rootView, id);
            if (vipRequiredLayoutView == null) {
                break missingId;
            }
            // Like the other two nested binds, any exception from this call leaves this method
            // directly rather than through the missing-id path.
            LayoutVipRequiredBinding vipRequiredLayout = LayoutVipRequiredBinding.bind(vipRequiredLayoutView);

            // The last required id. Passing this check means all lookups succeeded and
            // construction follows.
            id = R.id.watch_together_section;
            LinearLayout watchTogetherSection = ViewBindings.findChildViewById(rootView, id);
            if (watchTogetherSection == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout, even
            // though every child lookup passed. Arguments are positional, and many share a type
            // (LinearLayout, ImageView, TextView), so swapping two of the same type still compiles
            // but binds each field to the other's view.
            return new ActivityVideoDetailBinding((ConstraintLayout) rootView, bannerAdContainer, bilibiliProgressBar,
                    bilibiliProgressBarNormal, bottomControlBar, btnDaily, btnDownload, btnFavorite, btnReport,
                    btnSendComment, btnShare, commentInputLayout, commentSection, contentScrollView,
                    createRoomLayout, cvVideoPoster, danmakuInputContainer, danmakuView, etDanmakuInput,
                    feedAdContainer, fullscreenBottomArea, fullscreenBottomControl, fullscreenProgressLayout,
                    introSection, ivBack, ivCastNormal, ivCastTop, ivDaily, ivDanmakuSettings, ivDanmakuStatus,
                    ivDanmakuToggle, ivDownload, ivFavorite, ivFloatingWindow, ivFloatingWindowNormal,
                    ivFullscreen, ivMoreOptionsFullscreen, ivNextEpisode, ivPlayPause, ivPlayPauseFullscreen,
                    ivReport, ivScreenLock, ivScreenUnlock, ivShare, ivVideoPoster, llSourceContainer,
                    loadingGif, loadingLayout, originalContent, playerContainer, playerControlLayer,
                    playerErrorLayout, progressBar, rvComments, rvEpisodes, rvRecommendations, rvWatchRooms,
                    tabComment, tabContainer, tabIndicator, tabIntro, tabViewPager, tabWatchTogether,
                    tvCategory, tvCommentCount, tvCurrentEpisode, tvCurrentTime, tvCurrentTimeFullscreen,
                    tvDetails, tvPlaybackSpeedFullscreen, tvPlayerTitle, tvSelectEpisode, tvSkipOpEd,
                    tvTotalTime, tvTotalTimeFullscreen, tvUpdateInfo, tvVideoTitle, videoView,
                    vipRequiredLayout, watchTogetherSection);
        }
        // Reached only through a break, so id holds the id that failed. getResourceName gives the
        // package:type/entry form; for a missing btn_share, the message would end in id/btn_share.
        // If the id had no resource entry, this call would itself throw.
        String missingIdName = rootView.getResources().getResourceName(id);
        // Throws NullPointerException rather than returning null, so callers of bind and inflate
        // never receive a partly bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}
