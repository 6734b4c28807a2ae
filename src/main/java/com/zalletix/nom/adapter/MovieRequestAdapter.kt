/*
 * Renders a fixed list of MovieRequest entries, each with a status label coloured by status code,
 * a shortened creation time, the movie name, and an optional description and admin reply. The list
 * passed to the constructor is read directly, and the adapter has no method to replace it. Each
 * bind sets every view and shows or hides the optional sections, so recycled rows carry nothing
 * over.
 */
package com.zalletix.nom.adapter

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zalletix.nom.R
import com.zalletix.nom.model.MovieRequest
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 求片列表适配器
 */
class MovieRequestAdapter(
    private val movieRequests: List<MovieRequest>
) : RecyclerView.Adapter<MovieRequestAdapter.ViewHolder>() {

    /**
     * Output pattern shared by all bindings: month-day and hour:minute, dropping the year and
     * seconds of the input.
     */
    private val dateFormat = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_movie_request, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val movieRequest = movieRequests[position]
        holder.bind(movieRequest)
    }

    override fun getItemCount(): Int = movieRequests.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvStatus: TextView = itemView.findViewById(R.id.tv_status)
        private val tvCreateTime: TextView = itemView.findViewById(R.id.tv_create_time)
        private val tvMovieName: TextView = itemView.findViewById(R.id.tv_movie_name)
        private val tvDescription: TextView = itemView.findViewById(R.id.tv_description)
        private val layoutAdminReply: LinearLayout = itemView.findViewById(R.id.layout_admin_reply)
        private val tvAdminReply: TextView = itemView.findViewById(R.id.tv_admin_reply)

        fun bind(movieRequest: MovieRequest) {
            // 设置状态
            tvStatus.text = movieRequest.getStatusText()
            updateStatusBackground(movieRequest.status)

            // 设置时间
            try {
                // The input pattern is built on each bind; a string in another layout makes parse
                // throw, and the catch then shows the raw createTime instead.
                val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                val date = inputFormat.parse(movieRequest.createTime)
                tvCreateTime.text = if (date != null) {
                    dateFormat.format(date)
                } else {
                    movieRequest.createTime
                }
            } catch (e: Exception) {
                tvCreateTime.text = movieRequest.createTime
            }

            // 设置影片名称
            tvMovieName.text = movieRequest.movieName

            // 设置描述（可选）
            if (!movieRequest.description.isNullOrEmpty()) {
                // A null or empty description hides the view rather than leaving an empty line.
                tvDescription.visibility = View.VISIBLE
                tvDescription.text = movieRequest.description
            } else {
                tvDescription.visibility = View.GONE
            }

            // 设置管理员回复（可选）
            if (!movieRequest.adminReply.isNullOrEmpty()) {
                // The whole reply container is hidden, not just its text, when adminReply is null
                // or empty.
                layoutAdminReply.visibility = View.VISIBLE
                tvAdminReply.text = movieRequest.adminReply
            } else {
                layoutAdminReply.visibility = View.GONE
            }
        }

        /**
         * 根据状态设置背景色
         */
        private fun updateStatusBackground(status: Int) {
            val context = itemView.context
            // mutate 避免多个条目共享同一背景状态
            val drawable = ContextCompat.getDrawable(context, R.drawable.bg_status_tag)
                ?.mutate() as? GradientDrawable

            // Status codes 0 to 3 map to orange, blue, green and red; any other code, such as 5 or
            // -1, falls back to dark gray.
            val color = when (status) {
                0 -> ContextCompat.getColor(context, android.R.color.holo_orange_dark)
                1 -> ContextCompat.getColor(context, android.R.color.holo_blue_dark)
                2 -> ContextCompat.getColor(context, android.R.color.holo_green_dark)
                3 -> ContextCompat.getColor(context, android.R.color.holo_red_dark)
                else -> ContextCompat.getColor(context, android.R.color.darker_gray)
            }

            // If the resource is not a GradientDrawable, the as? cast yields null, no colour is
            // applied and the status label is left with no background.
            drawable?.setColor(color)
            tvStatus.background = drawable
        }
    }
}
