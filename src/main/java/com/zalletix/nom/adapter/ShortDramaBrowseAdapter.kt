/*
 * Holds the short drama list for a full-screen vertical browser. updateData replaces the list with
 * a full refresh, and addData appends with a range insert for paging. Each ViewHolder binds one
 * drama and reports clicks as an adapter position, so the listener looks up the drama itself.
 */
package com.zalletix.nom.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zalletix.nom.R
import com.zalletix.nom.model.ShortDrama
import com.zalletix.nom.utils.HtmlUtils

/**
 * 短剧浏览列表适配器：竖向整屏，每屏一部短剧（封面、标题、集数、简介），点击回调位置
 */
class ShortDramaBrowseAdapter : RecyclerView.Adapter<ShortDramaBrowseAdapter.ViewHolder>() {

    companion object {
        private const val TAG = "ShortDramaBrowseAdapter"
    }

    private val shortDramas = mutableListOf<ShortDrama>()
    /**
     * Called with the clicked position, not with the drama.
     */
    private var onItemClickListener: ((Int) -> Unit)? = null

    /**
     * 设置点击监听，参数为被点击项的位置
     */
    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClickListener = listener
    }

    /**
     * 替换全部数据
     */
    fun updateData(newShortDramas: List<ShortDrama>) {
        shortDramas.clear()
        shortDramas.addAll(newShortDramas)
        notifyDataSetChanged()
        // Logs the new total size.
        Log.d(TAG, "updateData: ${shortDramas.size}")
    }

    /**
     * 追加数据
     */
    fun addData(newShortDramas: List<ShortDrama>) {
        val start = shortDramas.size
        shortDramas.addAll(newShortDramas)
        // Example: 10 existing items plus 5 new ones notify positions 10 to 14 only, leaving
        // existing items in place.
        notifyItemRangeInserted(start, newShortDramas.size)
        Log.d(TAG, "addData: ${newShortDramas.size}")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_short_drama_browse, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(shortDramas[position])

    override fun getItemCount(): Int = shortDramas.size

    /**
     * 短剧浏览项
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivCover: ImageView = itemView.findViewById(R.id.iv_cover)
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        private val tvEpisodeInfo: TextView = itemView.findViewById(R.id.tv_episode_info)
        private val tvDescription: TextView = itemView.findViewById(R.id.tv_description)

        /**
         * 绑定一部短剧；集数取第一个播放源的实际集数
         */
        fun bind(drama: ShortDrama) {
            tvTitle.text = drama.vodName
            // Counts the episodes of the first play source only; no source, or a null episode
            // list, gives 0.
            val episodes = drama.playInfo.firstOrNull()?.episodes?.size ?: 0
            // With 0 episodes, a generic "精彩短剧" label replaces the count.
            tvEpisodeInfo.text = if (episodes > 0) "共${episodes}集" else "精彩短剧"
            // HTML tags are stripped from the blurb before it is shown.
            tvDescription.text = HtmlUtils.removeHtmlTags(drama.vodBlurb)
            Glide.with(ivCover.context).load(drama.vodPic).placeholder(R.drawable.placeholder_cover).into(ivCover)
            itemView.setOnClickListener {
                // The position is read at click time; clicks while the holder has NO_POSITION are
                // ignored.
                val pos = bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) onItemClickListener?.invoke(pos)
            }
        }
    }
}
