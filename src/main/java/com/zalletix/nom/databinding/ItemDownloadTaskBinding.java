/*
 * Wraps one download-task row: eleven ID'd children under a LinearLayout root, among them a nested
 * LinearLayout container, a progress bar and several text labels. Both inflate overloads end in
 * bind. bind resolves the children in declaration order and stops at the first missing ID with a
 * NullPointerException that names it, so a returned binding never holds a null field. Beyond these
 * final view references the class keeps no state, and nothing here sets text, progress or
 * visibility.
 */
package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

/**
 * ItemDownloadTaskBinding - item_download_task.xml 的 ViewBinding 类。
 *
 * 下载任务列表项的行，包含封面、标题、进度条、下载速度等。
 *
 * 该类包含对 item_download_task.xml 中所有带有 ID 的 View 的直接访问，
 * 无需使用 findViewById()。
 */
public final class ItemDownloadTaskBinding implements ViewBinding {

    /** 根布局视图（LinearLayout）。 */
    @NonNull
    private final LinearLayout rootView;

    /** 选择复选框。 */
    @NonNull
    public final CheckBox cbSelect;
    /** 操作按钮。 */
    @NonNull
    public final ImageView ivAction;
    /** 视频封面图片。 */
    @NonNull
    public final ImageView ivCover;
    /** 下载信息布局。 */
    @NonNull
    public final LinearLayout layoutDownloadInfo;
    /** 下载进度条。 */
    @NonNull
    public final ProgressBar progressDownload;
    /** 下载进度文本标签。 */
    @NonNull
    public final TextView tvDownloadProgress;
    /** 下载速度文本标签。 */
    @NonNull
    public final TextView tvDownloadSpeed;
    /** 下载状态文本标签。 */
    @NonNull
    public final TextView tvDownloadStatus;
    /** 集信息文本标签。 */
    @NonNull
    public final TextView tvEpisodeInfo;
    /** 文件大小文本标签。 */
    @NonNull
    public final TextView tvFileSize;
    /** 视频标题文本标签。 */
    @NonNull
    public final TextView tvVideoTitle;

    /**
     * 私有构造器，由 bind() 方法调用。
     *
     * @param rootView             根布局视图
     * @param cbSelect             选择复选框
     * @param ivAction             操作按钮
     * @param ivCover              视频封面图片
     * @param layoutDownloadInfo   下载信息布局
     * @param progressDownload     下载进度条
     * @param tvDownloadProgress   下载进度文本标签
     * @param tvDownloadSpeed      下载速度文本标签
     * @param tvDownloadStatus     下载状态文本标签
     * @param tvEpisodeInfo        集信息文本标签
     * @param tvFileSize           文件大小文本标签
     * @param tvVideoTitle         视频标题文本标签
     */
    private ItemDownloadTaskBinding(@NonNull LinearLayout rootView,
            @NonNull CheckBox cbSelect,
            @NonNull ImageView ivAction,
            @NonNull ImageView ivCover,
            @NonNull LinearLayout layoutDownloadInfo,
            @NonNull ProgressBar progressDownload,
            @NonNull TextView tvDownloadProgress,
            @NonNull TextView tvDownloadSpeed,
            @NonNull TextView tvDownloadStatus,
            @NonNull TextView tvEpisodeInfo,
            @NonNull TextView tvFileSize,
            @NonNull TextView tvVideoTitle) {
        // References are set once and never change; layoutDownloadInfo is a container inside the
        // row, distinct from the root that getRoot returns.
        this.rootView = rootView;
        this.cbSelect = cbSelect;
        this.ivAction = ivAction;
        this.ivCover = ivCover;
        this.layoutDownloadInfo = layoutDownloadInfo;
        this.progressDownload = progressDownload;
        this.tvDownloadProgress = tvDownloadProgress;
        this.tvDownloadSpeed = tvDownloadSpeed;
        this.tvDownloadStatus = tvDownloadStatus;
        this.tvEpisodeInfo = tvEpisodeInfo;
        this.tvFileSize = tvFileSize;
        this.tvVideoTitle = tvVideoTitle;
    }

