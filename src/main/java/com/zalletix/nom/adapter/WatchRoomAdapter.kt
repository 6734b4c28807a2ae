/*
 * Renders a list of watch-together rooms held in the adapter's own mutable list. Callers replace
 * the list wholesale with updateRooms or push a new room to the top with addRoom. Each bind fills
 * a row with the room's name, creator, member count, status, episode, private flag and avatar.
 * Clicks go to a single listener set through setOnRoomClickListener, and rooms that cannot be
 * joined are dimmed.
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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.zalletix.nom.R
import com.zalletix.nom.model.WatchRoom

/**
 * 一起看房间列表适配器
 * 用于展示一起看房间列表
 */
class WatchRoomAdapter(
    private val context: Context,
    private val rooms: MutableList<WatchRoom> = mutableListOf()
) : RecyclerView.Adapter<WatchRoomAdapter.RoomViewHolder>() {

    // 房间点击监听
    private var onRoomClickListener: ((WatchRoom) -> Unit)? = null
    
    /**
     * Only one listener is kept, and a later call replaces the earlier one. Rows bound before any
     * listener is set still reach it, since they read the field at click time and skip the call
     * while it is null.
     */
    fun setOnRoomClickListener(listener: (WatchRoom) -> Unit) {
        this.onRoomClickListener = listener
    }
    
    /**
     * 更新房间列表
     */
    fun updateRooms(newRooms: List<WatchRoom>) {
        // The list passed to the constructor is cleared and refilled in place rather than
        // replaced. Every row is then redrawn, because no per-item change is computed.
        rooms.clear()
        rooms.addAll(newRooms)
        notifyDataSetChanged()
    }
    
    /**
     * 添加房间到列表开头
     */
    fun addRoom(room: WatchRoom) {
        // Inserting at index 0 shifts every existing room down by one. notifyItemInserted(0) lets
        // the list add just the new row instead of rebinding all of them.
        rooms.add(0, room)
        notifyItemInserted(0)
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_watch_room, parent, false)
        return RoomViewHolder(view)
    }
    
    override fun onBindViewHolder(holder: RoomViewHolder, position: Int) {
        holder.bind(rooms[position])
    }
    
    override fun getItemCount(): Int = rooms.size
    
    /**
     * Declared inner so bind can reach the adapter's context and click listener.
     */
    inner class RoomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivCreatorAvatar: ImageView = itemView.findViewById(R.id.iv_creator_avatar)
        private val tvRoomName: TextView = itemView.findViewById(R.id.tv_room_name)
        private val tvCreatorName: TextView = itemView.findViewById(R.id.tv_creator_name)
        private val tvMemberCount: TextView = itemView.findViewById(R.id.tv_member_count)
        private val tvStatus: TextView = itemView.findViewById(R.id.tv_status)
        private val tvEpisode: TextView = itemView.findViewById(R.id.tv_episode)
        private val ivPrivate: ImageView = itemView.findViewById(R.id.iv_private)
        
        fun bind(room: WatchRoom) {
            // 房间名称
            tvRoomName.text = room.roomName
            
            // 创建者信息
            tvCreatorName.text = room.creatorName
            
            // 成员数量
            tvMemberCount.text = room.getMemberCountText()
            
            // 状态信息
            tvStatus.text = room.getStatusText()
            
            // 根据状态设置颜色
            tvStatus.setTextColor(
                when (room.status) {
                    "playing" -> context.getColor(R.color.colorAccent)
                    "paused" -> context.getColor(R.color.orange)
                    // A null status gets the same gray as any unknown status; only playing and
                    // paused get their own colors.
                    null -> context.getColor(R.color.text_gray)                 // 灰色
                    else -> context.getColor(R.color.text_gray)                 // 默认灰色
                }
            )
            
            // 当前集数
            tvEpisode.text = "第${room.currentEpisode}集"
            
            // 加密图标
            ivPrivate.visibility = if (room.isPrivate) View.VISIBLE else View.GONE
            
            // 头像加载
            if (!room.creatorAvatar.isNullOrEmpty()) {
                // RoundedCorners(12) rounds the corners by 12 pixels, and the default avatar shows
                // while loading and on failure.
                Glide.with(context)
                    .load(room.creatorAvatar)
                    .apply(RequestOptions()
                        .transform(RoundedCorners(12))
                        .placeholder(R.drawable.default_avatar)
                        .error(R.drawable.default_avatar))
                    .into(ivCreatorAvatar)
            } else {
                // Set explicitly so a recycled holder does not keep showing a previous room's
                // avatar.
                ivCreatorAvatar.setImageResource(R.drawable.default_avatar)
            }
            
            // 点击事件
            itemView.setOnClickListener {
                onRoomClickListener?.invoke(room)
            }
            
            // 无法加入时置灰
            itemView.alpha = if (room.canJoin()) 1.0f else 0.6f
        }
    }
}
