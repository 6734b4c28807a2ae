package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalletix.nom.R;

/**
 * ItemEpisodeGroupBinding - item_episode_group.xml 的 ViewBinding 类。
 *
 * 集分组标题行。
 *
 * 该类包含对 item_episode_group.xml 中所有带有 ID 的 View 的直接访问，
 * 无需使用 findViewById()。
 */
public final class ItemEpisodeGroupBinding implements ViewBinding {

    /** 根布局视图（ConstraintLayout）。 */
    @NonNull
    private final ConstraintLayout rootView;

    /** 分组名称文本标签。 */
    @NonNull
    public final TextView tvGroupName;

    /**
     * 私有构造器，由 bind() 方法调用。
     *
     * @param rootView     根布局视图
     * @param tvGroupName  分组名称文本标签
     */
    private ItemEpisodeGroupBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView tvGroupName) {
        this.rootView = rootView;
        this.tvGroupName = tvGroupName;
    }

    /**
     * 获取根布局视图。
     *
     * @return 根 ConstraintLayout 视图
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * 从 LayoutInflater 创建 ItemEpisodeGroupBinding 实例，不附着到父视图。
     *
     * @param inflater LayoutInflater 实例
     * @return 新的 ItemEpisodeGroupBinding 实例
     */
    @NonNull
    public static ItemEpisodeGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * 从 LayoutInflater 创建 ItemEpisodeGroupBinding 实例。
     *
     * @param inflater LayoutInflater 实例
     * @param parent   可选的父视图
     * @param attachToParent 是否将新视图附着到父视图
     * @return 新的 ItemEpisodeGroupBinding 实例
     */
    @NonNull
    public static ItemEpisodeGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        @NonNull
        var root = inflater.inflate(R.layout.item_episode_group, parent, false);
        // The view is inflated with attachToParent false so inflate returns the new root itself;
        // parent is still passed so the root's layout params are read. When attachToParent is
        // true, parent must not be null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 将布局视图绑定到 ItemEpisodeGroupBinding，将所有视图引用填充到字段中。
     *
     * @param rootView 布局视图
     * @return 新的 ItemEpisodeGroupBinding 实例
     * @throws NullPointerException 如果任何视图未找到
     */
    @NonNull
    public static ItemEpisodeGroupBinding bind(@NonNull View rootView) {
        // Only one child is required, so a missing view is reported directly; the message carries
        // the full resource name from getResourceName.
        TextView tvGroupName = ViewBindings.findChildViewById(rootView, R.id.tv_group_name);
        if (tvGroupName == null) {
            @NonNull
            var missingId = rootView.getResources().getResourceName(R.id.tv_group_name);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast assumes the layout root is a ConstraintLayout; a different root type throws
        // ClassCastException here.
        return new ItemEpisodeGroupBinding((ConstraintLayout) rootView, tvGroupName);
    }
}
