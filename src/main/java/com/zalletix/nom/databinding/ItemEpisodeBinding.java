package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

/**
 * ItemEpisodeBinding - item_episode.xml 的 ViewBinding 类。
 *
 * 卡片中的集按钮。
 *
 * 该类包含对 item_episode.xml 中所有带有 ID 的 View 的直接访问，
 * 无需使用 findViewById()。
 */
public final class ItemEpisodeBinding implements ViewBinding {

    /** 根布局视图（CardView）。 */
    @NonNull
    private final CardView rootView;

    /** 集号文本标签。 */
    @NonNull
    public final TextView tvEpisodeNumber;

    /**
     * 私有构造器，由 bind() 方法调用。
     *
     * @param rootView         根布局视图
     * @param tvEpisodeNumber  集号文本标签
     */
    private ItemEpisodeBinding(@NonNull CardView rootView,
            @NonNull TextView tvEpisodeNumber) {
        this.rootView = rootView;
        this.tvEpisodeNumber = tvEpisodeNumber;
    }

    /**
     * 获取根布局视图。
     *
     * @return 根 CardView 视图
     */
    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * 从 LayoutInflater 创建 ItemEpisodeBinding 实例，不附着到父视图。
     *
     * @param inflater LayoutInflater 实例
     * @return 新的 ItemEpisodeBinding 实例
     */
    @NonNull
    public static ItemEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * 从 LayoutInflater 创建 ItemEpisodeBinding 实例。
     *
     * @param inflater LayoutInflater 实例
     * @param parent   可选的父视图
     * @param attachToParent 是否将新视图附着到父视图
     * @return 新的 ItemEpisodeBinding 实例
     */
    @NonNull
    public static ItemEpisodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        @NonNull
        var root = inflater.inflate(R.layout.item_episode, parent, false);
        // The view is inflated with attachToParent false so inflate returns the new root itself;
        // parent is still passed so the root's layout params are read. When attachToParent is
        // true, parent must not be null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 将布局视图绑定到 ItemEpisodeBinding，将所有视图引用填充到字段中。
     *
     * @param rootView 布局视图
     * @return 新的 ItemEpisodeBinding 实例
     * @throws NullPointerException 如果任何视图未找到
     */
    @NonNull
    public static ItemEpisodeBinding bind(@NonNull View rootView) {
        // Only one child is required, so a missing view is reported directly without the labelled
        // block the multi-view bindings use.
        TextView tvEpisodeNumber = ViewBindings.findChildViewById(rootView, R.id.tv_episode_number);
        if (tvEpisodeNumber == null) {
            @NonNull
            var missingId = rootView.getResources().getResourceName(R.id.tv_episode_number);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast assumes the layout root is a CardView; a different root type throws
        // ClassCastException here.
        return new ItemEpisodeBinding((CardView) rootView, tvEpisodeNumber);
    }
}
