/*
 * Fills a grid of episode cards for choosing what to play. Each entry's text before the first "$"
 * becomes the card title, and every card shows the same vodPic poster through Glide. The card at
 * currentEpisodeIndex is drawn fully opaque and the others at 0.7 alpha. A tap reports the card's
 * adapter position to onEpisodeClick.
 */
package com.zalletix.nom.ui.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.zalletix.nom.R

class EpisodeAdapter(
    private val episodes: List<String>,
    private val currentEpisodeIndex: Int,
    private val vodPic: String?,
    private val onEpisodeClick: (Int) -> Unit
) : RecyclerView.Adapter<EpisodeAdapter.EpisodeViewHolder>() {

    class EpisodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivPoster: ImageView = itemView.findViewById(R.id.ivEpisodePoster)
        val tvEpisodeTitle: TextView = itemView.findViewById(R.id.tvEpisodeTitle)
        val tvFreeTag: TextView = itemView.findViewById(R.id.tvFreeTag)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_episode_selection, parent, false)
        return EpisodeViewHolder(view)
    }

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        val episodeData = episodes[position].split("$")
        val episodeTitle = if (episodeData.isNotEmpty()) episodeData[0] else "第${String.format("%02d", position + 1)}集"

        holder.tvEpisodeTitle.text = episodeTitle

        // 设置默认标签
        holder.tvFreeTag.text = "免费"
        holder.tvFreeTag.visibility = View.VISIBLE

        // 设置当前集样式
        if (position == currentEpisodeIndex) {
            holder.itemView.alpha = 1.0f
            holder.tvEpisodeTitle.setTextColor(
                holder.itemView.context.getColor(android.R.color.white)
            )
        } else {
            holder.itemView.alpha = 0.7f
            holder.tvEpisodeTitle.setTextColor(
                holder.itemView.context.getColor(android.R.color.white)
            )
        }

        // The position is captured at bind time; this holds because the adapter never changes its
        // episode list.
        holder.itemView.setOnClickListener {
            onEpisodeClick(position)
        }

        // 加载海报图片
        if (!vodPic.isNullOrEmpty()) {
            Glide.with(holder.itemView.context)
                .load(vodPic)
                .apply(
                    RequestOptions()
                        .transform(RoundedCorners(8))
                        .placeholder(R.drawable.placeholder_poster)
                        .error(R.drawable.jzsb)
                )
                .into(holder.ivPoster)
        } else {
            holder.ivPoster.setImageResource(R.drawable.jzsb)
        }
    }

    override fun getItemCount(): Int = episodes.size
}
