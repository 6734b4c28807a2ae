/*
 * Shows a fixed list of preset avatars and tracks one selected id. A tap stores that id, redraws
 * every cell so only its check shows, and then passes the avatar to onClick. setSelectedAvatar
 * does the same for callers that preselect the current avatar.
 */
package com.zalletix.nom.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.zalletix.nom.R
import com.zalletix.nom.model.PresetAvatar
import com.zalletix.nom.utils.ImageLoader

/**
 * 预设头像网格：选中的头像显示对勾，点击把头像交给 onClick
 */
class PresetAvatarAdapter(
    private val avatars: List<PresetAvatar>,
    private val onClick: (PresetAvatar) -> Unit
) : RecyclerView.Adapter<PresetAvatarAdapter.AvatarViewHolder>() {

    /**
     * Null until an avatar is chosen, so no check shows at first.
     */
    private var selectedAvatarId: Int? = null

    /**
     * 标记当前选中的头像 id
     */
    fun setSelectedAvatar(avatarId: Int) {
        selectedAvatarId = avatarId
        // The full refresh also clears the check on the previously selected cell.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvatarViewHolder =
        AvatarViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_preset_avatar, parent, false))

    override fun onBindViewHolder(holder: AvatarViewHolder, position: Int) {
        val avatar = avatars[position]
        // The default avatar is both the placeholder and the image shown on error.
        ImageLoader.load(holder.itemView.context, avatar.avatarUrl, holder.ivAvatar, R.drawable.tx, R.drawable.tx)
        holder.ivAvatar.contentDescription = avatar.avatarName
        holder.ivSelected.visibility = if (avatar.id == selectedAvatarId) View.VISIBLE else View.GONE
        holder.itemView.setOnClickListener {
            // Selection is updated before onClick, so the grid is already marked when the callback
            // runs.
            setSelectedAvatar(avatar.id)
            onClick(avatar)
        }
    }

    override fun getItemCount(): Int = avatars.size

    /**
     * 头像格子
     */
    class AvatarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView = itemView.findViewById(R.id.iv_avatar)
        val ivSelected: ImageView = itemView.findViewById(R.id.iv_selected)
    }
}