    /**
     * 获取根布局视图。
     *
     * @return 根 LinearLayout 视图
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Same object bind received, cast to LinearLayout there.
        return rootView;
    }

    /**
     * 从 LayoutInflater 创建 ItemDownloadTaskBinding 实例，不附着到父视图。
     *
     * @param inflater LayoutInflater 实例
     * @return 新的 ItemDownloadTaskBinding 实例
     */
    @NonNull
    public static ItemDownloadTaskBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with false yields a detached row whose root carries no parent-generated
        // layout params.
        return inflate(inflater, null, false);
    }

    /**
     * 从 LayoutInflater 创建 ItemDownloadTaskBinding 实例。
     *
     * @param inflater LayoutInflater 实例
     * @param parent   可选的父视图
     * @param attachToParent 是否将新视图附着到父视图
     * @return 新的 ItemDownloadTaskBinding 实例
     */
    @NonNull
    public static ItemDownloadTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps inflate returning the row root itself instead of the parent; a given parent
        // only shapes how the root's layout params are built.
        @NonNull
        var root = inflater.inflate(R.layout.item_download_task, parent, false);
        // attachToParent true needs a non-null parent because addView is called on it directly;
        // the row goes to the end of the parent's children.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after attaching, so a failed lookup throws with the row already in
        // parent.
        return bind(root);
    }

    /**
     * 将布局视图绑定到 ItemDownloadTaskBinding，将所有视图引用填充到字段中。
     *
     * @param rootView 布局视图
     * @return 新的 ItemDownloadTaskBinding 实例
     * @throws NullPointerException 如果任何视图未找到
     */
    @NonNull
    public static ItemDownloadTaskBinding bind(@NonNull View rootView) {
        // 第一个未找到的视图 ID
        int id;
        // If cb_select is found but iv_action is missing, id becomes R.id.iv_action and the break
        // skips the remaining nine lookups; the message then names iv_action even when later views
        // are also absent.
        missingId: {
            CheckBox cbSelect = ViewBindings.findChildViewById(rootView, R.id.cb_select);
            if (cbSelect == null) {
                id = R.id.cb_select;
                break missingId;
            }
            ImageView ivAction = ViewBindings.findChildViewById(rootView, R.id.iv_action);
            if (ivAction == null) {
                id = R.id.iv_action;
                break missingId;
            }
            ImageView ivCover = ViewBindings.findChildViewById(rootView, R.id.iv_cover);
            if (ivCover == null) {
                id = R.id.iv_cover;
                break missingId;
            }
            // The container is looked up by its own ID like any leaf view; the labels nested
            // inside it are still found below by their own IDs.
            LinearLayout layoutDownloadInfo = ViewBindings.findChildViewById(rootView, R.id.layout_download_info);
            if (layoutDownloadInfo == null) {
                id = R.id.layout_download_info;
                break missingId;
            }
            // The declared local type fixes the expected class: the lookup result is cast on
            // assignment, so a view with this ID of another class throws ClassCastException here
            // instead of reaching the missing-ID exception.
            ProgressBar progressDownload = ViewBindings.findChildViewById(rootView, R.id.progress_download);
            if (progressDownload == null) {
                id = R.id.progress_download;
                break missingId;
            }
            TextView tvDownloadProgress = ViewBindings.findChildViewById(rootView, R.id.tv_download_progress);
            if (tvDownloadProgress == null) {
                id = R.id.tv_download_progress;
                break missingId;
            }
            TextView tvDownloadSpeed = ViewBindings.findChildViewById(rootView, R.id.tv_download_speed);
            if (tvDownloadSpeed == null) {
                id = R.id.tv_download_speed;
                break missingId;
            }
            TextView tvDownloadStatus = ViewBindings.findChildViewById(rootView, R.id.tv_download_status);
            if (tvDownloadStatus == null) {
                id = R.id.tv_download_status;
                break missingId;
            }
            TextView tvEpisodeInfo = ViewBindings.findChildViewById(rootView, R.id.tv_episode_info);
            if (tvEpisodeInfo == null) {
                id = R.id.tv_episode_info;
                break missingId;
            }
            TextView tvFileSize = ViewBindings.findChildViewById(rootView, R.id.tv_file_size);
            if (tvFileSize == null) {
                id = R.id.tv_file_size;
                break missingId;
            }
            TextView tvVideoTitle = ViewBindings.findChildViewById(rootView, R.id.tv_video_title);
            if (tvVideoTitle == null) {
                id = R.id.tv_video_title;
                break missingId;
            }
            // The root is cast only after all eleven children resolve; a root that is not a
            // LinearLayout throws ClassCastException here.
            return new ItemDownloadTaskBinding((LinearLayout) rootView, cbSelect, ivAction, ivCover,
                    layoutDownloadInfo, progressDownload, tvDownloadProgress, tvDownloadSpeed,
                    tvDownloadStatus, tvEpisodeInfo, tvFileSize, tvVideoTitle);
        }
        // Reached only through a break, so id is always assigned; getResourceName gives
        // package:type/entry, so a missing tv_episode_info yields a message ending in
        // ":id/tv_episode_info".
        @NonNull
        var missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps the rule that every field of a returned binding
        // is non-null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
