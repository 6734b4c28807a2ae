/*
 * Loads an image URL into an ImageView with Glide, using placeholder and error drawables and
 * optional rounded corners.
 */
package com.zalletix.nom.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * 图片加载工具：Glide 加载网络图片，可带圆角
 */
object ImageLoader {

    /**
     * 加载图片到 ImageView，radiusDp 大于 0 时裁剪为圆角
     */
    fun load(context: Context, url: String?, imageView: ImageView, placeholder: Int, error: Int, radiusDp: Int = 0) {
        var request = Glide.with(context).load(url).placeholder(placeholder).error(error)
        if (radiusDp > 0) {
            // The dp value is converted to pixels and truncated; for example, 8 dp at density 2.75
            // gives 22 px.
            val radiusPx = (radiusDp * context.resources.displayMetrics.density).toInt()
            // Cropping first means the corners are rounded on the cropped result rather than on
            // the unscaled source.
            request = request.transform(CenterCrop(), RoundedCorners(radiusPx))
        }
        request.into(imageView)
    }
}
