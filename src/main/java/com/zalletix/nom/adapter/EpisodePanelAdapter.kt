/*
 * Shows episode titles in a grid that can be displayed reversed, while selection and clicks stay
 * in forward index order. updateData swaps the list and the reversed flag. onBindViewHolder then
 * maps each display position back to a forward index before comparing it with selectedPosition or
 * reporting a click.
 */
package com.zalletix.nom.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalletix.nom.R

class EpisodePanelAdapter(
    episodes: List<String>
) : RecyclerView.Adapter<EpisodePanelAdapter.ViewHolder>() {

    init {
        Log.d("EpisodePanelAdapter", "Created with ${episodes.size} episodes: $episodes")
    }

    /**
     * A forward-order index, not a display position.
     */
    private var selectedPosition = 0
    private var episodes: List<String> = episodes
    private var isReversed = false
    private var originalList: List<String> = episodes.toList()
    private var onItemClickListener: ((Int) -> Unit)? = null

    fun setSelectedPosition(position: Int) {
        val oldPos = selectedPosition
        selectedPosition = position
        notifyItemChanged(oldPos)
        notifyItemChanged(position)
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClickListener = listener
    }

    /**
     * Expects newList to be in display order already. When reversed is true, only the list's size
     * is used to map positions.
     */
    fun updateData(newList: List<String>, reversed: Boolean) {
        originalList = newList.toList()
        isReversed = reversed
        episodes = newList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        Log.d("EpisodePanelAdapter", "onCreateViewHolder called")
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_episode_grid, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Log.d("EpisodePanelAdapter", "onBindViewHolder called for position $position")
        val title = episodes[position]
        holder.titleText.text = title
        Log.d("EpisodePanelAdapter", "Set text: $title")
        
        // With 10 episodes reversed, display position 0 maps to 9 and position 9 maps to 0.
        val actualPosition = if (isReversed) originalList.size - 1 - position else position
        // The highlight is expressed only through the TextView's selected state.
        holder.titleText.isSelected = (actualPosition == selectedPosition)
        
        // Reuses the same mapping with the position captured when the row was bound.
        holder.itemView.setOnClickListener {
            val clickPosition = if (isReversed) originalList.size - 1 - position else position
            onItemClickListener?.invoke(clickPosition)
        }
    }

    override fun getItemCount(): Int {
        Log.d("EpisodePanelAdapter", "getItemCount: ${episodes.size}")
        return episodes.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleText: TextView = itemView.findViewById(R.id.tv_episode)
    }
}
