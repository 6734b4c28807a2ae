/*
 * Renders the home feed as one RecyclerView of sections. Each setter stores its data and calls
 * rebuild, which recomputes the flat rows list in a fixed order and redraws everything.
 * onBindViewHolder then reads each row's type and pulls the section data from the adapter's fields
 * or the row payload. The banner row hosts a looping ViewPager2, moved by a main-thread handler
 * through startAutoScroll and stopAutoScroll, and its background follows colours reported by
 * BannerAdapter. Click callbacks live in fields and are read at click time, so they can be set
 * before or after the data arrives.
 */
package com.zalletix.nom.adapter

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.zalletix.nom.R
import com.zalletix.nom.manager.AdBannerManager
import com.zalletix.nom.model.AdBanner
import com.zalletix.nom.model.CategoryItem
import com.zalletix.nom.model.ShortcutItem
import com.zalletix.nom.model.VideoItem
import com.zalletix.nom.utils.AdConfigManager
import com.zalletix.nom.utils.ImageLoader

/**
 * 首页多分区列表适配器：轮播图（视频与广告）、快捷入口、推荐、横幅广告、萌酱推荐、各分类及信息流广告
 */
class CategoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TAG = "CategoryAdapter"
        private const val TYPE_BANNER = 0
        private const val TYPE_SHORTCUTS = 1
        private const val TYPE_RECOMMEND = 2
        private const val TYPE_AD_BANNER = 3
        private const val TYPE_MENGJIANG = 4
        private const val TYPE_CATEGORY = 5
        private const val TYPE_FEED_AD = 6
        private const val AUTO_SCROLL_INTERVAL = 3000L
    }

    /**
     * type picks the layout and binder. data carries a payload only for ad banner, category and
     * feed ad rows; the other sections read their list fields.
     */
    private data class Row(val type: Int, val data: Any? = null)

    private var bannerItems: List<VideoItem> = emptyList()
    private var carouselAds: List<AdBanner> = emptyList()
    private var adBanners: List<AdBanner> = emptyList()
    private var shortcutItems: List<ShortcutItem> = emptyList()
    private var recommendItems: List<VideoItem> = emptyList()
    private var mengjiangItems: List<VideoItem> = emptyList()
    /**
     * Kept in insertion order; category i is followed by feedAds[i] when that ad exists.
     */
    private val categories = mutableListOf<Pair<CategoryItem, List<VideoItem>>>()
    private val feedAds = mutableListOf<TTFeedAd>()
    private val rows = mutableListOf<Row>()

    private var onItemClick: ((VideoItem) -> Unit)? = null
    private var onMoreClick: ((CategoryItem) -> Unit)? = null
    private var onBannerClick: ((VideoItem) -> Unit)? = null
    private var onRecommendClick: ((VideoItem) -> Unit)? = null
    private var onMengjiangClick: ((VideoItem) -> Unit)? = null
    private var onShortcutClick: ((ShortcutItem) -> Unit)? = null

    /**
     * One BannerAdapter serves the whole life of this adapter, so the pager keeps it across
     * rebinds. Its click goes to whatever onBannerClick holds at that moment.
     */
    private val bannerAdapter = BannerAdapter().apply { setOnVideoClickListener { onBannerClick?.invoke(it) } }
    /**
     * The pager from the latest banner bind; autoScroll advances it.
     */
    private var bannerPager: ViewPager2? = null
    /**
     * Extracted colour keyed by real banner index, not by pager position.
     */
    private val bannerColors = mutableMapOf<Int, Int>()
    /**
     * The banner count the pager's position was last aligned for; 0 means it has not been aligned
     * yet.
     */
    private var alignedCount = 0
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Advances one page and re-posts itself, so a single post keeps the carousel moving every 3 s
     * until it is removed.
     */
    private val autoScroll = object : Runnable {
        override fun run() {
            bannerPager?.let { it.currentItem = it.currentItem + 1 }
            handler.postDelayed(this, AUTO_SCROLL_INTERVAL)
        }
    }

    /** 视频点击（分类分区） */
    fun setOnItemClickListener(listener: (VideoItem) -> Unit) { onItemClick = listener }

    /** 分类“更多”点击 */
    fun setOnMoreClickListener(listener: (CategoryItem) -> Unit) { onMoreClick = listener }

    /** 轮播图视频点击 */
    fun setOnBannerClickListener(listener: (VideoItem) -> Unit) { onBannerClick = listener }

    /** 推荐视频点击 */
    fun setOnRecommendClickListener(listener: (VideoItem) -> Unit) { onRecommendClick = listener }

    /** 萌酱推荐视频点击 */
    fun setOnMengjiangClickListener(listener: (VideoItem) -> Unit) { onMengjiangClick = listener }

    /** 快捷入口点击 */
    fun setOnShortcutClickListener(listener: (ShortcutItem) -> Unit) { onShortcutClick = listener }

    /** 设置轮播图视频 */
    fun setBannerItems(items: List<VideoItem>) { bannerItems = items; rebuild() }

    /** 设置轮播图广告（排在轮播视频之前） */
    fun setCarouselAds(ads: List<AdBanner>) { carouselAds = ads; rebuild() }

    /** 设置横幅广告 */
    fun setAdBanners(ads: List<AdBanner>) { adBanners = ads; rebuild() }

    /** 设置快捷入口，空列表时隐藏 */
    fun setShortcutItems(items: List<ShortcutItem>) { shortcutItems = items; rebuild() }

    /** 设置推荐视频 */
    fun setRecommendItems(items: List<VideoItem>) { recommendItems = items; rebuild() }

    /** 设置萌酱推荐视频 */
    fun setMengjiangItems(items: List<VideoItem>) { mengjiangItems = items; rebuild() }

    /** 追加一个分类分区 */
    fun addCategory(category: CategoryItem, videos: List<VideoItem>) { categories.add(category to videos); rebuild() }

    /** 清空分类分区 */
    fun clearCategories() { categories.clear(); rebuild() }

    /** 设置信息流广告，依次插在各分类分区之后 */
    fun addFeedAds(ads: List<TTFeedAd>) { feedAds.clear(); feedAds.addAll(ads); rebuild() }

    /** 开始轮播图自动滚动 */
    fun startAutoScroll() {
        // Removing first keeps a single pending runnable, so repeated calls don't speed the
        // carousel up.
        handler.removeCallbacks(autoScroll)
        handler.postDelayed(autoScroll, AUTO_SCROLL_INTERVAL)
    }

    /** 停止轮播图自动滚动 */
    fun stopAutoScroll() { handler.removeCallbacks(autoScroll) }

    private fun rebuild() {
        rows.clear()
        // The banner row appears if either videos or carousel ads exist.
        if (bannerItems.isNotEmpty() || carouselAds.isNotEmpty()) rows.add(Row(TYPE_BANNER))
        if (shortcutItems.isNotEmpty()) rows.add(Row(TYPE_SHORTCUTS))
        if (recommendItems.isNotEmpty()) rows.add(Row(TYPE_RECOMMEND))
        // Every ad banner gets its own row.
        adBanners.forEach { rows.add(Row(TYPE_AD_BANNER, it)) }
        if (mengjiangItems.isNotEmpty()) rows.add(Row(TYPE_MENGJIANG))
        // Example: 3 categories and 2 feed ads give category0, ad0, category1, ad1, category2.
        // Feed ads beyond the category count are not shown.
        categories.forEachIndexed { i, category ->
            rows.add(Row(TYPE_CATEGORY, category))
            feedAds.getOrNull(i)?.let { rows.add(Row(TYPE_FEED_AD, it)) }
        }
        Log.d(TAG, "rebuild: 分区数量=${rows.size}")
        // The row list is rebuilt wholesale, so a full refresh keeps positions consistent.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = rows[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Recommend, Mengjiang and category rows all share item_category_content.
        val layout = when (viewType) {
            TYPE_BANNER -> R.layout.item_category_banner
            TYPE_SHORTCUTS -> R.layout.item_category_shortcuts
            TYPE_AD_BANNER -> R.layout.item_ad_banner
            // Feed ads get their own holder class so the bind step can hand them the ad. All other
            // rows use anonymous holders and look up views on each bind.
            TYPE_FEED_AD -> return FeedAdViewHolder(inflater.inflate(R.layout.item_feed_ad, parent, false))
            else -> R.layout.item_category_content
        }
        return object : RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {}
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = rows[position]
        val view = holder.itemView
        when (row.type) {
            TYPE_BANNER -> bindBanner(view)
            TYPE_SHORTCUTS -> view.findViewById<RecyclerView>(R.id.recyclerViewShortcuts).apply {
                // A new layout manager and adapter are set on every bind, holding the current
                // shortcutItems.
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = SimpleAdapter(R.layout.item_shortcut, shortcutItems) { v, item ->
                    v.findViewById<TextView>(R.id.tvShortcutName).text = item.name
                    Glide.with(v).load(item.iconUrl).placeholder(R.drawable.placeholder_image).into(v.findViewById(R.id.ivShortcutIcon))
                    v.setOnClickListener { onShortcutClick?.invoke(item) }
                }
            }
            // The column count comes from system settings, or 6 when they are not loaded.
            TYPE_RECOMMEND -> bindSection(view, "推荐", null, recommendItems,
                AdConfigManager.systemSettings?.recommendColumns ?: 6, onRecommendClick)
            TYPE_MENGJIANG -> {
                // bindSection sets the title, hides More and sets a 3-column grid; its empty
                // SimpleAdapter is then replaced by MengjiangAdapter.
                bindSection(view, "萌酱推荐", null, emptyList(), 3, null)
                view.findViewById<RecyclerView>(R.id.rv_videos).adapter = MengjiangAdapter().apply {
                    setItems(mengjiangItems)
                    setOnItemClickListener { onMengjiangClick?.invoke(it) }
                }
            }
            TYPE_CATEGORY -> {
                // The unchecked cast holds because rebuild only stores Pair<CategoryItem,
                // List<VideoItem>> in category rows.
                val (category, videos) = row.data as Pair<CategoryItem, List<VideoItem>>
                bindSection(view, category.name ?: "", category, videos, 3, onItemClick)
            }
            TYPE_AD_BANNER -> {
                val ad = row.data as AdBanner
                val imageView = view.findViewById<ImageView>(R.id.ivAdBanner)
                Glide.with(view).load(ad.imageUrl).placeholder(R.drawable.placeholder_banner).error(R.drawable.jzsb).into(imageView)
                // Recorded each time the row is bound, including rebinds after a rebuild.
                AdBannerManager.getInstance().recordAdView(ad.id)
                imageView.setOnClickListener { AdBannerManager.getInstance().handleAdClick(view.context, ad) }
            }
            // The context is passed as an Activity when it is one, and as null otherwise.
            TYPE_FEED_AD -> (holder as FeedAdViewHolder).bind(row.data as TTFeedAd, view.context as? Activity)
        }
    }

    private fun bindBanner(view: View) {
        val pager = view.findViewById<ViewPager2>(R.id.viewPager)
        // Stored for autoScroll; a later bind of the banner row replaces it.
        bannerPager = pager
        bannerAdapter.setMixedItems(bannerItems, carouselAds)
        // A lambda, so callbacks read the current list sizes rather than the sizes at bind time.
        val count = { bannerItems.size + carouselAds.size }
        // The adapter and listeners are attached once per pager. A recycled view that already
        // holds bannerAdapter skips this step, so page callbacks are not registered twice.
        if (pager.adapter !== bannerAdapter) {
            pager.adapter = bannerAdapter
            // A freshly attached pager needs a start position, so alignment is forced below.
            alignedCount = 0
            // 背景色跟随当前轮播页
            bannerAdapter.setOnColorExtractedListener { index, color ->
                bannerColors[index] = color
                // Applies the colour only if that banner is on screen; colours for other pages are
                // just cached.
                if (pager.currentItem % count() == index) view.setBackgroundColor(color)
            }
            pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Maps the virtual position to the real index and uses that index's cached colour,
                // if there is one.
                override fun onPageSelected(position: Int) { bannerColors[position % count()]?.let { view.setBackgroundColor(it) } }
            })
        }
        // Realigns only for a new pager or a changed banner count, so plain rebinds don't jump
        // back to the first page. The banner row exists only when count() > 0, so the modulo below
        // never divides by zero.
        if (count() != alignedCount) {
            // 从中间开始，左右都能循环滑动，且首页是列表的第一项（有广告时为第一个广告）
            alignedCount = count()
            val middle = Int.MAX_VALUE / 2
            // Example with 5 items: middle is 1073741823, and 1073741823 % 5 is 3. The pager
            // starts at 1073741820, and 1073741820 % 5 is 0, so the first item shows.
            pager.setCurrentItem(middle - middle % alignedCount, false)
        }
    }

    private fun bindSection(view: View, title: String, category: CategoryItem?, videos: List<VideoItem>,
                            columns: Int, click: ((VideoItem) -> Unit)?) {
        view.findViewById<TextView>(R.id.tvCategoryTitle).text = title
        view.findViewById<TextView>(R.id.tvMore).apply {
            visibility = if (category != null) View.VISIBLE else View.GONE
            // The listener is set even while hidden; with no category it does nothing.
            setOnClickListener { category?.let { onMoreClick?.invoke(it) } }
        }
        view.findViewById<RecyclerView>(R.id.rv_videos).apply {
            layoutManager = GridLayoutManager(context, columns)
            // The grid takes no part in nested scrolling, which leaves scrolling to the outer
            // list.
            isNestedScrollingEnabled = false
            adapter = SimpleAdapter(R.layout.item_video, videos) { v, video ->
                v.findViewById<TextView>(R.id.tvTitle).text = video.vodName
                // A null remark shows as empty text.
                v.findViewById<TextView>(R.id.tvRemarks).text = video.vodRemarks ?: ""
                ImageLoader.load(v.context, video.vodPic, v.findViewById(R.id.ivPoster), R.drawable.placeholder_cover, R.drawable.jzsb)
                v.setOnClickListener { click?.invoke(video) }
            }
        }
    }

    /** 分区内的简单列表：每项用给定布局，绑定交给调用方 */
    private class SimpleAdapter<T>(
        private val layout: Int,
        private val items: List<T>,
        private val binder: (View, T) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Each item inflates the given layout. The caller's binder sets every view and listener,
         * so a rebind overwrites the previous state.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = binder(holder.itemView, items[position])

        override fun getItemCount(): Int = items.size
    }
}
