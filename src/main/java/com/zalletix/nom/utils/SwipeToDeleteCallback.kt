/*
 * Turns a left swipe on a play-history row into a call to onSwiped with that row's adapter
 * position; dragging is disabled.
 */
package com.zalletix.nom.utils

import android.content.Context
import android.util.Log
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.zalletix.nom.adapter.PlayHistoryAdapter

/**
 * 播放历史的左滑删除：滑出的行位置交给 onSwiped
 */
class SwipeToDeleteCallback(
    private val context: Context,
    private val adapter: PlayHistoryAdapter,
    private val onSwiped: (position: Int) -> Unit
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    companion object {
        private const val TAG = "SwipeToDeleteCallback"
    }

    /**
     * Returning false rejects every move, and with no drag directions none are started.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // bindingAdapterPosition is NO_POSITION once the holder no longer maps to an adapter item,
        // and in that case onSwiped is not called.
        val position = viewHolder.bindingAdapterPosition
        Log.d(TAG, "侧滑删除: position=$position, 共${adapter.itemCount}条")
        if (position != RecyclerView.NO_POSITION) onSwiped(position)
    }
}
