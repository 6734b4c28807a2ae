/*
 * Feeds a RecyclerView one flat list: optional banner and shortcuts header views supplied from
 * outside, then the video items, with feed ad slots at stored adapter positions and an optional
 * trailing loading row. getItemCount and getItemViewType derive that layout from shared state (the
 * two header views, videos, adPositions, isLoadingMore). onBindViewHolder maps each adapter
 * position back to either a video index or an ad index. addFeedAds turns video indices into
 * adapter positions using the header count and video count at the moment it is called.
 */
package com.zalletix.nom.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zalletix.nom.R
import com.zalletix.nom.model.VideoItem

class VideoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder.
     */
    companion object {
        const val VIEW_TYPE_HEADER_BANNER = 0
        const val VIEW_TYPE_HEADER_SHORTCUTS = 1
        const val VIEW_TYPE_VIDEO = 2
        const val VIEW_TYPE_LOADING = 3
        const val VIEW_TYPE_FEED_AD = 4
    }

    private var videos: List<VideoItem> = emptyList()
    private var onItemClickListener: ((VideoItem) -> Unit)? = null
    private var bannerView: View? = null
    private var shortcutsView: View? = null
    private var isLoadingMore = false
    /**
     * Ads in the order received; the n-th smallest entry of adPositions shows feedAds[n].
     */
    private var feedAds: MutableList<TTFeedAd> = mutableListOf()
    /**
     * Absolute adapter positions, headers included, that show an ad; each entry adds one row to
     * getItemCount.
     */
    private var adPositions: MutableSet<Int> = mutableSetOf()

    /**
     * Replaces the list and redraws every row; stored ad positions are kept as they are.
     */
    fun setVideos(videos: List<VideoItem>) {
        this.videos = videos
        notifyDataSetChanged()
    }
    
    // 添加方法用于分页追加数据
    fun addItems(newVideos: List<VideoItem>) {
        // The concatenation builds a new list, so the list handed to setVideos is not modified.
        val startPosition = videos.size
        videos = videos + newVideos
        // Inserted rows follow the headers, the earlier videos and every placed ad slot.
        notifyItemRangeInserted(startPosition + getHeaderCount() + adPositions.size, newVideos.size)
    }
    
    // 添加当前Activity引用，用于广告绑定
    private var currentActivity: android.app.Activity? = null
    
    /**
     * Only passed on to FeedAdViewHolder.bind when an ad row binds; it may be null.
     */
    fun setCurrentActivity(activity: android.app.Activity?) {
        this.currentActivity = activity
    }
    
    /**
     * Replaces all earlier ads and slots. With 2 headers, 12 videos, interval 5 and 3 ads, the
     * loop visits indices 5 and 10, giving positions 7 and 12, so the third ad is stored but never
     * shown. insertInterval must be positive, because Kotlin's step throws on zero or less.
     */
    fun addFeedAds(ads: List<TTFeedAd>, insertInterval: Int = 5) {
        feedAds.clear()
        adPositions.clear()
        feedAds.addAll(ads)
        
        // 计算广告插入位置：从视频索引insertInterval开始，每隔insertInterval个位置插入一个，最多插入广告数量个
        val totalVideos = videos.size
        val headerCount = getHeaderCount()
        
        android.util.Log.d("VideoAdapter", "添加信息流广告: 广告数量=${ads.size}, 视频数量=$totalVideos, 头部数量=$headerCount, 插入间隔=$insertInterval")
        
        var placedAds = 0
        // With insertInterval or fewer videos the range is empty and no slot is placed.
        for (i in insertInterval until totalVideos step insertInterval) {
            if (placedAds < ads.size) {
                // The slot's adapter position adds only the header count to the video index.
                val adPosition = headerCount + i
                adPositions.add(adPosition)
                android.util.Log.d("VideoAdapter", "广告插入位置: $adPosition (视频索引: $i)")
                placedAds++
            }
        }
        
        android.util.Log.d("VideoAdapter", "广告位置列表: $adPositions")
        android.util.Log.d("VideoAdapter", "总项目数: ${itemCount}")
        notifyDataSetChanged()
    }
    
    fun clearFeedAds() {
        feedAds.clear()
        adPositions.clear()
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (VideoItem) -> Unit) {
        this.onItemClickListener = listener
    }

    /**
     * A repeated call with the same state does nothing, so the row is never inserted or removed
     * twice.
     */
    fun setLoadingMore(isLoading: Boolean) {
        if (isLoadingMore == isLoading) return
        if (isLoading) {
            isLoadingMore = true
            // The flag is set first so that itemCount already includes the loading row and
            // itemCount - 1 is its index.
            notifyItemInserted(itemCount - 1)
        } else {
            // The index is read before the flag clears, because itemCount then drops by one: with
            // 11 rows the row at 10 is removed.
            val position = itemCount - 1
            isLoadingMore = false
            notifyItemRemoved(position)
        }
    }

    /**
     * The banner is always row 0, so replacing it is a change and a first set is an insert.
     */
    fun setBannerView(view: View) {
        val wasPresent = bannerView != null
        bannerView = view
        if (wasPresent) {
            notifyItemChanged(0)
        } else {
            notifyItemInserted(0)
        }
    }

    fun setShortcutsView(view: View) {
        val wasPresent = shortcutsView != null
        shortcutsView = view
        // Shortcuts follow the banner when one is present.
        val position = if (bannerView != null) 1 else 0
        if (wasPresent) {
            notifyItemChanged(position)
        } else {
            notifyItemInserted(position)
        }
    }

    private fun getHeaderCount(): Int {
        var count = 0
        if (bannerView != null) count++
        if (shortcutsView != null) count++
        return count
    }

    /**
     * Checks run in a fixed order: banner, shortcuts, trailing loading row, ad slots, then video.
     * Because of this order the loading row wins over any ad slot at the last position.
     */
    override fun getItemViewType(position: Int): Int {
        var headerOffset = 0
        if (bannerView != null && position == 0) {
            return VIEW_TYPE_HEADER_BANNER
        } else if (bannerView != null) {
            headerOffset = 1
        }

        if (shortcutsView != null && position == headerOffset) {
            return VIEW_TYPE_HEADER_SHORTCUTS
        }

        // 检查是否是加载更多项
        if (position == itemCount - 1 && isLoadingMore) {
            return VIEW_TYPE_LOADING
        }

        // 检查是否是广告位置
        if (adPositions.contains(position)) {
            return VIEW_TYPE_FEED_AD
        }

        return VIEW_TYPE_VIDEO
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Both header holders wrap the single external view; the !! holds because these types
            // are returned only while the view is set.
            VIEW_TYPE_HEADER_BANNER -> BannerViewHolder(bannerView!!)
            VIEW_TYPE_HEADER_SHORTCUTS -> ShortcutsViewHolder(shortcutsView!!)
            VIEW_TYPE_LOADING -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_loading, parent, false)
                LoadingViewHolder(view)
            }
            VIEW_TYPE_FEED_AD -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_feed_ad, parent, false)
                FeedAdViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_video, parent, false)
                VideoViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        android.util.Log.d("VideoAdapter", "绑定ViewHolder: position=$position, type=${getItemViewType(position)}")
        
        when (holder) {
            is BannerViewHolder -> {
                // 轮播图已在外层处理
            }
            is ShortcutsViewHolder -> {
                // 快捷入口按钮已在外层处理
            }
            is LoadingViewHolder -> {
                // 加载更多项，无需绑定数据
            }
            is FeedAdViewHolder -> {
                // The ad index is the rank of this position among the sorted slots: with slots {7,
                // 12}, position 12 gives 1.
                val adIndex = getAdIndex(position)
                android.util.Log.d("VideoAdapter", "绑定广告: position=$position, adIndex=$adIndex, 广告数量=${feedAds.size}")
                if (adIndex >= 0 && adIndex < feedAds.size) {
                    android.util.Log.d("VideoAdapter", "开始绑定广告到ViewHolder")
                    holder.bind(feedAds[adIndex], currentActivity)
                } else {
                    android.util.Log.e("VideoAdapter", "广告索引无效: adIndex=$adIndex, 广告数量=${feedAds.size}")
                }
            }
            is VideoViewHolder -> {
                // With 2 headers and slots {7, 12}, position 9 gives 9 - 2 - 1 = 6.
                val videoPosition = getVideoPosition(position)
                android.util.Log.d("VideoAdapter", "绑定视频: position=$position, videoPosition=$videoPosition")
                if (videoPosition >= 0 && videoPosition < videos.size) {
                    holder.bind(videos[videoPosition])
                }
            }
        }
    }

    override fun getItemCount(): Int {
        var count = videos.size + getHeaderCount()
        count += adPositions.size // 添加广告数量
        if (isLoadingMore) count++
        return count
    }

    private fun getVideoPosition(adapterPosition: Int): Int {
        val headerCount = getHeaderCount()
        // Only slots strictly before the position shift the video index.
        val adCountBeforePosition = adPositions.count { it < adapterPosition }
        return adapterPosition - headerCount - adCountBeforePosition
    }

    private fun getAdIndex(adapterPosition: Int): Int {
        // The set is sorted on every call because its order is not position order; a position that
        // is not a slot gives -1.
        return adPositions.sorted().indexOf(adapterPosition)
    }

    inner class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class ShortcutsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivPoster: ImageView = itemView.findViewById(R.id.ivPoster)
        private val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        private val tvRemarks: TextView = itemView.findViewById(R.id.tvRemarks)

        /**
         * Remarks visibility is set on both branches because recycled holders keep the state of
         * the last bind.
         */
        fun bind(video: VideoItem) {
            tvTitle.text = video.vodName
            // 先检查vodRemarks是否为null或空，然后再赋值
            if (video.vodRemarks.isNullOrEmpty()) {
                tvRemarks.visibility = View.GONE
            } else {
                tvRemarks.text = video.vodRemarks
                tvRemarks.visibility = View.VISIBLE
            }

            // 使用 vodPic，增加对空字符串的检查
            val imageUrl = video.vodPic
            if (!imageUrl.isNullOrEmpty()) {
                // Glide center-crops and rounds corners by 16 px, shows the placeholder while
                // loading and jzsb on failure; an empty URL goes straight to jzsb.
                Glide.with(itemView.context)
                    .load(imageUrl)
                    .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(16)))
                    .placeholder(R.drawable.placeholder_image)
                    .error(R.drawable.jzsb)
                    .into(ivPoster)
            } else {
                // 如果图片 URL 为空，直接设置错误图片
                ivPoster.setImageResource(R.drawable.jzsb)
            }

            itemView.setOnClickListener {
                // The lambda captures the bound video and reads the listener at click time, so a
                // listener set after binding still receives clicks.
                onItemClickListener?.invoke(video)
            }
        }
    }
}
