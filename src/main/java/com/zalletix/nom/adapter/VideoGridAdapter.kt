/*
 * Shows a caller-owned, mutable video list as grid cells, plus a trailing loading cell at index
 * videoList.size while isLoadingMore is set. addItems and clearItems change that shared list in
 * place and then notify; updateData only redraws. Both cell kinds use one VideoViewHolder with
 * nullable views, and binding is skipped for the loading cell.
 */
package com.zalletix.nom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalletix.nom.R
import com.zalletix.nom.model.VideoItem
import com.zalletix.nom.utils.ImageLoader

/**
 * 视频网格适配器，用于在三列网格中显示视频项目
 */
class VideoGridAdapter(
    private val context: Context,
    private val videoList: MutableList<VideoItem>
) : RecyclerView.Adapter<VideoGridAdapter.VideoViewHolder>() {

    private var onItemClickListener: ((VideoItem) -> Unit)? = null
    private var isLoadingMore = false

    /**
     * 设置项目点击监听器
     */
    fun setOnItemClickListener(listener: (VideoItem) -> Unit) {
        this.onItemClickListener = listener
    }

    /**
     * 添加新的视频项目（用于分页加载）
     */
    fun addItems(items: List<VideoItem>) {
        val start = videoList.size
        videoList.addAll(items)
        // New cells start at the old list size.
        notifyItemRangeInserted(start, items.size)
    }

    /**
     * 通知列表数据已变更
     */
    fun updateData(items: List<VideoItem>) {
        // Redraws every cell from videoList as it currently stands.
        notifyDataSetChanged()
    }
    
    /**
     * 清空所有视频项目（用于重新加载数据）
     */
    fun clearItems() {
        videoList.clear()
        notifyDataSetChanged()
    }

    /**
     * 设置加载更多状态
     */
    fun setLoadingMore(loading: Boolean) {
        // The loading cell sits at videoList.size both when added and when removed. The flag is
        // updated before notifying so that itemCount matches.
        if (isLoadingMore != loading) {
            isLoadingMore = loading
            if (loading) {
                // 在最后添加一个加载更多项目
                notifyItemInserted(videoList.size)
            } else {
                // 移除加载更多项目
                notifyItemRemoved(videoList.size)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // 1 为加载更多项，0 为普通视频项
        return if (isLoadingMore && position == videoList.size) {
            1
        } else {
            0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_loading_more, parent, false)
                VideoViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_video_grid, parent, false)
                VideoViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        // The loading cell at videoList.size fails this check and stays unbound.
        if (position < videoList.size) {
            val item = videoList[position]

            // 设置标题
            holder.tvTitle?.text = item.vodName
            
            // 设置类型和地区信息
            holder.tvInfo?.let { textView ->
                val infoBuilder = StringBuilder()
                // typeName "Action" and vodArea "US" give "Action · US"; with only one of them
                // there is no separator, and with neither the text is empty.
                item.typeName?.let { infoBuilder.append(it) }
                item.vodArea?.let { 
                    if (infoBuilder.isNotEmpty()) infoBuilder.append(" · ")
                    infoBuilder.append(it)
                }
                textView.text = infoBuilder.toString()
            }
            
            // 设置标签信息，如"HD中字"、"更新中"等
            holder.tvRemarks?.let { textView ->
                textView.text = item.vodRemarks ?: "HD中字"
                textView.visibility = View.VISIBLE
            }
            
            // 设置更新信息
            holder.tvUpdateInfo?.let { textView ->
                // 备注中包含"更新"时显示更新信息
                item.vodRemarks?.let { remarks ->
                    if (remarks.isNotEmpty() && remarks.contains("更新")) {
                        textView.text = remarks
                        textView.visibility = View.VISIBLE
                    } else {
                        textView.visibility = View.GONE
                    }
                } ?: run {
                    textView.visibility = View.GONE
                }
            }

            // 设置海报图片尺寸（宽高比 3:4）
            val cardView = holder.itemView.findViewById<View>(R.id.cv_cover)
            cardView?.let {
                // A 1080 px screen with grid_spacing of 10 px gives spacing 40, width (1080 - 40)
                // / 3 = 346 and height 346 * 4 / 3 = 461 in integer math.
                val screenWidth = context.resources.displayMetrics.widthPixels
                val spacing = context.resources.getDimensionPixelSize(R.dimen.grid_spacing) * 4
                val itemWidth = (screenWidth - spacing) / 3
                val itemHeight = itemWidth * 4 / 3

                val layoutParams = it.layoutParams
                layoutParams.width = itemWidth
                layoutParams.height = itemHeight
                it.layoutParams = layoutParams
            }

            // 加载海报图片
            holder.ivCover?.let { imageView ->
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                ImageLoader.load(context, item.vodPic, imageView, R.drawable.placeholder_image, R.drawable.jzsb, 16)
            }

            // 设置点击监听
            holder.itemView.setOnClickListener {
                // Captures the item bound to this cell, so a click reports the item from the
                // latest bind.
                onItemClickListener?.invoke(item)
            }
        }
    }

    override fun getItemCount(): Int {
        // The loading cell adds exactly one row while the flag is set.
        return if (isLoadingMore) videoList.size + 1 else videoList.size
    }

    /**
     * 视频项目ViewHolder
     */
    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * findViewById returns null for ids absent from the inflated layout, which lets this
         * holder also wrap the loading layout.
         */
        val ivCover: ImageView? = itemView.findViewById(R.id.iv_cover)
        val tvTitle: TextView? = itemView.findViewById(R.id.tv_title)
        val tvInfo: TextView? = itemView.findViewById(R.id.tv_info)
        val tvRemarks: TextView? = itemView.findViewById(R.id.tv_remarks)
        val tvUpdateInfo: TextView? = itemView.findViewById(R.id.tv_update_info)
    }
}
