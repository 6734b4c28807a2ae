/*
 * Picks colours from a bitmap with Palette and moves them into a range that works as a background.
 * extractColorsWithPalette reports the dominant colour plus the muted swatches. The other two
 * methods work in HSV space on value and saturation.
 */
package com.zalletix.nom.utils

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log
import androidx.palette.graphics.Palette

/**
 * 图片取色工具：用 Palette 从轮播图中提取适合做背景的颜色
 */
object ImageColorExtractor {
    private const val TAG = "ImageColorExtractor"

    /**
     * 取色结果：主色与三种柔和色（图片中没有时为 null）
     */
    data class ColorResult(
        val dominantColor: Int,
        val mutedColor: Int?,
        val lightMutedColor: Int?,
        val darkMutedColor: Int?
    )

    /**
     * 异步提取位图的颜色，完成后回调
     */
    fun extractColorsWithPalette(bitmap: Bitmap, callback: (ColorResult) -> Unit) {
        /**
         * Generation runs asynchronously, and when no palette is produced the callback is never
         * called.
         */
        Palette.from(bitmap).generate { palette ->
            if (palette == null) return@generate
            Log.d(TAG, "extractColorsWithPalette: 取色完成")
            // Dark gray stands in when there is no dominant colour, and a missing swatch gives
            // null.
            callback(ColorResult(palette.getDominantColor(Color.DKGRAY), palette.mutedSwatch?.rgb,
                palette.lightMutedSwatch?.rgb, palette.darkMutedSwatch?.rgb))
        }
    }

    /**
     * 把颜色调整为适合做页面背景的饱和度与亮度
     */
    fun adjustColorForBackground(color: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        // Saturation is capped at 0.6 and value clamped to 0.3–0.8, with hue unchanged; for
        // example, s 0.9 and v 0.95 become s 0.6 and v 0.8.
        hsv[1] = hsv[1].coerceAtMost(0.6f)
        hsv[2] = hsv[2].coerceIn(0.3f, 0.8f)
        return Color.HSVToColor(hsv)
    }

    /**
     * 颜色既不太暗也不太亮时适合做背景
     */
    fun isColorSuitableForBackground(color: Int): Boolean {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        // Both bounds are inclusive, and saturation is not checked.
        return hsv[2] in 0.2f..0.9f
    }
}
