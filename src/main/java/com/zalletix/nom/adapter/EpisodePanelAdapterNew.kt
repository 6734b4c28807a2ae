/*
 * A RecyclerView adapter that shows a fixed list of episode title strings and highlights one of
 * them as the selected row. The selected row gets orange text and a visible playing icon; every
 * other row gets the secondary text color and no icon. setSelectedPosition moves the highlight by
 * redrawing only the old row and the new row. A row click sends that row's index to the listener
 * set through setOnItemClickListener; the caller then decides whether to move the highlight.
 */
package com.zalletix.nom.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalletix.nom.R

class EpisodePanelAdapterNew(private val episodes: List<String>) : 
    RecyclerView.Adapter<EpisodePanelAdapterNew.ViewHolder>() {

    /**
     * Index of the highlighted row. It starts at 0, so the first episode shows as selected before
     * setSelectedPosition is ever called. The value is not range-checked, so an index past the end
     * highlights no row.
     */
    private var selectedPosition = 0
    private var onItemClickListener: ((Int) -> Unit)? = null

    init {
        Log.d("EpisodePanelAdapterNew", "Created with ${episodes.size} episodes: $episodes")
    }

    /**
     * Only the two affected rows are rebound. Moving from 2 to 5 calls notifyItemChanged(2), which
     * clears the orange text and icon on row 2, then notifyItemChanged(5), which applies them to
     * row 5. Passing the current index notifies that one row twice.
     */
    fun setSelectedPosition(position: Int) {
        val oldPosition = selectedPosition
        selectedPosition = position
        notifyItemChanged(oldPosition)
        notifyItemChanged(selectedPosition)
        Log.d("EpisodePanelAdapterNew", "Selected position changed to: $selectedPosition")
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        Log.d("EpisodePanelAdapterNew", "onCreateViewHolder called")
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_episode_panel_new, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Log.d("EpisodePanelAdapterNew", "onBindViewHolder called for position $position")
        val episodeName = episodes[position]
        holder.titleText.text = episodeName
        Log.d("EpisodePanelAdapterNew", "Set text: $episodeName")

        // Check if this position is selected
        val isSelected = position == selectedPosition
        // Both branches set the text color and the icon visibility because holders are recycled.
        // Without the else branch, a holder that last showed the selected row would keep its
        // orange text and visible icon on a different episode.
        if (isSelected) {
            holder.titleText.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.orange))
            holder.playingIcon.visibility = View.VISIBLE
            Log.d("EpisodePanelAdapterNew", "Position $position is selected")
        } else {
            holder.titleText.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.text_secondary))
            holder.playingIcon.visibility = View.GONE
        }

        // Set click listener
        holder.itemView.setOnClickListener {
            Log.d("EpisodePanelAdapterNew", "Item clicked at position: $position")
            // The index sent is the position captured when this row was last bound. With no
            // listener set, a click does nothing.
            onItemClickListener?.invoke(position)
        }
    }

    override fun getItemCount(): Int {
        Log.d("EpisodePanelAdapterNew", "getItemCount: ${episodes.size}")
        return episodes.size
    }

    /**
     * Looks the views up once per holder, so binding does not search the layout each time. Both
     * ids must exist in item_episode_panel_new.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleText: TextView = itemView.findViewById(R.id.tv_episode_title_new)
        val playingIcon: ImageView = itemView.findViewById(R.id.iv_episode_playing_new)
    }
}
