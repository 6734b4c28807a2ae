/*
 * Lists episode titles and highlights one selected row with an outlined background whose color can
 * be changed. setSelectedPosition and setPlayerColor update the state that bind reads, and a tap
 * reports the tapped row's position to the registered listener.
 */
package com.zalletix.nom.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalletix.nom.R

class EpisodeAdapter(private val episodes: List<String>) : RecyclerView.Adapter<EpisodeAdapter.ViewHolder>() {

    /**
     * Starts at 0, so the first episode is highlighted until the host picks another.
     */
    private var selectedPosition = 0
    private var onItemClickListener: ((Int) -> Unit)? = null
    private var playerColor: String = "#FF9800"  // 默认备用颜色

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClickListener = listener
    }

    /**
     * Redraws both the old and the new rows, so the previous highlight is cleared and the new one
     * is drawn.
     */
    fun setSelectedPosition(position: Int) {
        val oldPos = selectedPosition
        selectedPosition = position
        notifyItemChanged(oldPos)
        notifyItemChanged(selectedPosition)
    }

    /**
     * Expects a string that Color.parseColor accepts. Every row is rebound, since any of them may
     * be the selected one.
     */
    fun setPlayerColor(color: String) {
        playerColor = color
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_episode, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(episodes[position], position == selectedPosition)
    }

    override fun getItemCount() = episodes.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvEpisodeNumber: TextView = itemView.findViewById(R.id.tv_episode_number)

        /**
         * Attached once per holder, the listener reads adapterPosition at tap time, so it stays
         * correct after the holder is reused.
         */
        init {
            itemView.setOnClickListener {
                onItemClickListener?.invoke(adapterPosition)
            }
        }

        fun bind(episode: String, isSelected: Boolean) {
            tvEpisodeNumber.text = episode
            
            if (isSelected) {
                val episodeBg = createEpisodeSelectedBackground(playerColor)
                itemView.background = episodeBg
                tvEpisodeNumber.setTextColor(ContextCompat.getColor(itemView.context, R.color.tab_selected_blue))
            } else {
                itemView.setBackgroundResource(R.drawable.bg_episode_normal)
                tvEpisodeNumber.setTextColor(ContextCompat.getColor(itemView.context, R.color.episode_text))
            }
        }

        /**
         * Builds a transparent rectangle with a 2-pixel stroke and an 8 dp corner radius. If
         * parsing fails, it uses a fixed stroke color and an 8-pixel radius that is not scaled by
         * density.
         */
        private fun createEpisodeSelectedBackground(color: String): android.graphics.drawable.GradientDrawable {
            return try {
                val parsedColor = Color.parseColor(color)
                android.graphics.drawable.GradientDrawable().apply {
                    shape = android.graphics.drawable.GradientDrawable.RECTANGLE
                    setColor(Color.TRANSPARENT)
                    setStroke(2, parsedColor)
                    cornerRadius = 8f * itemView.context.resources.displayMetrics.density
                }
            } catch (e: Exception) {
                android.graphics.drawable.GradientDrawable().apply {
                    shape = android.graphics.drawable.GradientDrawable.RECTANGLE
                    setColor(Color.TRANSPARENT)
                    setStroke(2, Color.parseColor("#89d7fb"))
                    cornerRadius = 8f
                }
            }
        }
    }
}
