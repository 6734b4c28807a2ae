package com.zalletix.nom.utils

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zalletix.nom.R

/**
 * 通用空状态辅助类
 * 用于统一处理各个页面的空状态显示
 */
object EmptyStateHelper {
    
    /**
     * 空状态类型枚举
     */
    enum class EmptyType(val text: String) {
        /**
         * The text values are the default messages shown when no custom text is given.
         */
        SEARCH_RESULT("暂无搜索结果"),
        NO_DATA("暂无数据"),
        PLAY_HISTORY("暂无播放历史"),
        FAVORITES("暂无收藏内容"),
        DOWNLOADS("暂无下载任务"),
        MESSAGES("暂无留言记录"),
        COMMENTS("暂无评论"),
        NOTIFICATIONS("暂无通知")
    }
    
    /**
     * 设置空状态显示
     * @param emptyView 包含空状态的View（通常是include的布局）
     * @param emptyType 空状态类型
     * @param customText 自定义文本，如果为null则使用默认文本
     * @param iconRes 图标资源，默认为drama_icon_sold_out
     */
    fun setEmptyState(
        emptyView: View,
        emptyType: EmptyType,
        customText: String? = null,
        iconRes: Int = R.drawable.drama_icon_sold_out
    ) {
        // Both lookups may return null when the layout lacks these ids; the safe calls below then
        // skip that part silently.
        val ivEmptyIcon = emptyView.findViewById<ImageView>(R.id.iv_empty_icon)
        val tvEmptyText = emptyView.findViewById<TextView>(R.id.tv_empty_text)
        
        // 设置图标
        ivEmptyIcon?.setImageResource(iconRes)
        
        // 设置文本
        val displayText = customText ?: emptyType.text
        tvEmptyText?.text = displayText
    }
    
    /**
     * 显示或隐藏空状态
     * @param emptyView 包含空状态的View
     * @param emptyType 空状态类型
     * @param show 是否显示空状态
     * @param customText 自定义文本
     * @param iconRes 图标资源
     */
    fun showEmptyState(
        emptyView: View,
        emptyType: EmptyType,
        show: Boolean,
        customText: String? = null,
        iconRes: Int = R.drawable.drama_icon_sold_out
    ) {
        // Content is filled in before the view becomes visible, so it never appears with stale
        // text or icon.
        if (show) {
            setEmptyState(emptyView, emptyType, customText, iconRes)
            emptyView.visibility = View.VISIBLE
        } else {
            // GONE removes the view from layout as well as hiding it; the icon and text are left
            // unchanged.
            emptyView.visibility = View.GONE
        }
    }
    
    /**
     * 设置空状态（用于直接传入View引用的情况）
     * @param imageView 空状态图标ImageView
     * @param textView 空状态文本TextView
     * @param emptyType 空状态类型
     * @param customText 自定义文本
     * @param iconRes 图标资源
     */
    fun setEmptyStateViews(
        imageView: ImageView?,
        textView: TextView?,
        emptyType: EmptyType,
        customText: String? = null,
        iconRes: Int = R.drawable.drama_icon_sold_out
    ) {
        // 设置图标
        imageView?.setImageResource(iconRes)
        
        // 设置文本
        val displayText = customText ?: emptyType.text
        textView?.text = displayText
    }
    
    /**
     * 显示或隐藏空状态（用于直接传入View引用的情况）
     * @param containerView 包含空状态的容器View
     * @param imageView 空状态图标ImageView
     * @param textView 空状态文本TextView
     * @param emptyType 空状态类型
     * @param show 是否显示空状态
     * @param customText 自定义文本
     * @param iconRes 图标资源
     */
    fun showEmptyStateViews(
        containerView: View?,
        imageView: ImageView?,
        textView: TextView?,
        emptyType: EmptyType,
        show: Boolean,
        customText: String? = null,
        iconRes: Int = R.drawable.drama_icon_sold_out
    ) {
        // A null container still gets its icon and text set, but visibility is never changed.
        if (show) {
            setEmptyStateViews(imageView, textView, emptyType, customText, iconRes)
            containerView?.visibility = View.VISIBLE
        } else {
            containerView?.visibility = View.GONE
        }
    }
}
