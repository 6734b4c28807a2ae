/*
 * Binds a flat list of VideoItem cards, each showing the title centred, the vodRemarks text as a
 * subtitle and a cover image, and reports taps through an optional listener.
 */
package com.zalletix.nom.adapter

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
 * 萌江视频列表适配器
 */
class MengjiangAdapter : RecyclerView.Adapter<MengjiangAdapter.MengjiangViewHolder>() {

    private var items: List<VideoItem> = emptyList()
    private var onItemClickListener: ((VideoItem) -> Unit)? = null

    fun setItems(items: List<VideoItem>) {
        // The list is kept by reference, not copied, and every row is rebound.
        this.items = items
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (VideoItem) -> Unit) {
        // The listener is read when a card is tapped, so setting it after rows are bound still
        // takes effect; while it is null, taps do nothing.
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MengjiangViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_mengjiang_video, parent, false)
        return MengjiangViewHolder(view)
    }

    override fun onBindViewHolder(holder: MengjiangViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun getItemCount(): Int = items.size

    inner class MengjiangViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imageView: ImageView = itemView.findViewById(R.id.ivCover)
        private val titleView: TextView = itemView.findViewById(R.id.tvTitle)
        private val remarksView: TextView = itemView.findViewById(R.id.tvRemarks)
        private val hotLabel: TextView = itemView.findViewById(R.id.tvHotLabel)

        fun bind(video: VideoItem, position: Int) {
            titleView.text = video.vodName
            
            // 标题居中显示
            titleView.gravity = android.view.Gravity.CENTER
            titleView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            
            // vodRemarks 显示为卡片副标题
            remarksView.text = video.vodRemarks ?: ""
            // 隐藏热门标签
            hotLabel.visibility = View.GONE

            // 加载封面图，使用上下文进行加载
            val context = itemView.context
            // Every bind resets the remarks (null becomes an empty string) and hides the hot
            // label, so a recycled card does not keep the previous video's values. The cover URL
            // goes to ImageLoader with R.drawable.placeholder_cover and R.drawable.jzsb as the two
            // extra drawable arguments.
            ImageLoader.load(context, video.vodPic, imageView, R.drawable.placeholder_cover, R.drawable.jzsb)

            itemView.setOnClickListener {
                onItemClickListener?.invoke(video)
            }
        }
    }
}
