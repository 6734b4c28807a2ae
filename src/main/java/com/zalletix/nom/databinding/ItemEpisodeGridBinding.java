package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

/**
 * ItemEpisodeGridBinding - item_episode_grid.xml 的 ViewBinding 类。
 *
 * 集网格的单元格。
 *
 * 该类包含对 item_episode_grid.xml 中所有带有 ID 的 View 的直接访问，
 * 无需使用 findViewById()。
 */
public final class ItemEpisodeGridBinding implements ViewBinding {

    /** 根布局视图（FrameLayout）。 */
    @NonNull
    private final FrameLayout rootView;

    /** 集文本标签。 */
    @NonNull
    public final TextView tvEpisode;

    /**
     * 私有构造器，由 bind() 方法调用。
     *
     * @param rootView   根布局视图
     * @param tvEpisode  集文本标签
     */
    private ItemEpisodeGridBinding(@NonNull FrameLayout rootView,
            @NonNull TextView tvEpisode) {
        this.rootView = rootView;
        this.tvEpisode = tvEpisode;
    }

    /**
     * 获取根布局视图。
     *
     * @return 根 FrameLayout 视图
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * 从 LayoutInflater 创建 ItemEpisodeGridBinding 实例，不附着到父视图。
     *
     * @param inflater LayoutInflater 实例
     * @return 新的 ItemEpisodeGridBinding 实例
     */
    @NonNull
    public static ItemEpisodeGridBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * 从 LayoutInflater 创建 ItemEpisodeGridBinding 实例。
     *
     * @param inflater LayoutInflater 实例
     * @param parent   可选的父视图
     * @param attachToParent 是否将新视图附着到父视图
     * @return 新的 ItemEpisodeGridBinding 实例
     */
    @NonNull
    public static ItemEpisodeGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        @NonNull
        var root = inflater.inflate(R.layout.item_episode_grid, parent, false);
        // The view is inflated with attachToParent false so inflate returns the new root itself;
        // parent is still passed so the root's layout params are read. When attachToParent is
        // true, parent must not be null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 将布局视图绑定到 ItemEpisodeGridBinding，将所有视图引用填充到字段中。
     *
     * @param rootView 布局视图
     * @return 新的 ItemEpisodeGridBinding 实例
     * @throws NullPointerException 如果任何视图未找到
     */
    @NonNull
    public static ItemEpisodeGridBinding bind(@NonNull View rootView) {
        // Only one child is required, so a missing view is reported directly; the message carries
        // the full resource name from getResourceName.
        TextView tvEpisode = ViewBindings.findChildViewById(rootView, R.id.tv_episode);
        if (tvEpisode == null) {
            @NonNull
            var missingId = rootView.getResources().getResourceName(R.id.tv_episode);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast assumes the layout root is a FrameLayout; a different root type throws
        // ClassCastException here.
        return new ItemEpisodeGridBinding((FrameLayout) rootView, tvEpisode);
    }
}
