/*
 * Renders the same item_ranking rows as a ranking list, with the per-row work moved into
 * ViewHolder.bind. The adapter passes a one-based rank alongside each item. bind picks the rank
 * image or badge and builds the info line only from fields that are present. It then loads the
 * cover through Glide with rounded corners and wires three host callbacks: row tap, the watch area
 * and the favorite icon. Each callback receives only the VideoItem, and each is read when the tap
 * happens, so the setters may be called before or after binding.
 */
package com.zalletix.nom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.zalletix.nom.R
import com.zalletix.nom.model.VideoItem

class RankingListAdapter(
    private val context: Context,
    private val videoList: MutableList<VideoItem>,
) : RecyclerView.Adapter<RankingListAdapter.ViewHolder>() {

    /**
     * All three callbacks stay null until set, and a tap with no callback registered is ignored.
     */
    private var onItemClickListener: ((VideoItem) -> Unit)? = null
    private var onWatchMainClickListener: ((VideoItem) -> Unit)? = null
    private var onFavoriteClickListener: ((VideoItem) -> Unit)? = null

    fun setOnItemClickListener(listener: (VideoItem) -> Unit) {
        onItemClickListener = listener
    }
    fun setOnWatchMainClickListener(listener: (VideoItem) -> Unit) {
        onWatchMainClickListener = listener
    }
    fun setOnFavoriteClickListener(listener: (VideoItem) -> Unit) {
        onFavoriteClickListener = listener
    }

    /**
     * viewType is ignored; every row inflates item_ranking.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_ranking, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = videoList[position]
        // Converts the zero-based position to a rank, so position 0 is rank 1 and takes the first
        // branch in bind.
        holder.bind(item,position + 1)
    }

    override fun getItemCount(): Int = videoList.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivRanking: ImageView = itemView.findViewById(R.id.iv_ranking)
        private val tvRanking: TextView = itemView.findViewById(R.id.tv_ranking)
        private val ivCover: ImageView = itemView.findViewById(R.id.iv_cover)
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        private val tvInfo: TextView = itemView.findViewById(R.id.tv_info)
        private val tvIntro: TextView = itemView.findViewById(R.id.tv_intro)
        private val llWatchMain: LinearLayout = itemView.findViewById(R.id.ll_watch_main)
        private val ivFavorite: ImageView = itemView.findViewById(R.id.iv_favorite)

        fun bind(video: VideoItem, rank: Int) {
            // Ranks 1 to 3 show an image and hide the text badge; both views are set each time
            // because holders are recycled.
            when (rank) {
                1 -> {
                    ivRanking.visibility = View.VISIBLE
                    tvRanking.visibility = View.GONE
                    ivRanking.setImageResource(R.drawable.rank_first)
                }

                2 -> {
                    ivRanking.visibility = View.VISIBLE
                    tvRanking.visibility = View.GONE
                    ivRanking.setImageResource(R.drawable.rank_second)
                }

                3 -> {
                    ivRanking.visibility = View.VISIBLE
                    tvRanking.visibility = View.GONE
                    ivRanking.setImageResource(R.drawable.rank_third)
                }

                else -> {
                    ivRanking.visibility = View.GONE
                    tvRanking.visibility = View.VISIBLE
                    tvRanking.text = rank.toString()
                    // Every numbered branch sets both the background and a white text color, so a
                    // recycled row never keeps another row's styling.
                    when (rank) {
                        4 -> {
                            tvRanking.setBackgroundResource(R.drawable.rank_fourth_bg)
                            tvRanking.setTextColor(context.getColor(android.R.color.white))
                        }
                        5 -> {
                            tvRanking.setBackgroundResource(R.drawable.rank_fifth_bg)
                            tvRanking.setTextColor(context.getColor(android.R.color.white))
                        }
                        else -> {
                            tvRanking.setBackgroundResource(R.drawable.rank_default_bg)
                            tvRanking.setTextColor(context.getColor(android.R.color.white))
                        }
                    }
                }
            }

            // A null name shows the fallback title instead of empty text.
            tvTitle.text = video.vodName ?: "未知标题"

            // Separators go only between present values: a null year with typeName "A" and vodArea
            // "B" gives "A · B", and all three null gives the fallback text.
            val infoBuilder = StringBuilder()
            video.vodYear?.let { infoBuilder.append(it) }
            video.typeName?.let {
                if (infoBuilder.isNotEmpty()) infoBuilder.append(" · ")
                infoBuilder.append(it)
            }
            video.vodArea?.let {
                if (infoBuilder.isNotEmpty()) infoBuilder.append(" · ")
                infoBuilder.append(it)
            }
            tvInfo.text = infoBuilder.toString().takeIf { it.isNotEmpty() } ?: "暂无信息"

            // Only a null blurb triggers the fallback; an empty string shows the prefix with
            // nothing after it.
            tvIntro.text = video.vodBlurb?.let { "简介: $it" } ?: "简介: 暂无简介"

            // A null URL is handed to Glide as an empty string, not as null.
            val imageUrl = video.vodPic ?: ""
            // Glide ties the load to the context's lifecycle, and the into() call replaces any
            // earlier request on ivCover, so a recycled row does not keep the previous cover.
            // RoundedCorners takes its radius in pixels.
            Glide.with(context)
                .load(imageUrl)
                .apply(
                    RequestOptions()
                        .placeholder(R.drawable.placeholder_cover)
                        .error(R.drawable.jzsb)
                        .transform(RoundedCorners(8))
                )
                .into(ivCover)

            itemView.setOnClickListener {
              onItemClickListener?.invoke(video)
            }
            // The watch area has its own listener, so taps on it go to this callback rather than
            // to the row callback.
            llWatchMain.setOnClickListener {
                onWatchMainClickListener?.invoke(video) }
            // The icon is refreshed on every bind, so after toggling isFavorited the host must
            // notify the row to see the change.
            updateFavoriteIcon(video)
            ivFavorite.setOnClickListener {
                // Only the item is passed, with no position, so the host has to locate the row
                // itself to refresh it.
                onFavoriteClickListener?.invoke(video) }
        }

        private fun updateFavoriteIcon(video: VideoItem) {
            // Only an explicit true selects physc; null and false both select phbsc.
            val favoriteIcon = if (video.isFavorited == true) {
                R.drawable.physc // 已收藏图标
            } else {
                R.drawable.phbsc // 未收藏图标
            }
            ivFavorite.setImageResource(favoriteIcon)
        }
    }
}
