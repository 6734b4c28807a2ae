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

/**
 * ItemEpisodePanelBinding - item_episode_panel.xml 的 ViewBinding 类。
 *
 * 集选择面板中的集项目行。
 *
 * 该类包含对 item_episode_panel.xml 中所有带有 ID 的 View 的直接访问，
 * 无需使用 findViewById()。
 */
public final class ItemEpisodePanelBinding implements ViewBinding {

    /** 根布局视图（LinearLayout）。 */
    @NonNull
    private final LinearLayout rootView;

    /** 集播放指示器图标。 */
    @NonNull
    public final ImageView ivEpisodePlaying;
    /** 集标题文本标签。 */
    @NonNull
    public final TextView tvEpisodeTitle;

    /**
     * 私有构造器，由 bind() 方法调用。
     *
     * @param rootView           根布局视图
     * @param ivEpisodePlaying   播放指示器图标
     * @param tvEpisodeTitle     集标题文本标签
     */
    private ItemEpisodePanelBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivEpisodePlaying,
            @NonNull TextView tvEpisodeTitle) {
        this.rootView = rootView;
        this.ivEpisodePlaying = ivEpisodePlaying;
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
     * 从 LayoutInflater 创建 ItemEpisodePanelBinding 实例，不附着到父视图。
     *
     * @param inflater LayoutInflater 实例
     * @return 新的 ItemEpisodePanelBinding 实例
     */
    @NonNull
    public static ItemEpisodePanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * 从 LayoutInflater 创建 ItemEpisodePanelBinding 实例。
     *
     * @param inflater LayoutInflater 实例
     * @param parent   可选的父视图
     * @param attachToParent 是否将新视图附着到父视图
     * @return 新的 ItemEpisodePanelBinding 实例
     */
    @NonNull
    public static ItemEpisodePanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        @NonNull
        var root = inflater.inflate(R.layout.item_episode_panel, parent, false);
        // The view is inflated with attachToParent false so inflate returns the new root itself;
        // parent is still passed so the root's layout params are read. When attachToParent is
        // true, parent must not be null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 将布局视图绑定到 ItemEpisodePanelBinding，将所有视图引用填充到字段中。
     *
     * @param rootView 布局视图
     * @return 新的 ItemEpisodePanelBinding 实例
     * @throws NullPointerException 如果任何视图未找到
     */
    @NonNull
    public static ItemEpisodePanelBinding bind(@NonNull View rootView) {
        // 第一个未找到的视图 ID
        int id;
        // Lookups stop at the first missing view, so if both are absent only iv_episode_playing is
        // reported.
        missingId: {
            ImageView ivEpisodePlaying = ViewBindings.findChildViewById(rootView, R.id.iv_episode_playing);
            if (ivEpisodePlaying == null) {
                id = R.id.iv_episode_playing;
                break missingId;
            }
            TextView tvEpisodeTitle = ViewBindings.findChildViewById(rootView, R.id.tv_episode_title);
            if (tvEpisodeTitle == null) {
                id = R.id.tv_episode_title;
                break missingId;
            }
            // The cast assumes the layout root is a LinearLayout; a different root type throws
            // ClassCastException here.
            return new ItemEpisodePanelBinding((LinearLayout) rootView, ivEpisodePlaying, tvEpisodeTitle);
        }
        // Reached only by a break, so id is always assigned here.
        @NonNull
        var missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
