/*
 * Inflates or wraps one download-group row and exposes typed references to its eight ID'd child
 * views and its LinearLayout root. Both inflate overloads produce the root view and pass it to
 * bind. bind looks up each child by ID in field order and throws on the first one absent, so a
 * returned binding never holds a null field. Apart from these final references the class keeps no
 * state, and it writes nothing into the views itself.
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
 * ItemDownloadGroupBinding - item_download_group.xml 的 ViewBinding 类。
 *
 * 下载组的行，带有进度条和操作按钮。
 *
 * 该类包含对 item_download_group.xml 中所有带有 ID 的 View 的直接访问，
 * 无需使用 findViewById()。
 */
public final class ItemDownloadGroupBinding implements ViewBinding {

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
    /** 下载进度条。 */
    @NonNull
    public final ProgressBar progressDownload;
    /** 下载信息文本。 */
    @NonNull
    public final TextView tvDownloadInfo;
    /** 下载状态文本。 */
    @NonNull
    public final TextView tvDownloadStatus;
    /** 文件大小文本标签。 */
    @NonNull
    public final TextView tvFileSize;
    /** 视频标题文本标签。 */
    @NonNull
    public final TextView tvVideoTitle;

    /**
     * 私有构造器，由 bind() 方法调用。
     *
     * @param rootView          根布局视图
     * @param cbSelect          选择复选框
     * @param ivAction          操作按钮
     * @param ivCover           视频封面图片
     * @param progressDownload  下载进度条
     * @param tvDownloadInfo    下载信息文本
     * @param tvDownloadStatus  下载状态文本
     * @param tvFileSize        文件大小文本标签
     * @param tvVideoTitle      视频标题文本标签
     */
    private ItemDownloadGroupBinding(@NonNull LinearLayout rootView,
            @NonNull CheckBox cbSelect,
            @NonNull ImageView ivAction,
            @NonNull ImageView ivCover,
            @NonNull ProgressBar progressDownload,
            @NonNull TextView tvDownloadInfo,
            @NonNull TextView tvDownloadStatus,
            @NonNull TextView tvFileSize,
            @NonNull TextView tvVideoTitle) {
        // Each reference is assigned once and is final, so a binding stays tied to the views of
        // the one row it was built from; a different root needs a fresh bind call.
        this.rootView = rootView;
        this.cbSelect = cbSelect;
        this.ivAction = ivAction;
        this.ivCover = ivCover;
        this.progressDownload = progressDownload;
        this.tvDownloadInfo = tvDownloadInfo;
        this.tvDownloadStatus = tvDownloadStatus;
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
        // Returns the same object bind received, already cast to LinearLayout there.
        return rootView;
    }

    /**
     * 从 LayoutInflater 创建 ItemDownloadGroupBinding 实例，不附着到父视图。
     *
     * @param inflater LayoutInflater 实例
     * @return 新的 ItemDownloadGroupBinding 实例
     */
    @NonNull
    public static ItemDownloadGroupBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflated root gets no layout params generated by a parent, and
        // the row is not added anywhere.
        return inflate(inflater, null, false);
    }

    /**
     * 从 LayoutInflater 创建 ItemDownloadGroupBinding 实例。
     *
     * @param inflater LayoutInflater 实例
     * @param parent   可选的父视图
     * @param attachToParent 是否将新视图附着到父视图
     * @return 新的 ItemDownloadGroupBinding 实例
     */
    @NonNull
    public static ItemDownloadGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate returning the row's own root rather than the parent, while a
        // non-null parent still decides which LayoutParams type the root's layout attributes are
        // read into.
        @NonNull
        var root = inflater.inflate(R.layout.item_download_group, parent, false);
        // Attaching is done by hand after inflation, so attachToParent true requires a non-null
        // parent; addView appends the row as the parent's last child.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so if a child ID is missing the exception propagates with
        // the row already added to parent.
        return bind(root);
    }

    /**
     * 将布局视图绑定到 ItemDownloadGroupBinding，将所有视图引用填充到字段中。
     *
     * @param rootView 布局视图
     * @return 新的 ItemDownloadGroupBinding 实例
     * @throws NullPointerException 如果任何视图未找到
     */
    @NonNull
    public static ItemDownloadGroupBinding bind(@NonNull View rootView) {
        // 第一个未找到的视图 ID
        int id;
        // id is set just before every break out of this labelled block, and the only other exit is
        // the return, so the code after the block always has the first missing ID; with both
        // cb_select and iv_cover absent, only cb_select is reported.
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
            // The generic lookup is cast to the declared local type on assignment, so a view with
            // this ID but another class fails with ClassCastException here rather than taking the
            // missing-ID path.
            ProgressBar progressDownload = ViewBindings.findChildViewById(rootView, R.id.progress_download);
            if (progressDownload == null) {
                id = R.id.progress_download;
                break missingId;
            }
            TextView tvDownloadInfo = ViewBindings.findChildViewById(rootView, R.id.tv_download_info);
            if (tvDownloadInfo == null) {
                id = R.id.tv_download_info;
                break missingId;
            }
            TextView tvDownloadStatus = ViewBindings.findChildViewById(rootView, R.id.tv_download_status);
            if (tvDownloadStatus == null) {
                id = R.id.tv_download_status;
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
            // The root is cast only after all eight children are found; a root that is not a
            // LinearLayout throws ClassCastException at this point.
            return new ItemDownloadGroupBinding((LinearLayout) rootView, cbSelect, ivAction, ivCover,
                    progressDownload, tvDownloadInfo, tvDownloadStatus, tvFileSize, tvVideoTitle);
        }
        // getResourceName maps the numeric ID to its package:type/entry name, so a missing
        // cb_select gives a message ending in ":id/cb_select".
        @NonNull
        var missingId = rootView.getResources().getResourceName(id);
        // Reporting absence with an exception instead of a null result is what lets every public
        // field be declared non-null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
