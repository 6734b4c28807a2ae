/*
 * Shows the list of watch rooms inside VideoDetailActivity and forwards each user action to that
 * activity. onViewCreated binds the list to an adapter over a list the fragment owns, wires the
 * create and join buttons, and then asks the activity to show this content. A click on a room
 * becomes a joinWatchRoom call. The activity pushes data back through updateRoomList, which
 * replaces the whole list, or through addRoom, which inserts at the top; both switch between the
 * list and the empty-state view.
 */
package com.zalletix.nom.ui.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalletix.nom.R
import com.zalletix.nom.adapter.WatchRoomAdapter
import com.zalletix.nom.model.WatchRoom
import com.zalletix.nom.ui.VideoDetailActivity

/**
 * 一起看Fragment
 * 显示房间列表和相关操作按钮
 */
class WatchTogetherFragment : Fragment() {
    
    companion object {
        private const val TAG = "WatchTogetherFragment"
        
        fun newInstance(): WatchTogetherFragment {
            return WatchTogetherFragment()
        }
    }
    
    // UI组件
    private lateinit var rvWatchRooms: RecyclerView
    private lateinit var llNoRooms: LinearLayout
    
    // 适配器
    private var watchRoomAdapter: WatchRoomAdapter? = null
    /**
     * Shared by reference with the adapter, so a change here only appears on screen after a notify
     * call on the adapter.
     */
    private val watchRoomList = mutableListOf<WatchRoom>()
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_watch_together, container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        initViews(view)
        setupButtonClickListeners(view)
        
        // 通知Activity显示一起看内容
        (activity as? VideoDetailActivity)?.showWatchTogetherContent()
    }
    
    /**
     * 初始化视图组件
     */
    private fun initViews(view: View) {
        rvWatchRooms = view.findViewById(R.id.rv_watch_rooms)
        llNoRooms = view.findViewById(R.id.ll_no_rooms)
        
        // 初始化房间列表适配器
        watchRoomAdapter = WatchRoomAdapter(requireContext(), watchRoomList)
        rvWatchRooms.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = watchRoomAdapter
        }
        
        // 设置房间点击事件
        watchRoomAdapter?.setOnRoomClickListener { room ->
            // 加入房间
            (activity as? VideoDetailActivity)?.joinWatchRoom(room)
        }
        
        Log.d(TAG, "房间列表视图初始化完成")
    }
    
    /**
     * 设置按钮点击事件
     */
    private fun setupButtonClickListeners(view: View) {
        // 新建房间按钮
        view.findViewById<Button>(R.id.btn_create_room)?.setOnClickListener {
            (activity as? VideoDetailActivity)?.showCreateRoomDialog()
        }
        
        // 加入房间按钮
        view.findViewById<Button>(R.id.btn_join_room)?.setOnClickListener {
            (activity as? VideoDetailActivity)?.showJoinRoomDialog()
        }
    }
    
    /**
     * 更新房间列表（公共接口）
     */
    fun updateRoomList(rooms: List<WatchRoom>) {
        Log.d(TAG, "更新房间列表，房间数量: ${rooms.size}")
        // Clears and refills the list in place instead of replacing it, because the adapter holds
        // this same list instance.
        watchRoomList.clear()
        watchRoomList.addAll(rooms)
        watchRoomAdapter?.notifyDataSetChanged()
        
        // 根据房间数量和空状态视图更新UI
        if (rooms.isEmpty()) {
            rvWatchRooms.visibility = View.GONE
            llNoRooms.visibility = View.VISIBLE
        } else {
            rvWatchRooms.visibility = View.VISIBLE
            llNoRooms.visibility = View.GONE
        }
    }
    
    /**
     * 添加新房间到列表（公共接口）
     */
    fun addRoom(room: WatchRoom) {
        Log.d(TAG, "添加新房间: ${room.roomName}")
        watchRoomList.add(0, room) // 添加到列表顶部
        watchRoomAdapter?.notifyItemInserted(0)
        rvWatchRooms.scrollToPosition(0)
        
        // 更新空状态视图
        rvWatchRooms.visibility = View.VISIBLE
        llNoRooms.visibility = View.GONE
    }
}
