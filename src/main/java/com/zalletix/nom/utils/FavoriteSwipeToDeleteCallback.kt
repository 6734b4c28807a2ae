/*
 * Turns a left swipe on a favorites row into a call to onSwiped with that row's adapter position;
 * dragging is disabled.
 */
package com.zalletix.nom.utils

import android.content.Context
import android.util.Log
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.zalletix.nom.adapter.FavoriteAdapter

/**
 * 收藏列表的左滑删除：滑出的行位置交给 onSwiped
 */
class FavoriteSwipeToDeleteCallback(
    private val context: Context,
    private val adapter: FavoriteAdapter,
    private val onSwiped: (position: Int) -> Unit
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    companion object {
        private const val TAG = "FavoriteSwipeToDelete"
    }

    /**
     * Returning false rejects every move, and with no drag directions none are started.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // bindingAdapterPosition is NO_POSITION once the holder no longer maps to an adapter item,
        // and in that case onSwiped is not called.
        val position = viewHolder.bindingAdapterPosition
        Log.d(TAG, "侧滑删除收藏: position=$position, 共${adapter.itemCount}条")
        if (position != RecyclerView.NO_POSITION) onSwiped(position)
    }
}
