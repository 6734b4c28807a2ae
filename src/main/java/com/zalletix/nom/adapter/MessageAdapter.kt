/*
 * Lists MessageItem rows with title, content, time and a tag that only pinned messages show, and
 * passes the tapped message to onItemClick.
 */
package com.zalletix.nom.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalletix.nom.R
import com.zalletix.nom.model.MessageItem

class MessageAdapter(
    private val onItemClick: (MessageItem) -> Unit
) : RecyclerView.Adapter<MessageAdapter.MessageViewHolder>() {

    private val messages = mutableListOf<MessageItem>()

    fun updateData(newMessages: List<MessageItem>) {
        // Copies the given messages into the adapter's own list, so later changes to the caller's
        // list are not seen until updateData is called again.
        messages.clear()
        messages.addAll(newMessages)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_message, parent, false)
        return MessageViewHolder(view)
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val message = messages[position]
        holder.bind(message)
    }

    override fun getItemCount(): Int = messages.size

    inner class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTitle: TextView = itemView.findViewById(R.id.tv_message_title)
        private val tvContent: TextView = itemView.findViewById(R.id.tv_message_content)
        private val tvTime: TextView = itemView.findViewById(R.id.tv_message_time)
        private val tvTag: TextView = itemView.findViewById(R.id.tv_message_tag)

        init {
            // The listener is attached once per holder and looks up the message at click time, so
            // a recycled holder reports the row it currently shows. Taps are skipped while the
            // holder has no adapter position.
            itemView.setOnClickListener {
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(messages[position])
                }
            }
        }

        fun bind(message: MessageItem) {
            tvTitle.text = message.title
            tvContent.text = message.content
            tvTime.text = message.createTime

            // 如果是置顶消息，显示标签
            if (message.isTop == 1) {
                // Only an isTop value of 1 shows the tag; any other value hides it. Both branches
                // are needed because recycled rows would otherwise keep the previous state.
                tvTag.visibility = View.VISIBLE
            } else {
                tvTag.visibility = View.GONE
            }
        }
    }
}
