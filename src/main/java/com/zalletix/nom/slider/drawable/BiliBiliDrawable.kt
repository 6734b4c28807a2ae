package com.zalletix.nom.slider.drawable

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable

/**
 * 小电视滑块：粉色机身、白色屏幕和两只眼睛，进度变化时天线左右摆动，可播放眨眼动画
 */
class BiliBiliDrawable : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    // 眼睛睁开程度：1 为睁开，0 为闭上
    private var eyeOpen = 1f
    private var blinkAnimator: ValueAnimator? = null

    /** 当前进度值，整数部分的奇偶决定天线朝向 */
    var currentStateValue: Float = 0f
        set(value) {
            field = value
            invalidateSelf()
        }

    override fun draw(canvas: Canvas) {
        val b = bounds
        if (b.isEmpty) return
        val w = b.width().toFloat()
        val h = b.height().toFloat()
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = w / 16
        paint.color = PINK
        val tilt = if (currentStateValue.toInt() % 2 == 0) w / 12 else -w / 12
        canvas.drawLine(b.left + w * 0.35f, b.top + h * 0.3f, b.left + w * 0.25f + tilt, b.top + h * 0.1f, paint)
        canvas.drawLine(b.left + w * 0.65f, b.top + h * 0.3f, b.left + w * 0.75f + tilt, b.top + h * 0.1f, paint)
        paint.style = Paint.Style.FILL
        rect.set(b.left + w * 0.1f, b.top + h * 0.3f, b.right - w * 0.1f, b.bottom - h * 0.1f)
        canvas.drawRoundRect(rect, w / 8, w / 8, paint)
        paint.color = Color.WHITE
        rect.inset(w / 12, w / 12)
        canvas.drawRoundRect(rect, w / 16, w / 16, paint)
        paint.color = PINK
        val eyeH = h * 0.12f * eyeOpen.coerceAtLeast(0.1f)
        val eyeY = rect.centerY()
        canvas.drawRect(rect.left + w * 0.12f, eyeY - eyeH / 2, rect.left + w * 0.2f, eyeY + eyeH / 2, paint)
        canvas.drawRect(rect.right - w * 0.2f, eyeY - eyeH / 2, rect.right - w * 0.12f, eyeY + eyeH / 2, paint)
    }

    /**
     * 播放一次眨眼动画
     */
    fun startBlinkAnim() {
        blinkAnimator?.cancel()
        blinkAnimator = ValueAnimator.ofFloat(1f, 0f, 1f).apply {
            duration = 300
            addUpdateListener {
                eyeOpen = it.animatedValue as Float
                invalidateSelf()
            }
            start()
        }
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    companion object {
        private val PINK = Color.parseColor("#FF6699")
    }
}
