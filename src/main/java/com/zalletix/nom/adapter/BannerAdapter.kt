/*
 * Drives a carousel of video and ad pages that scrolls without end. It reports a huge item count
 * and maps each adapter position back onto the real list with a modulo. Each holder loads its
 * picture through Glide into a CustomTarget and keeps that target so the next bind can cancel it.
 * When a bitmap arrives, its palette is reduced to one background color, which goes to the color
 * listener together with the item's real index. Ads record a view with AdBannerManager on every
 * bind and send clicks to it, while video clicks go to the video listener.
 */
package com.zalletix.nom.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Vibrator
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.zalletix.nom.R
import com.zalletix.nom.manager.AdBannerManager
import com.zalletix.nom.model.AdBanner
import com.zalletix.nom.model.VideoItem
import com.zalletix.nom.utils.ImageColorExtractor

class BannerAdapter : RecyclerView.Adapter<BannerAdapter.BannerViewHolder>() {

    companion object {
        private const val TAG = "BannerAdapter"
    }

    /**
     * Backing list, replaced as a whole by the setters rather than mutated in place.
     */
    private var items = listOf<BannerItem>()
    private var onVideoClickListener: ((VideoItem) -> Unit)? = null
    /**
     * Receives the item's index within items, not the adapter position, followed by the adjusted
     * color as an ARGB int.
     */
    private var onColorExtractedListener: ((Int, Int) -> Unit)? = null  // 位置 + 颜色

    /**
     * 只显示视频
     */
    fun setVideoItems(videoItems: List<VideoItem>) {
        // The count stays Int.MAX_VALUE for any non-empty list, so a full data-set change is the
        // only notification that makes visible pages rebind.
        this.items = videoItems.map { BannerItem.VideoItem(it) }
        notifyDataSetChanged()
    }

    /**
     * 设置混合列表：广告在前，视频在后
     */
    fun setMixedItems(videoItems: List<VideoItem>, adItems: List<AdBanner>) {
        // Ads take the lowest indices and videos follow; for example, 2 ads and 3 videos put the
        // ads at 0–1 and the videos at 2–4.
        val mixedItems = mutableListOf<BannerItem>()

        // 转换广告为 BannerItem
        adItems.forEach { ad ->
            mixedItems.add(BannerItem.AdItem(ad))
        }

        // 转换视频为 BannerItem
        videoItems.forEach { video ->
            mixedItems.add(BannerItem.VideoItem(video))
        }

        this.items = mixedItems
        notifyDataSetChanged()
        Log.d(TAG, "setMixedItems: 广告${adItems.size}个 + 视频${videoItems.size}个 = 总计${mixedItems.size}个")
    }

    fun setOnVideoClickListener(listener: (VideoItem) -> Unit) {
        this.onVideoClickListener = listener
    }

