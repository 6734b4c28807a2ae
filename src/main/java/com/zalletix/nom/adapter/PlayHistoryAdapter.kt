/*
 * Shows play history rows backed by the adapter's own copy of the caller's list. updateData
 * replaces everything. removeItem and the delete button shrink the list one row at a time with an
 * item-removed notification. The delete button reports the removed entry through onDeleteClick
 * only after the row is gone, leaving storage to the caller.
 */
package com.zalletix.nom.adapter

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalletix.nom.R
import com.zalletix.nom.model.PlayHistory
import com.zalletix.nom.utils.ImageLoader

/**
 * 播放历史列表：封面、标题、集数、进度与时间；删除按钮先移除该行再回调
 */
class PlayHistoryAdapter(
    private val onItemClick: (PlayHistory) -> Unit,
    private val onDeleteClick: (PlayHistory) -> Unit
) : RecyclerView.Adapter<PlayHistoryAdapter.HistoryViewHolder>() {

    /**
     * Only updateData and removeItem change this list.
     */
    private val items = mutableListOf<PlayHistory>()

    /**
     * 用新列表替换全部数据（复制一份，不持有调用方的列表）
     */
    fun updateData(list: List<PlayHistory>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * 取指定位置的记录，越界时返回 null
     */
    fun getHistoryAt(position: Int): PlayHistory? = items.getOrNull(position)

    /**
     * 移除指定位置的行，越界时忽略
     */
    fun removeItem(position: Int) {
        // Out-of-range positions are ignored, so a stale position cannot throw.
        if (position in items.indices) {
            items.removeAt(position)
            notifyItemRemoved(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder =
        HistoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_play_history, parent, false))

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        val history = items[position]
        val context = holder.itemView.context
        holder.tvTitle.text = history.videoName
        // episodeIndex is zero-based: with an empty episodeNumber, index 0 shows "第1集".
        holder.tvEpisode.text = history.episodeNumber.ifEmpty { "第${history.episodeIndex + 1}集" }
        holder.tvProgress.text = "观看至 ${history.getPositionText()} / ${history.getDurationText()}（${history.getProgressText()}）"
        holder.tvTime.text = DateFormat.format("yyyy-MM-dd HH:mm", history.lastPlayTime)
        // The last argument is passed through to ImageLoader along with the cover placeholder.
        ImageLoader.load(context, history.posterUrl, holder.ivCover, R.drawable.placeholder_cover, R.drawable.placeholder_cover, 4)
        holder.itemView.setOnClickListener { onItemClick(history) }
        holder.ivDelete.setOnClickListener {
            // The position is read at click time because earlier removals shift rows and make the
            // bind-time position stale. NO_POSITION means the row is already being removed.
            val current = holder.bindingAdapterPosition
            if (current != RecyclerView.NO_POSITION) {
                removeItem(current)
                // The callback receives the entry bound to this holder, after the row has left the
                // list.
                onDeleteClick(history)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    /**
     * 播放历史行
     */
    class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivCover: ImageView = itemView.findViewById(R.id.iv_cover)
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val tvEpisode: TextView = itemView.findViewById(R.id.tv_episode)
        val tvProgress: TextView = itemView.findViewById(R.id.tv_progress)
        val tvTime: TextView = itemView.findViewById(R.id.tv_time)
        val ivDelete: ImageView = itemView.findViewById(R.id.iv_delete)
    }
}
