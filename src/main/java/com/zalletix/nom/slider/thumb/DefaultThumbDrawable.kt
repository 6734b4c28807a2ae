/*
 * Draws a slider thumb as a filled rounded rectangle across the drawable's bounds, with an
 * optional outline. The setters store color, stroke and corner values and call invalidateSelf so
 * the host redraws. One Paint is reused on every draw: it is set up first for the fill pass, then
 * for the stroke pass.
 */
package com.zalletix.nom.slider.thumb

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

class DefaultThumbDrawable : Drawable() {
    /**
     * Shared by both the fill pass and the stroke pass; anti-aliasing smooths the rounded corners.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var thumbColor = Color.WHITE
    /**
     * A value of 0 (fully transparent) turns the outline off, and so does a strokeWidth of 0.
     */
    private var strokeColor = 0
    private var strokeWidth = 0f
    private var cornerRadius = 10f

    init {
        paint.style = Paint.Style.FILL
    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        // Nothing is drawn until bounds are set to a non-zero width and height.
        if (bounds.isEmpty) return

        // 绘制圆角矩形滑块
        paint.color = thumbColor
        // The style is reset to FILL here because the previous draw may have left the shared paint
        // in STROKE mode.
        paint.style = Paint.Style.FILL
        canvas.drawRoundRect(
            bounds.left.toFloat(), bounds.top.toFloat(),
            bounds.right.toFloat(), bounds.bottom.toFloat(),
            cornerRadius, cornerRadius,
            paint
        )

        // 绘制描边（设置了描边宽度和描边颜色时）
        if (strokeWidth > 0 && strokeColor != 0) {
            paint.color = strokeColor
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth
            // The rectangle is inset by half the stroke width because a stroke is centered on its
            // path; e.g. width 4 on bounds 0..40 puts the path at 2..38, and the stroke then
            // covers exactly 0..40.
            canvas.drawRoundRect(
                bounds.left + strokeWidth / 2, bounds.top + strokeWidth / 2,
                bounds.right - strokeWidth / 2, bounds.bottom - strokeWidth / 2,
                cornerRadius, cornerRadius,
                paint
            )
        }
    }

    fun setThumbColor(@ColorInt color: Int) {
        thumbColor = color
        invalidateSelf()
    }

    fun setStrokeColor(@ColorInt color: Int) {
        strokeColor = color
        invalidateSelf()
    }

    fun setStrokeWidth(width: Float) {
        strokeWidth = width
        invalidateSelf()
    }

    fun setCornerRadius(radius: Float) {
        cornerRadius = radius
        invalidateSelf()
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * Reported as translucent because the rounded corners leave transparent pixels.
     */
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
