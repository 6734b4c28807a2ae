/*
 * A RecyclerView adapter that shows favorites from a mutable list the caller passes in and that
 * this adapter changes in place. Each row shows the title, the remarks, the class names joined
 * with slashes and a cover image loaded through Glide, with fallback text or a fallback image when
 * a field is empty. The delete icon appears only in edit mode. Click, long-click and delete-icon
 * events report the holder's current bindingAdapterPosition, not the position from bind time.
 * removeItem takes the item out of the shared list, notifies the view, and then passes the removed
 * item to the swipe-delete listener.
 */
package com.zalletix.nom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.zalletix.nom.R
import com.zalletix.nom.model.FavoriteItem

/**
 * favoriteList is the caller's own list object, not a copy, so removeItem changes that list. Any
 * change made elsewhere must be followed by a matching notify call, or the row count will be out
 * of step with the list.
 */
class FavoriteAdapter(
    private val context: Context,
    private val favoriteList: MutableList<FavoriteItem>
) : RecyclerView.Adapter<FavoriteAdapter.FavoriteViewHolder>() {

    private var onItemClickListener: ((Int) -> Unit)? = null
    private var onItemLongClickListener: ((Int) -> Boolean)? = null
    /**
     * Read on every bind to show or hide the delete icon. setEditMode calls notifyDataSetChanged
     * because every visible row's icon may need to change.
     */
    private var isEditMode = false
    private var onDeleteClickListener: ((Int) -> Unit)? = null
    private var onSwipeDeleteListener: ((FavoriteItem) -> Unit)? = null

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClickListener = listener
    }

    fun setOnItemLongClickListener(listener: (Int) -> Boolean) {
        onItemLongClickListener = listener
    }

    fun setOnDeleteClickListener(listener: (Int) -> Unit) {
        onDeleteClickListener = listener
    }

    fun setOnSwipeDeleteListener(listener: (FavoriteItem) -> Unit) {
        onSwipeDeleteListener = listener
    }

    fun setEditMode(editMode: Boolean) {
        isEditMode = editMode
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_favorite, parent, false)
        return FavoriteViewHolder(view)
    }

    override fun onBindViewHolder(holder: FavoriteViewHolder, position: Int) {
        val item = favoriteList[position]

        // 设置标题
        holder.tvTitle.text = item.title

        // 设置状态
        holder.tvStatus.text = item.vodRemarks ?: "已完结"

        // 设置类型
        val displayType = if (item.vodClass.isNullOrEmpty()) {
            "搞笑/动作/悬疑"
        } else {
            // This branch runs only when vodClass is non-empty, so the !! cannot throw. Every
            // comma becomes a slash, so "a,b,c" is shown as "a/b/c".
            item.vodClass!!.replace(",", "/")
        }
        holder.tvType.text = displayType

        // 加载封面图片
        if (!item.coverImage.isNullOrEmpty()) {
            // While the image loads, Glide shows placeholder_cover, and it shows jzsb if the load
            // fails. A null or empty URL sets the same jzsb image directly and makes no Glide
            // request.
            Glide.with(context)
                .load(item.coverImage)
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.drawable.placeholder_cover)
                .error(R.drawable.jzsb)
                .into(holder.ivCover)
        } else {
            holder.ivCover.setImageResource(R.drawable.jzsb)
        }

        // 编辑模式显示删除按钮
        holder.ivDelete.visibility = if (isEditMode) View.VISIBLE else View.GONE

        // 设置点击事件 - 使用bindingAdapterPosition获取实时位置
        holder.itemView.setOnClickListener {
            // The position is read when the click happens, so it stays correct after earlier rows
            // are removed and later rows shift up. NO_POSITION means the holder is no longer tied
            // to an item, and the click is ignored.
            val currentPosition = holder.bindingAdapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                onItemClickListener?.invoke(currentPosition)
            }
        }

        holder.itemView.setOnLongClickListener {
            val currentPosition = holder.bindingAdapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                // The listener's Boolean return decides whether the long press counts as consumed.
                // With no listener, or with NO_POSITION, the result is false, so normal long-press
                // handling goes on.
                onItemLongClickListener?.invoke(currentPosition) ?: false
            } else {
                false
            }
        }

        holder.ivDelete.setOnClickListener {
            val currentPosition = holder.bindingAdapterPosition
            if (currentPosition != RecyclerView.NO_POSITION) {
                // The delete icon only reports the position. Removing the item is up to the
                // listener, for example by calling removeItem.
                onDeleteClickListener?.invoke(currentPosition)
            }
        }
    }

    override fun getItemCount(): Int = favoriteList.size

    class FavoriteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivCover: ImageView = itemView.findViewById(R.id.iv_cover)
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val tvStatus: TextView = itemView.findViewById(R.id.tv_status)
        val tvType: TextView = itemView.findViewById(R.id.tv_type)
        val ivDelete: ImageView = itemView.findViewById(R.id.iv_delete)
    }

    // 获取指定位置的收藏项，越界时返回null
    fun getItemAt(position: Int): FavoriteItem? {
        // With three items, positions 0 to 2 return an item, and -1 or 3 return null instead of
        // throwing.
        return if (position >= 0 && position < favoriteList.size) {
            favoriteList[position]
        } else null
    }

    // 移除指定位置的收藏项并触发删除监听器
    fun removeItem(position: Int) {
        // An out-of-range position is ignored without error. The item is read before it is
        // removed. The list shrinks before notifyItemRemoved, so getItemCount already matches the
        // view. The listener gets the item object, because its old position is no longer valid.
        if (position >= 0 && position < favoriteList.size) {
            val item = favoriteList[position]
            favoriteList.removeAt(position)
            notifyItemRemoved(position)
            onSwipeDeleteListener?.invoke(item)
        }
    }
}