    fun setOnColorExtractedListener(listener: (Int, Int) -> Unit) {
        this.onColorExtractedListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_banner_page, parent, false)
        return BannerViewHolder(view)
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        // Folds the endless adapter position onto the list; with 5 items, position 12 binds index
        // 2. This is never reached with an empty list because the count is then 0.
        val actualPosition = position % items.size
        val item = items[actualPosition]
        holder.bind(item, actualPosition)
    }

    override fun getItemCount(): Int {
        // A non-empty list reports Int.MAX_VALUE pages, so the user can keep scrolling while the
        // same items repeat.
        return if (items.isEmpty()) 0 else Int.MAX_VALUE
    }

    inner class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val imageView: ImageView = itemView.findViewById(R.id.ivBanner)
        private val titleView: TextView = itemView.findViewById(R.id.tvBannerTitle)
        private val remarksView: TextView = itemView.findViewById(R.id.tvBannerRemarks)
        /**
         * Keeps the in-flight Glide request so a recycled holder can cancel it. Otherwise a late
         * bitmap from the previous item could land in this view and report its color under the
         * wrong index.
         */
        private var imageTarget: CustomTarget<Bitmap>? = null

        // 长按检测
        private var touchStartTime = 0L
        private var isLongPress = false
        /**
         * Milliseconds a touch must last before it counts as a long press.
         */
        private val LONG_PRESS_TIME = 500L

        init {
            itemView.setOnTouchListener { view, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        touchStartTime = System.currentTimeMillis()
                        isLongPress = false
                        // 触摸时轻微缩小
                        view.animate()
                            .scaleX(0.98f)
                            .scaleY(0.98f)
                            .setDuration(100)
                            .start()
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // The duration is only checked when a move event arrives, and isLongPress
                        // limits each touch to one vibration.
                        if (!isLongPress && System.currentTimeMillis() - touchStartTime > LONG_PRESS_TIME) {
                            isLongPress = true
                            // 触发长按震动
                            (view.context.getSystemService(android.content.Context.VIBRATOR_SERVICE) as? Vibrator)?.let { vibrator ->
                                vibrator.vibrate(50)
                            }
                        }
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        // 恢复大小
                        view.animate()
                            .scaleX(1f)
                            .scaleY(1f)
                            .setDuration(100)
                            .start()
                    }
                }
                false // 让ViewPager继续处理事件
            }
        }

        fun bind(item: BannerItem, position: Int) {
            // Cancels the old load before the new item is bound, which also fires that target's
            // onLoadCleared.
            imageTarget?.let { Glide.with(itemView.context).clear(it) }
            imageTarget = null
            when (item) {
                is BannerItem.VideoItem -> bindVideoItem(item.video, position)
                is BannerItem.AdItem -> bindAdItem(item.ad, position)
            }
        }

        private fun bindVideoItem(item: VideoItem, position: Int) {
            titleView.text = item.vodName ?: ""

            // 显示备注
            val remarks = item.vodRemarks
            if (!remarks.isNullOrEmpty()) {
                remarksView.text = remarks
                remarksView.visibility = View.VISIBLE
            } else {
                remarksView.visibility = View.GONE
            }

            // 加载图片
            val imageUrl = item.vodPicSlide ?: item.vodPic
            if (!imageUrl.isNullOrEmpty()) {
                imageTarget = Glide.with(itemView.context)
                    .asBitmap()
                    .load(imageUrl)
                    .placeholder(R.drawable.placeholder_banner)
                    .error(R.drawable.jzsb)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            imageView.setImageBitmap(resource)
                            // Position is the real list index captured at bind time, so the
                            // listener can match the color to its page.
                            extractColorFromBitmap(resource, position)
                        }

                        // Runs when bind clears this target, which resets the view to the
                        // placeholder.
                        override fun onLoadCleared(placeholder: Drawable?) {
                            imageView.setImageDrawable(placeholder)
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            imageView.setImageDrawable(errorDrawable)
                            Log.w(TAG, "轮播图加载失败: $imageUrl")
                        }
                    })
            } else {
                imageView.setImageResource(R.drawable.jzsb)
                Log.w(TAG, "轮播图URL为空")
            }

            // 点击事件
            itemView.setOnClickListener {
                onVideoClickListener?.invoke(item)
            }
        }

        /**
         * Binds an ad page. The view is recorded each time this runs, so a page the carousel wraps
         * back to, or a recycled view rebinding it, records another view.
         */
        private fun bindAdItem(ad: AdBanner, position: Int) {
            titleView.text = ad.title

            // 广告不显示备注
            remarksView.visibility = View.GONE

            // 加载广告图片
            val imageSource = if (ad.imageUrl.startsWith("http")) {
                ad.imageUrl
            } else {
                R.drawable.jzsb
            }

            when (imageSource) {
                is String -> {
                    imageTarget = Glide.with(itemView.context)
                        .asBitmap()
                        .load(imageSource)
                        .placeholder(R.drawable.placeholder_banner)
                        .error(R.drawable.jzsb)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                imageView.setImageBitmap(resource)
                                extractColorFromBitmap(resource, position)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                                imageView.setImageDrawable(placeholder)
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                imageView.setImageDrawable(errorDrawable)
                            }
                        })
                }
                is Int -> {
                    // 本地资源
                    imageTarget = Glide.with(itemView.context)
                        .asBitmap()
                        .load(imageSource)
                        .into(object : CustomTarget<Bitmap>() {
                            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                                imageView.setImageBitmap(resource)
                                extractColorFromBitmap(resource, position)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                                imageView.setImageDrawable(placeholder)
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                imageView.setImageDrawable(errorDrawable)
                            }
                        })
                }
            }

            // 记录广告曝光
            AdBannerManager.getInstance().recordAdView(ad.id)

            // 点击事件
            itemView.setOnClickListener {
                Log.d(TAG, "轮播图广告被点击: ${ad.title}")
                // 调用管理器处理点击
                AdBannerManager.getInstance().handleAdClick(itemView.context, ad)
            }
        }

        /**
         * 从 Bitmap 提取颜色
         */
        private fun extractColorFromBitmap(bitmap: Bitmap, position: Int) {
            // Exceptions thrown out of the extraction call are logged, and in that case no color
            // is reported.
            try {
                ImageColorExtractor.extractColorsWithPalette(bitmap) { result ->
                    val bestColor = selectBestBackgroundColor(result)
                    val adjustedColor = ImageColorExtractor.adjustColorForBackground(bestColor)
                    Log.d(TAG, "轮播图[$position]颜色提取成功: ${colorToHex(adjustedColor)}")
                    // 通知颜色提取完成
                    onColorExtractedListener?.invoke(position, adjustedColor)
                }
            } catch (e: Exception) {
                Log.e(TAG, "轮播图[$position]颜色提取失败", e)
            }
        }

        /**
         * 选择最佳背景颜色
         */
        private fun selectBestBackgroundColor(result: ImageColorExtractor.ColorResult): Int {
            // Candidates in priority order; the first non-null one that passes the suitability
            // check wins. For example, if muted is null, light muted fails the check and dominant
            // passes, dominant is chosen.
            val priorityColors = listOf(
                result.mutedColor,
                result.lightMutedColor,
                result.dominantColor,
                result.darkMutedColor
            )

            for (color in priorityColors) {
                if (color != null && ImageColorExtractor.isColorSuitableForBackground(color)) {
                    return color
                }
            }

            // The fallback is the dominant color even when it failed the check, so a color is
            // always returned.
            return result.dominantColor
        }

        private fun colorToHex(color: Int): String {
            // Masks off the alpha byte; 0xFF336699 becomes "#336699".
            return String.format("#%06X", (0xFFFFFF and color))
        }
    }
}
