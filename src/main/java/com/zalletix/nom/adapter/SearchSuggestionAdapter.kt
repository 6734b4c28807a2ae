/*
 * Lists search suggestion strings in a RecyclerView and reports which one the user tapped.
 * updateSuggestions replaces the whole list and redraws every row. Each bound row forwards its own
 * text to the listener set through setOnItemClickListener; taps made before a listener is set do
 * nothing.
 */
package com.zalletix.nom.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalletix.nom.R

class SearchSuggestionAdapter(
    private val suggestions: MutableList<String> = mutableListOf()
) : RecyclerView.Adapter<SearchSuggestionAdapter.ViewHolder>() {

    private var onItemClickListener: ((String) -> Unit)? = null

    fun setOnItemClickListener(listener: (String) -> Unit) {
        this.onItemClickListener = listener
    }

    fun updateSuggestions(newSuggestions: List<String>) {
        suggestions.clear()
        suggestions.addAll(newSuggestions)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_search_suggestion, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val suggestion = suggestions[position]
        holder.tvSuggestion.text = suggestion
        // Set on each bind, so a recycled row passes on the string at its current position rather
        // than an earlier one.
        holder.itemView.setOnClickListener {
            onItemClickListener?.invoke(suggestion)
        }
    }

    override fun getItemCount(): Int = suggestions.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvSuggestion: TextView = itemView.findViewById(R.id.tv_suggestion)
    }
}
