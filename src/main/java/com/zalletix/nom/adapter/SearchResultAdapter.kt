/*
 * Shows search results in a RecyclerView as video rows, with an optional loading row. Callers
 * replace the list with updateData or clearItems and append pages with addItems. Around each page
 * request they call setLoadingMore(true) and then setLoadingMore(false), which add and remove one
 * LoadingItem. itemList is the single shared source: getItemViewType maps each entry to a view
 * type and onCreateViewHolder inflates the matching layout. onBindViewHolder fills video rows and
 * wires their clicks to the listener set through setOnVideoClickListener.
 */
package com.zalletix.nom.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalletix.nom.R
import com.zalletix.nom.model.SearchResultItem
import com.zalletix.nom.model.VideoItem
import com.zalletix.nom.utils.ImageLoader

class SearchResultAdapter(
    private val context: Context,
    private val itemList: MutableList<SearchResultItem> = mutableListOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setOnVideoClickListener is called; until then, row clicks do nothing because the
     * call goes through ?.invoke.
     */
    private var onVideoClickListener: ((VideoItem) -> Unit)? = null
    /**
     * Records whether setLoadingMore last added a LoadingItem, so repeated calls with the same
     * value are ignored.
     */
    private var isLoadingMore = false

    private val VIEW_TYPE_VIDEO = 0
    private val VIEW_TYPE_LOADING = 1
    private val VIEW_TYPE_AD = 2

    fun setOnVideoClickListener(listener: (VideoItem) -> Unit) {
        this.onVideoClickListener = listener
    }

    fun updateData(newItems: List<VideoItem>) {
        android.util.Log.d("SearchResultAdapter", "📊 updateData: 接收到${newItems.size}个视频项")
        // Clearing drops every entry, including a loading row if one is present, while
        // isLoadingMore keeps its current value.
        itemList.clear()
        val wrappedItems = newItems.map { item ->
            android.util.Log.d("SearchResultAdapter", "   - 添加视频: ${item.vodName}")
            SearchResultItem.VideoItemWrapper(item)
        }
        itemList.addAll(wrappedItems)
        android.util.Log.d("SearchResultAdapter", "📊 适配器现在有${itemList.size}个项目")
        notifyDataSetChanged()
        android.util.Log.d("SearchResultAdapter", "📊 notifyDataSetChanged已调用")
    }

    fun addItems(newItems: List<VideoItem>) {
        // Captured before appending so the notification covers exactly the new range; for example,
        // 20 existing entries and 10 new ones notify positions 20 to 29.
        val startPosition = itemList.size
        newItems.forEach { item ->
            itemList.add(SearchResultItem.VideoItemWrapper(item))
        }
        notifyItemRangeInserted(startPosition, newItems.size)
    }

    fun clearItems() {
        itemList.clear()
        notifyDataSetChanged()
    }

    fun setLoadingMore(isLoading: Boolean) {
        // Acts only on a change of state, so a second setLoadingMore(true) does not add another
        // loading row.
        if (isLoadingMore != isLoading) {
            isLoadingMore = isLoading
            if (isLoading) {
                // 添加加载项
                itemList.add(SearchResultItem.LoadingItem)
                notifyItemInserted(itemList.size - 1)
            } else {
                // 移除加载项
                val loadingIndex = itemList.indexOfFirst { it is SearchResultItem.LoadingItem }
                if (loadingIndex != -1) {
                    itemList.removeAt(loadingIndex)
                    notifyItemRemoved(loadingIndex)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        android.util.Log.d("SearchResultAdapter", "📊 getItemCount: ${itemList.size}")
        return itemList.size
    }

    /**
     * Any entry that is not a loading row is given the video view type.
     */
    override fun getItemViewType(position: Int): Int {
        return when (itemList[position]) {
            is SearchResultItem.VideoItemWrapper -> VIEW_TYPE_VIDEO
            is SearchResultItem.LoadingItem -> VIEW_TYPE_LOADING
            else -> VIEW_TYPE_VIDEO
        }
    }

    /**
     * Any view type other than video or ad, including VIEW_TYPE_LOADING, falls through to the
     * loading layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_VIDEO -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_search_result, parent, false)
                VideoViewHolder(view)
            }
            VIEW_TYPE_AD -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_search_ad, parent, false)
                AdViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context).inflate(R.layout.item_loading_more, parent, false)
                LoadingViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = itemList[position]
        when (item) {
            is SearchResultItem.VideoItemWrapper -> {
                // A holder of another class paired with a video entry is left unbound rather than
                // cast.
                if (holder is VideoViewHolder) {
                    val videoItem = item.videoItem
                    // 加载封面图片
                    ImageLoader.load(context, videoItem.vodPic, holder.ivCover, R.drawable.placeholder_cover, R.drawable.jzsb, 8)

                    holder.tvTitle.text = videoItem.vodName
                    holder.tvRemarks.text = videoItem.vodRemarks ?: ""
                    holder.tvType.text = "类型：${videoItem.typeName}"
                    holder.tvArea.text = "地区：${videoItem.vodArea}"
                    holder.tvYear.text = "年份：${videoItem.vodYear}"
                    holder.tvDesc.text = videoItem.vodBlurb ?: "暂无简介"

                    // 设置点击事件
                    holder.itemView.setOnClickListener {
                        onVideoClickListener?.invoke(videoItem)
                    }
                }
            }
            is SearchResultItem.LoadingItem -> {
                // 加载项无需绑定数据
            }
        }
    }

    /**
     * Looks up its child views once at creation, so later binds reuse these references.
     */
    class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivCover: ImageView = itemView.findViewById(R.id.iv_video_cover)
        val tvTitle: TextView = itemView.findViewById(R.id.tv_video_title)
        val tvRemarks: TextView = itemView.findViewById(R.id.tv_video_remarks)
        val tvType: TextView = itemView.findViewById(R.id.tv_video_type)
        val tvArea: TextView = itemView.findViewById(R.id.tv_video_area)
        val tvYear: TextView = itemView.findViewById(R.id.tv_video_year)
        val tvDesc: TextView = itemView.findViewById(R.id.tv_video_desc)
    }

    class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adContainer: FrameLayout = itemView.findViewById(R.id.ad_container)
    }

    class LoadingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
