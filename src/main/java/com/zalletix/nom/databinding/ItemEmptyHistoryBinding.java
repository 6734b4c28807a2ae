package com.zalletix.nom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalletix.nom.R;

/**
 * ItemEmptyHistoryBinding - item_empty_history.xml 的 ViewBinding 类。
 *
 * 历史记录为空时显示的空状态行。
 *
 * 该布局没有带 ID 的子视图，只提供对根视图的访问。
 */
public final class ItemEmptyHistoryBinding implements ViewBinding {

    /** 根布局视图（LinearLayout）。 */
    @NonNull
    private final LinearLayout rootView;

    /**
     * 私有构造器，由 bind() 方法调用。
     *
     * @param rootView 根布局视图
     */
    private ItemEmptyHistoryBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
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
     * 从 LayoutInflater 创建 ItemEmptyHistoryBinding 实例，不附着到父视图。
     *
     * @param inflater LayoutInflater 实例
     * @return 新的 ItemEmptyHistoryBinding 实例
     */
    @NonNull
    public static ItemEmptyHistoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * 从 LayoutInflater 创建 ItemEmptyHistoryBinding 实例。
     *
     * @param inflater LayoutInflater 实例
     * @param parent   可选的父视图
     * @param attachToParent 是否将新视图附着到父视图
     * @return 新的 ItemEmptyHistoryBinding 实例
     */
    @NonNull
    public static ItemEmptyHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        @NonNull
        var root = inflater.inflate(R.layout.item_empty_history, parent, false);
        // The view is inflated with attachToParent false so inflate returns the new root itself;
        // when attachToParent is true, parent must not be null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * 将布局视图绑定到 ItemEmptyHistoryBinding。
     *
     * @param rootView 布局视图
     * @return 新的 ItemEmptyHistoryBinding 实例
     * @throws NullPointerException 如果 rootView 为 null
     */
    @NonNull
    public static ItemEmptyHistoryBinding bind(@NonNull View rootView) {
        // 没有子视图需要查找，只检查根视图是否为空
        if (rootView == null) {
            // This check is the only failure path in bind, since there are no child views to look
            // up; it runs despite the NonNull annotation because callers are not forced to obey
            // it.
            throw new NullPointerException("rootView");
        }

        // The cast assumes the layout root is a LinearLayout; a different root type throws
        // ClassCastException here.
        return new ItemEmptyHistoryBinding((LinearLayout) rootView);
    }
}
