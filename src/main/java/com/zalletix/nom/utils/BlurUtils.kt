/*
 * Blurs a bitmap on the GPU, off screen, and returns a software copy of the result. It returns
 * null on systems before API 31 or on any failure. blurBitmap records the source into a RenderNode
 * that carries a blur RenderEffect. A HardwareRenderer then draws that node into an ImageReader
 * surface, and the single frame it produces is read back as a bitmap.
 */
package com.zalletix.nom.utils

import android.graphics.Bitmap
import android.graphics.HardwareRenderer
import android.graphics.PixelFormat
import android.graphics.RenderEffect
import android.graphics.RenderNode
import android.graphics.Shader
import android.hardware.HardwareBuffer
import android.media.ImageReader
import android.os.Build
import android.util.Log

/**
 * 高斯模糊工具：Android 12 起用官方 RenderEffect 模糊位图
 */
object BlurUtils {

    private const val TAG = "BlurUtils"

    /**
     * 系统是否支持 RenderEffect（Android 12 / API 31 起）
     */
    fun isRenderEffectSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

    /**
     * 离屏渲染出模糊后的位图；不支持或失败时返回 null
     */
    fun blurBitmap(bitmap: Bitmap, radius: Float): Bitmap? {
        if (!isRenderEffectSupported()) return null
        return try {
            val reader = ImageReader.newInstance(bitmap.width, bitmap.height, PixelFormat.RGBA_8888, 1,
                HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE or HardwareBuffer.USAGE_GPU_COLOR_OUTPUT)
            val node = RenderNode("blur")
            node.setPosition(0, 0, bitmap.width, bitmap.height)
            // CLAMP repeats the edge pixels, so the blur near the borders samples edge colours
            // instead of transparency.
            node.setRenderEffect(RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP))
            node.beginRecording().drawBitmap(bitmap, 0f, 0f, null)
            node.endRecording()
            val renderer = HardwareRenderer()
            renderer.setSurface(reader.surface)
            renderer.setContentRoot(node)
            // Waiting for present makes syncAndDraw block until the frame has reached the reader,
            // so acquireNextImage finds it.
            renderer.createRenderRequest().setWaitForPresent(true).syncAndDraw()
            val image = reader.acquireNextImage()
            val buffer = image.hardwareBuffer
            // The wrapped bitmap is backed by the hardware buffer. Copying it to ARGB_8888 gives a
            // software bitmap that stays valid after the buffer is closed on the next line.
            val result = buffer?.let { Bitmap.wrapHardwareBuffer(it, null)?.copy(Bitmap.Config.ARGB_8888, false) }
            buffer?.close()
            image.close()
            renderer.destroy()
            reader.close()
            result
        } catch (e: Throwable) {
            Log.e(TAG, "模糊处理失败: ${e.message}")
            null
        }
    }
}
