/*
 * Inflates or wraps the floating player layout and holds typed references to its ten required
 * child views plus the FrameLayout root. inflate() builds the view tree, optionally attaches it,
 * and hands it to bind(). bind() looks up each child by resource id in a fixed order. It either
 * returns a fully populated binding or throws, naming the first id it could not find. Every field
 * is final, so callers read the public fields directly and use getRoot() to place the whole
 * layout.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;

import com.zalletix.nom.R;
import com.zalletix.nom.danmaku.DanmakuView;

/**
 * ViewBinding for layout_floating_player.xml.
 *
 * Exposes:
 *   videoView   — PlayerView for the video output
 *   danmakuView — DanmakuView for the comment overlay
 *   ivPlayPause — play/pause toggle button
 *   ivClose     — close button
 */
public final class LayoutFloatingPlayerBinding implements ViewBinding {

    /**
     * Same object that was passed to bind(), narrowed to FrameLayout; it is private, so callers
     * reach it only through getRoot().
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout controlLayer;

    @NonNull
    public final DanmakuView danmakuView;

    /**
     * Typed as plain View, so the layout may use any view class for this id without the lookup
     * failing a cast.
     */
    @NonNull
    public final android.view.View invisibleDragArea;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivNextEpisode;

    @NonNull
    public final ImageView ivPlayPause;

    @NonNull
    public final ProgressBar loadingProgress;

    @NonNull
    public final FrameLayout playerContainer;

    @NonNull
    public final TextView tvVideoTitle;

    @NonNull
    public final PlayerView videoView;

    /**
     * Private, so every instance comes from bind(), which has already checked that none of these
     * references is null.
     */
    private LayoutFloatingPlayerBinding(@NonNull FrameLayout rootView,
                                         @NonNull LinearLayout controlLayer,
                                         @NonNull DanmakuView danmakuView,
                                         @NonNull android.view.View invisibleDragArea,
                                         @NonNull ImageView ivClose,
                                         @NonNull ImageView ivNextEpisode,
                                         @NonNull ImageView ivPlayPause,
                                         @NonNull ProgressBar loadingProgress,
                                         @NonNull FrameLayout playerContainer,
                                         @NonNull TextView tvVideoTitle,
                                         @NonNull PlayerView videoView) {
        this.rootView = rootView;
        this.controlLayer = controlLayer;
        this.danmakuView = danmakuView;
        this.invisibleDragArea = invisibleDragArea;
        this.ivClose = ivClose;
        this.ivNextEpisode = ivNextEpisode;
        this.ivPlayPause = ivPlayPause;
        this.loadingProgress = loadingProgress;
        this.playerContainer = playerContainer;
        this.tvVideoTitle = tvVideoTitle;
        this.videoView = videoView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutFloatingPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater cannot turn the root's layout_* attributes into layout
        // params, and the returned root is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutFloatingPlayerBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // A non-null parent with attachToRoot false lets the inflater build layout params for the
        // root from the parent. Attachment stays with the explicit addView below, so the inflater
        // always returns the layout's own root rather than the parent.
        android.view.View root = inflater.inflate(R.layout.layout_floating_player, parent, false);
        // When attachToParent is true, parent must be non-null; otherwise addView is called on
        // null and a NullPointerException is thrown before any binding exists.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutFloatingPlayerBinding bind(@NonNull android.view.View rootView) {
        // Holds the id currently being looked up; after a break it still names the view that was
        // missing, which is what the error message reports.
        int id;
        String resourceName;
        // Labelled block: a failed lookup breaks out past the return, so the throw below is
        // reached only when a required view is absent.
        missingId:
        {
            // findChildViewById searches the root's descendants but not the root itself. An id
            // placed on the root element would therefore not satisfy a lookup, and a root that is
            // not a ViewGroup fails this first check.
            id = R.id.control_layer;
            LinearLayout controlLayer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (controlLayer == null) {
                break missingId;
            }

            id = R.id.danmaku_view;
            DanmakuView danmakuView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (danmakuView == null) {
                break missingId;
            }

            id = R.id.invisible_drag_area;
            android.view.View invisibleDragArea = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (invisibleDragArea == null) {
                break missingId;
            }

            // Checks stop at the first miss: if both iv_close and video_view were absent, only
            // iv_close would be reported.
            id = R.id.iv_close;
            ImageView ivClose = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_next_episode;
            ImageView ivNextEpisode = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ivNextEpisode == null) {
                break missingId;
            }

            id = R.id.iv_play_pause;
            ImageView ivPlayPause = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (ivPlayPause == null) {
                break missingId;
            }

            id = R.id.loading_progress;
            ProgressBar loadingProgress = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (loadingProgress == null) {
                break missingId;
            }

            id = R.id.player_container;
            FrameLayout playerContainer = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (playerContainer == null) {
                break missingId;
            }

            id = R.id.tv_video_title;
            TextView tvVideoTitle = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tvVideoTitle == null) {
                break missingId;
            }

            id = R.id.video_view;
            PlayerView videoView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (videoView == null) {
                break missingId;
            }

            // The layout root must be a FrameLayout; any other root type throws ClassCastException
            // here, after all ten child lookups have succeeded.
            return new LayoutFloatingPlayerBinding((FrameLayout) rootView, controlLayer,
                    danmakuView,
                    invisibleDragArea,
                    ivClose,
                    ivNextEpisode,
                    ivPlayPause,
                    loadingProgress, playerContainer, tvVideoTitle, videoView);
        }
        // Example: if the layout lacks video_view, nine lookups succeed and id still equals
        // R.id.video_view. getResourceName then yields its package:type/entry name for the
        // message.
        resourceName = rootView.getResources().getResourceName(id);
        // An unchecked NullPointerException, so callers of inflate() and bind() need no try block.
        // A broken layout fails at bind time rather than at first field use.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
