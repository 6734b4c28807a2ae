/*
 * Binds a caller-owned list of VideoItem into item_ranking rows. The first three positions get a
 * rank image, and later positions get a numbered badge. Each row also gets a title, an info line,
 * an intro, a cover and a favorite icon. The host registers click lambdas through the setters;
 * each bind attaches view listeners that read those fields only when tapped, so a listener set
 * after binding still fires. The list is stored by reference, so after the caller changes it, it
 * must notify the adapter.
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

class RankingAdapter(
    private val context: Context,
    private val videoList: MutableList<VideoItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    /**
     * Stays null until the host registers a listener, so row taps do nothing before that; it is
     * read at tap time, not bind time.
     */
    private var onItemClickListener: ((VideoItem) -> Unit)? = null


    fun setOnItemClickListener(listener: (VideoItem) -> Unit) {
        onItemClickListener = listener
    }

    /**
     * Receives the item together with the adapter position it was bound at, so the host can
     * refresh that row after changing the item.
     */
    private var onFavoriteClickListener: ((VideoItem, Int) -> Unit)? = null

    fun setOnFavoriteClickListener(listener: (VideoItem, Int) -> Unit) {
        onFavoriteClickListener = listener
    }

    companion object{
        private const val VIEW_TYPE_ITEM = 0
    }
    /**
     * The same layout and holder type are used for every viewType value.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_ranking, parent, false)
        return RankingViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = videoList[position]
        if (holder is RankingViewHolder) {
            // Positions are zero-based here: position 0 shows rank_first, while position 5 shows
            // the text "6" on rank_default_bg.
            when (position) {
                0 -> {
                    // Both rank views get their visibility set in every branch because a recycled
                    // holder may still show the other view.
                    holder.ivRanking.visibility = View.VISIBLE
                    holder.tvRanking.visibility = View.GONE
                    holder.ivRanking.setImageResource(R.drawable.rank_first)
                }

                1 -> {
                    holder.ivRanking.visibility = View.VISIBLE
                    holder.tvRanking.visibility = View.GONE
                    holder.ivRanking.setImageResource(R.drawable.rank_second)
                }

                2 -> {
                    holder.ivRanking.visibility = View.VISIBLE
                    holder.tvRanking.visibility = View.GONE
                    holder.ivRanking.setImageResource(R.drawable.rank_third)
                }

                else -> {
                    holder.ivRanking.visibility = View.GONE
                    holder.tvRanking.visibility = View.VISIBLE
                    holder.tvRanking.text = (position + 1).toString()
                    // The background is set on every numbered row for the same recycling reason;
                    // position 3 shows "4" on rank_fourth_bg.
                    when (position) {
                        3 -> holder.tvRanking.setBackgroundResource(R.drawable.rank_fourth_bg)
                        4 -> holder.tvRanking.setBackgroundResource(R.drawable.rank_fifth_bg)
                        else -> holder.tvRanking.setBackgroundResource(R.drawable.rank_default_bg)
                    }
                }
            }

            holder.tvTitle.text = item.vodName
            // Separators are always written, so a null vodYear with the other two present makes
            // the line start with " · ".
            holder.tvInfo.text = "${item.vodYear ?: ""} · ${item.typeName ?: ""} · ${item.vodArea ?: ""}"

            // Both a null and an empty blurb fall back to the placeholder intro.
            if (item.vodBlurb.isNullOrEmpty()) {
                holder.tvIntro.text = "简介：暂无简介"
            } else {
                holder.tvIntro.text = "简介：${item.vodBlurb}"
            }

            // 使用ImageLoader加载图片
            ImageLoader.load(
                context, item.vodPic, holder.ivCover,
                R.drawable.placeholder_cover, R.drawable.jzsb
            )

            // The icon only reflects isFavorited at bind time, so the host must notify this
            // position after toggling to show the change.
            updateFavoriteIcon(holder.ivFavorite, item)
            holder.itemView.setOnClickListener {
                onItemClickListener?.invoke(item)
            }
            holder.ivFavorite.setOnClickListener {
                // The position captured at this bind is passed, and it matches the item's index
                // only while the list has not shifted since then.
                onFavoriteClickListener?.invoke(item, position)
            }
        }

    }

    // 更新收藏图标
    private fun updateFavoriteIcon(imageView: ImageView, video: VideoItem) {
        // Comparing with true makes a null isFavorited pick phbsc, the same as false.
        val favoriteIcon = if (video.isFavorited == true) {
            R.drawable.physc
        } else {
            R.drawable.phbsc
        }
        imageView.setImageResource(favoriteIcon)
    }

    override fun getItemCount(): Int = videoList.size

    /**
     * Looks up each child view once per inflated row so that rebinding reuses the references.
     */
    inner class RankingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivRanking: ImageView = itemView.findViewById(R.id.iv_ranking)
        val tvRanking: TextView = itemView.findViewById(R.id.tv_ranking)
        val ivCover: ImageView = itemView.findViewById(R.id.iv_cover)
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val tvInfo: TextView = itemView.findViewById(R.id.tv_info)
        val tvIntro: TextView = itemView.findViewById(R.id.tv_intro)
        val ivFavorite: ImageView = itemView.findViewById(R.id.iv_favorite)
    }


    /**
     * Scales by the 100000000 and 10000 thresholds with one decimal, so 15000 becomes "1.5万" and
     * 9999 stays "9999".
     */
    private fun formatNumber(number: Int): String {
        return when {
            number >= 100000000 -> String.format("%.1f亿", number / 100000000f)
            number >= 10000 -> String.format("%.1f万", number / 10000f)
            else -> number.toString()
        }
    }
}
