/*
 * Shows short dramas in a RecyclerView. Each row has a cover, title, optional blurb and score,
 * type, remarks and a compact hit count. updateData replaces the list and redraws all rows, while
 * addData appends a page and notifies only the inserted range. Binding happens in the inner
 * ViewHolder, which calls the constructor's onItemClick callback when a row is tapped.
 */
package com.zalletix.nom.adapter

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
import com.zalletix.nom.model.ShortDrama
import com.zalletix.nom.utils.HtmlUtils

class ShortDramaAdapter(
    private val onItemClick: (ShortDrama) -> Unit
) : RecyclerView.Adapter<ShortDramaAdapter.ViewHolder>() {

    /**
     * Private and changed only by updateData and addData, so each change is followed by a matching
     * notification.
     */
    private val shortDramas = mutableListOf<ShortDrama>()

    fun updateData(newShortDramas: List<ShortDrama>) {
        shortDramas.clear()
        shortDramas.addAll(newShortDramas)
        notifyDataSetChanged()
    }

    fun addData(newShortDramas: List<ShortDrama>) {
        // Taken before addAll so the notified range starts at the first new row; for example, 12
        // existing and 6 new items notify positions 12 to 17.
        val startPosition = shortDramas.size
        shortDramas.addAll(newShortDramas)
        notifyItemRangeInserted(startPosition, newShortDramas.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_short_drama, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val shortDrama = shortDramas[position]
        holder.bind(shortDrama)
    }

    override fun getItemCount(): Int = shortDramas.size

    /**
     * Declared inner so bind can reach the adapter's onItemClick.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivCover: ImageView = itemView.findViewById(R.id.iv_cover)
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        private val tvDescription: TextView = itemView.findViewById(R.id.tv_description)
        private val tvScore: TextView = itemView.findViewById(R.id.tv_score)
        private val tvType: TextView = itemView.findViewById(R.id.tv_type)
        private val tvStatus: TextView = itemView.findViewById(R.id.tv_status)
        private val tvHits: TextView = itemView.findViewById(R.id.tv_hits)
        private val scoreLayout: View = itemView.findViewById(R.id.score_layout)

        fun bind(shortDrama: ShortDrama) {
            tvTitle.text = shortDrama.vodName

            // 剧情简介
            if (shortDrama.vodBlurb.isNotEmpty()) {
                tvDescription.text = HtmlUtils.removeHtmlTags(shortDrama.vodBlurb)
                tvDescription.visibility = View.VISIBLE
            } else {
                tvDescription.visibility = View.GONE
            }

            // 评分
            if (shortDrama.vodScore > 0) {
                tvScore.text = shortDrama.vodScore.toString()
                scoreLayout.visibility = View.VISIBLE
            } else {
                scoreLayout.visibility = View.GONE
            }

            // 分类
            tvType.text = shortDrama.typeName

            // 状态/备注
            tvStatus.text = shortDrama.vodRemarks

            // 热度
            val hits = shortDrama.vodHits?.toIntOrNull() ?: 0
            // A null or non-numeric vodHits becomes 0 and is shown as "0".
            tvHits.text = formatHits(hits)

            // 加载封面
            Glide.with(itemView.context)
                .load(shortDrama.vodPic)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.placeholder_cover)
                        .error(R.drawable.placeholder_cover)
                        .transform(RoundedCorners(16))
                )
                .into(ivCover)

            // 设置点击事件
            itemView.setOnClickListener {
                // Captures this bind's shortDrama, so a recycled row reports the item it shows
                // now.
                onItemClick(shortDrama)
            }
        }

        /**
         * Integer division truncates. For example, 15,800 gives "1万", 2,500 gives "2k" and 999
         * stays "999"; 10,000 and above always use the 万 suffix.
         */
        private fun formatHits(hits: Int): String {
            return when {
                hits >= 10_000 -> "${hits / 10_000}万"
                hits >= 1_000 -> "${hits / 1_000}k"
                else -> hits.toString()
            }
        }
    }
}
