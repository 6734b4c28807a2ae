package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

/**
 * ItemDownloadEpisodeBinding - item_download_episode.xml 的 ViewBinding 类。
 *
 * 单集的下载状态行。
 *
 * 该类包含对 item_download_episode.xml 中所有带有 ID 的 View 的直接访问，
 * 无需使用 findViewById()。
 */
public final class ItemDownloadEpisodeBinding implements ViewBinding {

    /** 根布局视图（LinearLayout）。 */
    @NonNull
    private final LinearLayout rootView;

    /** 选择复选框。 */
    @NonNull
    public final CheckBox cbSelect;
    /** 下载状态图标。 */
    @NonNull
    public final ImageView ivDownloadStatus;
    /** 下载状态文本标签。 */
    @NonNull
    public final TextView tvEpisodeStatus;
    /** 集标题文本标签。 */
    @NonNull
    public final TextView tvEpisodeTitle;

    /**
     * 私有构造器，由 bind() 方法调用。
     *
     * @param rootView         根布局视图
     * @param cbSelect         选择复选框
     * @param ivDownloadStatus 下载状态图标
     * @param tvEpisodeStatus  下载状态文本标签
     * @param tvEpisodeTitle   集标题文本标签
     */
    private ItemDownloadEpisodeBinding(@NonNull LinearLayout rootView,
            @NonNull CheckBox cbSelect,
            @NonNull ImageView ivDownloadStatus,
            @NonNull TextView tvEpisodeStatus,
            @NonNull TextView tvEpisodeTitle) {
        this.rootView = rootView;
        this.cbSelect = cbSelect;
        this.ivDownloadStatus = ivDownloadStatus;
        this.tvEpisodeStatus = tvEpisodeStatus;
        this.tvEpisodeTitle = tvEpisodeTitle;
    }

    /**
     * 获取根布局视图。
     *
     * @return 根 LinearLayout 视图
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * 从 LayoutInflater 创建 ItemDownloadEpisodeBinding 实例，不附着到父视图。
     *
     * @param inflater LayoutInflater 实例
     * @return 新的 ItemDownloadEpisodeBinding 实例
     */
    @NonNull
    public static ItemDownloadEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * 从 LayoutInflater 创建 ItemDownloadEpisodeBinding 实例。
     *
     * @param inflater LayoutInflater 实例
     * @param parent   可选的父视图
     * @param attachToParent 是否将新视图附着到父视图
     * @return 新的 ItemDownloadEpisodeBinding 实例
     */
    @NonNull
    public static ItemDownloadEpisodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        @NonNull
        var root = inflater.inflate(R.layout.item_download_episode, parent, false);
        // The view is inflated with attachToParent false so inflate returns the new root itself,
        // not the parent; parent is still passed so the root's layout params are read. When
        // attachToParent is true, parent must not be null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 将布局视图绑定到 ItemDownloadEpisodeBinding，将所有视图引用填充到字段中。
     *
     * @param rootView 布局视图
     * @return 新的 ItemDownloadEpisodeBinding 实例
     * @throws NullPointerException 如果任何视图未找到
     */
    @NonNull
    public static ItemDownloadEpisodeBinding bind(@NonNull View rootView) {
        // 第一个未找到的视图 ID
        int id;
        // Each lookup breaks out with the first missing ID, so only that one is reported even if
        // several are absent.
        missingId: {
            CheckBox cbSelect = ViewBindings.findChildViewById(rootView, R.id.cb_select);
            if (cbSelect == null) {
                id = R.id.cb_select;
                break missingId;
            }
            ImageView ivDownloadStatus = ViewBindings.findChildViewById(rootView, R.id.iv_download_status);
            if (ivDownloadStatus == null) {
                id = R.id.iv_download_status;
                break missingId;
            }
            TextView tvEpisodeStatus = ViewBindings.findChildViewById(rootView, R.id.tv_episode_status);
            if (tvEpisodeStatus == null) {
                id = R.id.tv_episode_status;
                break missingId;
            }
            TextView tvEpisodeTitle = ViewBindings.findChildViewById(rootView, R.id.tv_episode_title);
            if (tvEpisodeTitle == null) {
                id = R.id.tv_episode_title;
                break missingId;
            }
            // The cast assumes the layout root is a LinearLayout; a different root type throws
            // ClassCastException here.
            return new ItemDownloadEpisodeBinding((LinearLayout) rootView, cbSelect, ivDownloadStatus,
                    tvEpisodeStatus, tvEpisodeTitle);
        }
        // Reached only by a break: id is always assigned on every path that gets here.
        // getResourceName gives the full package:type/entry name for the message.
        @NonNull
        var missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
