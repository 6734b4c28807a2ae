/*
 * Draws a placeholder in place of the image when the view is flagged as failed. setError stores
 * the two texts, sets isError and calls invalidate, so the next onDraw goes to drawErrorState
 * instead of the normal image drawing. clearError, or passing a non-null drawable to
 * setImageDrawable, resets the flag. A non-null drawable set after setError therefore removes the
 * placeholder.
 */
package com.zalletix.nom.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Log
import androidx.appcompat.widget.AppCompatImageView

/**
 * 图片加载错误占位图
 * 继承自ImageView，通过setError手动设置错误状态
 */
class ErrorImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    // 绘制相关的Paint对象
    private val backgroundPaint = Paint().apply {
        color = Color.parseColor("#2C3E50")
        isAntiAlias = true
    }
    
    private val textPaint = Paint().apply {
        color = Color.WHITE
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
        textSize = 32f
    }
    
    private val subTextPaint = Paint().apply {
        color = Color.parseColor("#BDC3C7")
        isAntiAlias = true
        textAlign = Paint.Align.CENTER
        textSize = 24f
    }
    
    private val iconPaint = Paint().apply {
        color = Color.parseColor("#7F8C8D")
        isAntiAlias = true
    }
    
    private val iconBackgroundPaint = Paint().apply {
        color = Color.parseColor("#34495E")
        isAntiAlias = true
    }
    
    // 错误状态标志
    private var isError = false
    /**
     * Keeps its last value after clearError. A later setError call without arguments resets it to
     * the default.
     */
    private var errorText = "图片不见了"
    private var subText = ""
    
    /**
     * 设置错误状态
     */
    fun setError(
        errorText: String = "图片不见了",
        subText: String = ""
    ) {
        // onDraw reads this flag, and the invalidate call below schedules that redraw.
        this.isError = true
        this.errorText = errorText
        this.subText = subText
        Log.d("ErrorImageView", "设置错误状态: $errorText, $subText")
        invalidate()
    }
    
    /**
     * 清除错误状态
     */
    fun clearError() {
        this.isError = false
        invalidate()
    }
    
    /**
     * In the error state super.onDraw is skipped entirely, so any current drawable is not painted.
     */
    override fun onDraw(canvas: Canvas) {
        if (isError) {
            // 绘制错误状态
            drawErrorState(canvas)
        } else {
            // 正常绘制（如果有图片的话）
            super.onDraw(canvas)
        }
    }
    
    /**
     * 绘制错误状态
     */
    private fun drawErrorState(canvas: Canvas) {
        // These are the view's current pixel size. The background rect spans the whole view.
        val width = width.toFloat()
        val height = height.toFloat()
        
        // 绘制背景圆角矩形
        val backgroundRect = RectF(0f, 0f, width, height)
        canvas.drawRoundRect(backgroundRect, 16f, 16f, backgroundPaint)
        
        // 绘制图标区域
        val iconSize = 60f
        // This is a 60-pixel square, centred horizontally and shifted 30 up from the vertical
        // centre. For example, a 200x200 view gives a square from (70,40) to (130,100), and the
        // dot drawn next sits at its centre.
        val iconRect = RectF(
            width / 2f - iconSize / 2f,
            height / 2f - iconSize / 2f - 30f,
            width / 2f + iconSize / 2f,
            height / 2f + iconSize / 2f - 30f
        )
        canvas.drawRoundRect(iconRect, 8f, 8f, iconBackgroundPaint)
        
        // 绘制简单的图标（用圆点代替）
        canvas.drawCircle(width / 2f, height / 2f - 30f, 8f, iconPaint)
        
        // 绘制主文字
        val textBounds = Rect()
        textPaint.getTextBounds(errorText, 0, errorText.length, textBounds)
        // The baseline is 20 below the vertical centre, just under the icon square, which ends at
        // the centre. textPaint's CENTER alignment centres the text on width/2.
        canvas.drawText(
            errorText,
            width / 2f,
            height / 2f + 20f,
            textPaint
        )
        
        // 绘制副文字
        if (subText.isNotEmpty()) {
            // The sub text is drawn only when it is non-empty. Its baseline is 30 below the main
            // text's baseline.
            val subTextBounds = Rect()
            subTextPaint.getTextBounds(subText, 0, subText.length, subTextBounds)
            canvas.drawText(
                subText,
                width / 2f,
                height / 2f + 50f,
                subTextPaint
            )
        }
    }
    
    /**
     * 重写设置图片方法，清除错误状态
     */
    override fun setImageDrawable(drawable: Drawable?) {
        // A null drawable leaves the error state untouched. A non-null one clears it before the
        // superclass stores the drawable.
        if (drawable != null) {
            clearError()
        }
        super.setImageDrawable(drawable)
    }
}
