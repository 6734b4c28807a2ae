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
 * ItemEpisodePanelNewBinding - item_episode_panel_new.xml 的 ViewBinding 类。
 *
 * 集选择面板中的集项目行。
 * 与 ItemEpisodePanelBinding 类似，但使用 iv_episode_playing_new / tv_episode_title_new ID。
 *
 * 该类包含对 item_episode_panel_new.xml 中所有带有 ID 的 View 的直接访问，
 * 无需使用 findViewById()。
 */
public final class ItemEpisodePanelNewBinding implements ViewBinding {

    /** 根布局视图（LinearLayout）。 */
    @NonNull
    private final LinearLayout rootView;

    /** 集播放指示器图标（new 版本）。 */
    @NonNull
    public final ImageView ivEpisodePlayingNew;
    /** 集标题文本标签（new 版本）。 */
    @NonNull
    public final TextView tvEpisodeTitleNew;

    /**
     * 私有构造器，由 bind() 方法调用。
     *
     * @param rootView              根布局视图
     * @param ivEpisodePlayingNew   播放指示器图标
     * @param tvEpisodeTitleNew     集标题文本标签
     */
    private ItemEpisodePanelNewBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivEpisodePlayingNew,
            @NonNull TextView tvEpisodeTitleNew) {
        this.rootView = rootView;
        this.ivEpisodePlayingNew = ivEpisodePlayingNew;
        this.tvEpisodeTitleNew = tvEpisodeTitleNew;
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
     * 从 LayoutInflater 创建 ItemEpisodePanelNewBinding 实例，不附着到父视图。
     *
     * @param inflater LayoutInflater 实例
     * @return 新的 ItemEpisodePanelNewBinding 实例
     */
    @NonNull
    public static ItemEpisodePanelNewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * 从 LayoutInflater 创建 ItemEpisodePanelNewBinding 实例。
     *
     * @param inflater LayoutInflater 实例
     * @param parent   可选的父视图
     * @param attachToParent 是否将新视图附着到父视图
     * @return 新的 ItemEpisodePanelNewBinding 实例
     */
    @NonNull
    public static ItemEpisodePanelNewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        @NonNull
        var root = inflater.inflate(R.layout.item_episode_panel_new, parent, false);
        // The view is inflated with attachToParent false so inflate returns the new root itself;
        // parent is still passed so the root's layout params are read. When attachToParent is
        // true, parent must not be null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 将布局视图绑定到 ItemEpisodePanelNewBinding，将所有视图引用填充到字段中。
     *
     * @param rootView 布局视图
     * @return 新的 ItemEpisodePanelNewBinding 实例
     * @throws NullPointerException 如果任何视图未找到
     */
    @NonNull
    public static ItemEpisodePanelNewBinding bind(@NonNull View rootView) {
        // 第一个未找到的视图 ID
        int id;
        // Lookups stop at the first missing view, so if both are absent only
        // iv_episode_playing_new is reported. The IDs differ from the plain panel layout, so one
        // binding cannot bind the other's view.
        missingId: {
            ImageView ivEpisodePlayingNew = ViewBindings.findChildViewById(rootView, R.id.iv_episode_playing_new);
            if (ivEpisodePlayingNew == null) {
                id = R.id.iv_episode_playing_new;
                break missingId;
            }
            TextView tvEpisodeTitleNew = ViewBindings.findChildViewById(rootView, R.id.tv_episode_title_new);
            if (tvEpisodeTitleNew == null) {
                id = R.id.tv_episode_title_new;
                break missingId;
            }
            // The cast assumes the layout root is a LinearLayout; a different root type throws
            // ClassCastException here.
            return new ItemEpisodePanelNewBinding((LinearLayout) rootView, ivEpisodePlayingNew, tvEpisodeTitleNew);
        }
        // Reached only by a break, so id is always assigned here.
        @NonNull
        var missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
