/*
 * Shows one page per category inside a ViewPager2, and each page holds a vertical RecyclerView
 * driven by a fresh CategoryAdapter. Callers feed in categories, per-category videos and the
 * banner and recommend lists through the setters. Every setter calls notifyDataSetChanged, so all
 * bound pages rebind and get new inner adapters. At bind time, the page whose position equals
 * currentIndex starts its banner auto-scroll and the others stop it. startAutoScroll and
 * stopAutoScroll pass the call on to every inner adapter kept in bannerAdapters.
 */
package com.zalletix.nom.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.zalletix.nom.R
import com.zalletix.nom.model.CategoryItem
import com.zalletix.nom.model.VideoItem

class HomePagerAdapter(
    private val viewPager: ViewPager2,
    private val onItemClickListener: (VideoItem) -> Unit = {},
    private val onMoreClickListener: (CategoryItem) -> Unit = {},
    private val onBannerClickListener: (VideoItem) -> Unit = {},
    private val onRecommendClickListener: (VideoItem) -> Unit = {}
) : RecyclerView.Adapter<HomePagerAdapter.HomeViewHolder>() {

    private val categories = mutableListOf<CategoryItem>()
    // Keyed by CategoryItem.typeId; a page whose type has no entry binds with an empty video list.
    private val categoryVideos = mutableMapOf<String, List<VideoItem>>()
    private var bannerItems: List<VideoItem> = emptyList()
    private var recommendItems: List<VideoItem> = emptyList()
    
    private var currentIndex = 0

    fun setCategories(items: List<CategoryItem>) {
        categories.clear()
        categories.addAll(items)
        notifyDataSetChanged()
    }

    fun setCategoryVideos(typeId: String, videos: List<VideoItem>) {
        // Replaces any earlier list for the same typeId rather than appending to it.
        categoryVideos[typeId] = videos
        notifyDataSetChanged()
    }

    fun setBannerItems(items: List<VideoItem>) {
        bannerItems = items
        notifyDataSetChanged()
    }

    fun setRecommendItems(items: List<VideoItem>) {
        recommendItems = items
        notifyDataSetChanged()
    }

    /**
     * 记录已创建的 CategoryAdapter，供上层统一调用 start/stopAutoScroll
     */
    private val bannerAdapters = mutableListOf<CategoryAdapter>()

    fun startAutoScroll() {
        bannerAdapters.forEach { it.startAutoScroll() }
    }

    fun stopAutoScroll() {
        bannerAdapters.forEach { it.stopAutoScroll() }
    }

    // Out-of-range indexes are ignored: with 3 categories, index 3 or -1 leaves both currentIndex
    // and the pager unchanged. Pages already bound keep their auto-scroll state until they are
    // bound again.
    fun setCurrentIndex(index: Int) {
        if (index >= 0 && index < categories.size) {
            currentIndex = index
            viewPager.setCurrentItem(index, true)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_page, parent, false)
        return HomeViewHolder(view)
    }

    override fun onBindViewHolder(holder: HomeViewHolder, position: Int) {
        val category = categories[position]
        // 将各级回调传给内层 CategoryAdapter
        val adapter = CategoryAdapter().apply {
            setOnItemClickListener(onItemClickListener)
            setOnMoreClickListener(onMoreClickListener)
            setOnBannerClickListener(onBannerClickListener)
            setOnRecommendClickListener(onRecommendClickListener)
        }
        
        (holder.recyclerView.adapter as? CategoryAdapter)?.let { old ->
            old.stopAutoScroll()
            bannerAdapters.remove(old)
        }
        // The old adapter is stopped and dropped from bannerAdapters before the swap, so
        // startAutoScroll no longer reaches it once it leaves the page.
        holder.recyclerView.adapter = adapter
        
        // Every page gets the same banner and recommend lists; only the category videos differ.
        adapter.setBannerItems(bannerItems)
        adapter.setRecommendItems(recommendItems)
        
        val videos = categoryVideos[category.typeId] ?: emptyList()
        adapter.addCategory(category, videos)
        
        if (position == currentIndex) {
            adapter.startAutoScroll()
        } else {
            adapter.stopAutoScroll()
        }
        
        // Every bind replaces the holder's previous inner adapter in the list, so the list keeps
        // one adapter per holder, and start/stopAutoScroll reaches each of them.
        bannerAdapters.add(adapter)
    }

    override fun getItemCount(): Int = categories.size

    class HomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView)

        init {
            // Set once per created holder, so rebinding only swaps the adapter.
            recyclerView.layoutManager = LinearLayoutManager(itemView.context)
        }
    }
}
