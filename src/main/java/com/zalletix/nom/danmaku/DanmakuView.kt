package com.zalletix.nom.danmaku

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import com.zalletix.nom.model.DanmakuItem

/**
 * 弹幕层：按播放位置绘制弹幕，滚动弹幕从右向左移动，top/bottom弹幕在顶部/底部居中停留
 */
class DanmakuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        private const val TAG = "DanmakuView"
        private const val SCROLL_SECONDS = 8f
        private const val FIXED_SECONDS = 4f
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        setShadowLayer(2f, 1f, 1f, Color.BLACK)
    }
    private var items: List<DanmakuItem> = emptyList()
    private var positionSeconds = 0f

    /** 显示区域：滚动与顶部弹幕可占用的视图高度比例（0~1） */
    var displayArea = 1f
        set(value) { field = value; invalidate() }

    /** 滚动速度倍率，越大越快 */
    var speed = 1f
        set(value) { field = value; invalidate() }

    /** 字号倍率 */
    var textScale = 1f
        set(value) { field = value; invalidate() }

    /**
     * 设置本视频的全部弹幕（按时间排序后保存）
     */
    fun setDanmakuList(list: List<DanmakuItem>) {
        items = list.sortedBy { it.time }
        Log.d(TAG, "setDanmakuList: ${items.size}")
        invalidate()
    }

    /**
     * 更新播放位置（毫秒），弹幕随之移动
     */
    fun updatePosition(positionMs: Long) {
        positionSeconds = positionMs / 1000f
        invalidate()
    }

    /**
     * 当前播放位置上屏的弹幕（弹幕层隐藏时为空）
     */
    fun getVisibleDanmaku(): List<DanmakuItem> = if (isShown) items.filter { isOnScreen(it) } else emptyList()

    private fun isFixed(item: DanmakuItem) = item.position == "top" || item.position == "bottom"

    private fun isOnScreen(item: DanmakuItem): Boolean =
        positionSeconds - item.time in 0f..(if (isFixed(item)) FIXED_SECONDS else SCROLL_SECONDS / speed)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (items.isEmpty() || width == 0) return
        items.forEachIndexed { index, item ->
            if (!isOnScreen(item)) return@forEachIndexed
            val age = positionSeconds - item.time
            val fixed = isFixed(item)
            paint.textSize = textScale * TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                item.fontSize.replace("px", "").toFloatOrNull() ?: 14f,
                resources.displayMetrics
            )
            paint.color = try { Color.parseColor(item.color) } catch (e: IllegalArgumentException) { Color.WHITE }
            val lineHeight = paint.fontSpacing
            val lanes = maxOf(1, (height * displayArea / lineHeight).toInt())
            val lane = index % lanes
            val textWidth = paint.measureText(item.content)
            val x = if (fixed) (width - textWidth) / 2 else width - age * speed / SCROLL_SECONDS * (width + textWidth)
            val y = if (item.position == "bottom") height - lane * lineHeight - paint.descent()
            else (lane + 1) * lineHeight - paint.descent()
            canvas.drawText(item.content, x, y, paint)
        }
    }
}
