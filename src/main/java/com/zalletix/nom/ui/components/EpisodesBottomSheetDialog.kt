/*
 * Shows the episode names of one play source in a three-column grid inside a bottom sheet,
 * highlights the current episode, and reports a tapped episode through a callback before closing.
 * Names come from the source's url string, split on '#' into entries, keeping the text before each
 * '$'. Callers build the sheet with newInstance, which stores sources and indices in plain fields,
 * then register the listener; onViewCreated wires the views and loads the list. The sort button
 * switches between loaded order and reverse order by rebuilding the grid adapter, and tapped
 * display positions are mapped back to indices in allEpisodes. Grouping code splits the list into
 * 50-episode range tabs, while the load path used here hides that strip and shows every episode at
 * once.
 */
package com.zalletix.nom.ui.components

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalletix.nom.R
import com.zalletix.nom.model.PlaySource
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class EpisodesBottomSheetDialog : BottomSheetDialogFragment() {
    
    /**
     * Filled only by newInstance; when it is empty, loadEpisodes shows nothing.
     */
    private var playSources: List<PlaySource> = emptyList()
    private var currentSourceIndex = 0
    /**
     * An index into allEpisodes as loaded, not into the displayed order; reversed display
     * positions are derived as size - 1 - index and mapped back the same way on tap.
     */
    private var currentEpisodeIndex = 0
    /**
     * Receives the source index and the chosen episode index just before the sheet dismisses
     * itself; while null, a tap only closes the sheet.
     */
    private var onEpisodeSelectedListener: ((sourceIndex: Int, episodeIndex: Int) -> Unit)? = null
    
    // 标记是否倒序
    private var isReversed = false
    
    private lateinit var ivClose: android.widget.ImageView
    private lateinit var ivSort: android.widget.ImageView
    private lateinit var tvTitle: TextView
    private lateinit var rvEpisodeGroups: RecyclerView
    private lateinit var rvEpisodes: RecyclerView
    
    private var episodeGroupAdapter: EpisodeGroupAdapter? = null
    private var episodeAdapter: EpisodeGridAdapter? = null
    /**
     * The 50-episode group that holds the current episode, used by the range strip and its
     * adapter.
     */
    private var currentGroupIndex = 0
    private var allEpisodes: List<String> = emptyList()
    /**
     * The list currently bound to the grid, in display order, so grid positions index into it
     * directly.
     */
    private var currentGroupEpisodes: List<String> = emptyList()
    
    companion object {
        // 120 episodes form 3 groups here: 1-50, 51-100 and 101-120.
        private const val EPISODES_PER_GROUP = 50
        
        fun newInstance(
            playSources: List<PlaySource>,
            currentSourceIndex: Int,
            currentEpisodeIndex: Int
        ): EpisodesBottomSheetDialog {
            // The listener is not part of this call and must be set separately on the returned
            // instance.
            return EpisodesBottomSheetDialog().apply {
                this.playSources = playSources
                this.currentSourceIndex = currentSourceIndex
                this.currentEpisodeIndex = currentEpisodeIndex
            }
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet the system recreates has lost its sources and listener with the fields, so it
        // is closed; the episode button opens a full one again.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_episodes_bottom_sheet, container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears the window background so only the layout's own background is drawn.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        ivClose = view.findViewById(R.id.iv_close)
        ivSort = view.findViewById(R.id.iv_sort)
        tvTitle = view.findViewById(R.id.tv_title)
        rvEpisodeGroups = view.findViewById(R.id.rv_episode_groups)
        rvEpisodes = view.findViewById(R.id.rv_episodes)
        
        // 设置最大高度，屏幕的75%
        val displayMetrics = resources.displayMetrics
        val screenHeight = displayMetrics.heightPixels
        val maxHeight = (screenHeight * 0.75).toInt()
        
        // For a 2400 px tall screen, 75% is 1800, so the grid gets 1600 px; on a 1920 px screen it
        // gets 1440 px.
        val layoutParams = rvEpisodes.layoutParams
        layoutParams.height = minOf(maxHeight, 1600) // 同时限制最大1600像素
        rvEpisodes.layoutParams = layoutParams
        
        // 设置排序按钮点击事件
        ivSort.setOnClickListener {
            isReversed = !isReversed
            updateSortIcon()
            tvTitle.text = "选集"
            // Rebuilds the grid from allEpisodes without parsing the url again; autoScroll false
            // keeps the list in place while the current row stays highlighted.
            loadAllEpisodes(autoScroll = false)
        }
        
        updateSortIcon()
        
        ivClose.setOnClickListener {
            dismiss()
        }
        
        // 设置列表的LayoutManager
        rvEpisodeGroups.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvEpisodes.layoutManager = GridLayoutManager(context, 3)
        
        // 设置嵌套滚动，让RecyclerView在BottomSheet中正常滚动
        rvEpisodes.isNestedScrollingEnabled = true
        
        initEpisodesList()
    }
    
    private fun updateSortIcon() {
        // Shows zx while reversed and dx in loaded order; loadAllEpisodes calls this too, so the
        // icon follows every rebuild.
        ivSort.setImageResource(if (isReversed) R.drawable.zx else R.drawable.dx)
    }
    
    private fun initEpisodesList() {
        loadEpisodes()
    }
    
    private fun loadEpisodes() {
        // With no sources, or a source index past the end, nothing loads: the grid gets no adapter
        // and the title keeps its layout text.
        if (playSources.isNotEmpty() && currentSourceIndex < playSources.size) {
            var episodes = parseEpisodes(playSources[currentSourceIndex].url)
            // 根据 isReversed 翻转列表
            if (isReversed) {
                episodes = episodes.reversed()
            }
            // allEpisodes keeps the order it was built in here, and loadAllEpisodes reverses it
            // again for display when isReversed is set.
            allEpisodes = episodes
            
            // 计算当前集数所属的分组
            currentGroupIndex = if (isReversed) {
                // 倒序时，需要反向计算
                (allEpisodes.size - 1 - currentEpisodeIndex) / EPISODES_PER_GROUP
            } else {
                // Index 119 of a 120-episode list lands in group 119 / 50 = 2; in the reversed
                // branch, index 5 gives (119 - 5) / 50 = 2.
                currentEpisodeIndex / EPISODES_PER_GROUP
            }
            tvTitle.text = if (isReversed) "选集 (倒序)" else "选集"
            
            // 隐藏分组 RecyclerView
            rvEpisodeGroups.visibility = View.GONE
            // Shows the whole list in one grid and scrolls to the current episode once it is laid
            // out.
            loadAllEpisodes(autoScroll = true)
        }
    }
    
    private fun initEpisodeGroups() {
        // An empty list yields no groups, so the strip keeps whatever adapter it already had.
        if (allEpisodes.isEmpty()) return
        
        // Ceiling division: 120 episodes give (120 + 49) / 50 = 3 groups.
        val groupCount = (allEpisodes.size + EPISODES_PER_GROUP - 1) / EPISODES_PER_GROUP
        val groups = mutableListOf<String>()
        
        for (i in 0 until groupCount) {
            val start = i * EPISODES_PER_GROUP + 1
            val end = minOf((i + 1) * EPISODES_PER_GROUP, allEpisodes.size)
            // Reversed labels count from the far end in loaded numbering: with 120 episodes, group
            // 0 (1-50) is labelled 71-120 and group 2 (101-120) is labelled 1-20.
            if (isReversed) {
                // 倒序时，显示的是反向的范围
                val reversedStart = allEpisodes.size - end + 1
                val reversedEnd = allEpisodes.size - start + 1
                groups.add("$reversedStart-$reversedEnd")
            } else {
                groups.add("$start-$end")
            }
        }
        
        // A tap on the group that is already selected does nothing; any other tap moves the
        // highlight, scrolls the strip to that tab and rebinds the grid to the group.
        episodeGroupAdapter = EpisodeGroupAdapter(groups, currentGroupIndex) { position ->
            if (currentGroupIndex != position) {
                currentGroupIndex = position
                episodeGroupAdapter?.setSelectedPosition(position)
                
                // 滚动到选中的分组
                val layoutManager = rvEpisodeGroups.layoutManager as? LinearLayoutManager
                layoutManager?.smoothScrollToPosition(rvEpisodeGroups, null, position)
                
                loadGroupEpisodes(position)
            }
        }
        
        rvEpisodeGroups.adapter = episodeGroupAdapter
        
        // 滚动分组 RecyclerView 到中间
        rvEpisodeGroups.post {
            // Posted so it runs after layout, when child widths are known; the offset is half the
            // strip width minus half the first child's width, and with no child yet the tab goes
            // to the left edge.
            val layoutManager = rvEpisodeGroups.layoutManager as? LinearLayoutManager
            layoutManager?.let { lm ->
                val itemView = rvEpisodeGroups.getChildAt(0)
                val centerOffset = if (itemView != null) rvEpisodeGroups.width / 2 - itemView.width / 2 else 0
                lm.scrollToPositionWithOffset(currentGroupIndex, centerOffset)
            }
        }
    }
    
    private fun loadGroupEpisodes(groupIndex: Int) {
        // Slice bounds within allEpisodes: group 2 of 120 episodes covers indices 100 until 120.
        val start = groupIndex * EPISODES_PER_GROUP
        val end = minOf((groupIndex + 1) * EPISODES_PER_GROUP, allEpisodes.size)
        // 始终正序展示分组 episodes，不根据 isReversed 翻转
        currentGroupEpisodes = allEpisodes.subList(start, end)
        
        // The highlight row inside the slice, or -1 when the current episode lies in another
        // group, which also skips the scroll below; reversed, index 5 of 120 becomes 114 and so
        // row 14 of group 2.
        val currentIndexInGroup = if (isReversed) {
            // 倒序时，当前索引也是反向的
            val reversedIndex = allEpisodes.size - 1 - currentEpisodeIndex
            if (reversedIndex in start until end) {
                reversedIndex - start
            } else {
                -1
            }
        } else {
            if (currentEpisodeIndex in start until end) {
                currentEpisodeIndex - start
            } else {
                -1
            }
        }
        
        episodeAdapter = EpisodeGridAdapter(currentGroupEpisodes, currentIndexInGroup)
        rvEpisodes.adapter = episodeAdapter
        
        episodeAdapter?.setOnItemClickListener { position ->
            // 计算在原始列表中的位置，如果倒序则需要反向索引
            val originalPosition = if (isReversed) {
                // Maps the row back through the slice start; reversed, row 14 of group 2 with 120
                // episodes gives 119 - 114 = 5.
                allEpisodes.size - 1 - (start + position)
            } else {
                start + position
            }
            currentEpisodeIndex = originalPosition
            onEpisodeSelectedListener?.invoke(currentSourceIndex, originalPosition)
            dismiss()
        }
        
        if (currentIndexInGroup >= 0) {
            // Posted so the new adapter is laid out before the scroll; the row is then rebound to
            // draw its selected state.
            rvEpisodes.post {
                // 使用平滑滚动
                rvEpisodes.smoothScrollToPosition(currentIndexInGroup)
                episodeAdapter?.notifyItemChanged(currentIndexInGroup)
            }
        }
    }
    
    private fun loadAllEpisodes(autoScroll: Boolean = true) {
        // 更新排序图标
        updateSortIcon()
        
        // Display order is either allEpisodes itself or a reversed copy of it; allEpisodes is left
        // unchanged.
        currentGroupEpisodes = if (isReversed) allEpisodes.reversed() else allEpisodes
        
        // 计算当前 episode 在当前列表中的位置
        val currentIndexInAll = if (isReversed) {
            // With 10 episodes, current index 2 sits at display position 10 - 1 - 2 = 7 when
            // reversed.
            allEpisodes.size - 1 - currentEpisodeIndex
        } else {
            currentEpisodeIndex
        }
        
        episodeAdapter = EpisodeGridAdapter(currentGroupEpisodes, currentIndexInAll)
        rvEpisodes.adapter = episodeAdapter
        
        episodeAdapter?.setOnItemClickListener { position ->
            // 计算在原始列表中的位置
            val originalPosition = if (isReversed) {
                // The inverse of the mapping above: with 10 episodes, tapping display position 7
                // gives back index 2.
                allEpisodes.size - 1 - position
            } else {
                position
            }
            currentEpisodeIndex = originalPosition
            onEpisodeSelectedListener?.invoke(currentSourceIndex, originalPosition)
            dismiss()
        }
        
        // An index outside the list, such as 12 with 10 episodes (or -3 once reversed), leaves the
        // grid unscrolled with nothing highlighted.
        if (currentIndexInAll >= 0 && currentIndexInAll < currentGroupEpisodes.size) {
            // autoScroll is true on the first load and false after a sort toggle, so only the
            // first load moves the list.
            if (autoScroll) {
                rvEpisodes.post {
                    // 使用平滑滚动
                    rvEpisodes.smoothScrollToPosition(currentIndexInAll)
                    episodeAdapter?.notifyItemChanged(currentIndexInAll)
                }
            } else {
                episodeAdapter?.notifyItemChanged(currentIndexInAll)
            }
        }
    }
    
    private fun parseEpisodes(url: String): List<String> {
        val episodes = mutableListOf<String>()
        // Each '#'-separated entry contributes the text before its first '$': "A$x#B$y" gives
        // ["A", "B"], and an entry with no '$' is kept whole.
        val parts = url.split("#")
        
        for (part in parts) {
            val data = part.split("$")
            if (data.isNotEmpty()) {
                episodes.add(data[0])
            }
        }
        
        return episodes
    }
    
    /**
     * Set this after newInstance; until it is set, an episode tap only closes the sheet.
     */
    fun setOnEpisodeSelectedListener(listener: (sourceIndex: Int, episodeIndex: Int) -> Unit) {
        onEpisodeSelectedListener = listener
    }
    
    override fun getTheme(): Int = R.style.BottomSheetDialogStyle
    
    /**
     * Adapter for the horizontal range tabs; it only reports taps, and the fragment's callback
     * decides whether to move the highlight through setSelectedPosition.
     */
    inner class EpisodeGroupAdapter(
        private val groupNames: List<String>,
        private var selectedPosition: Int,
        private val onItemClick: (Int) -> Unit
    ) : RecyclerView.Adapter<EpisodeGroupAdapter.ViewHolder>() {
        
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvGroupName: TextView = itemView.findViewById(R.id.tv_group_name)
            
            init {
                itemView.setOnClickListener {
                    val position = adapterPosition
                    // Taps on a holder whose position is NO_POSITION, such as during a pending
                    // adapter update, are ignored.
                    if (position != RecyclerView.NO_POSITION) {
                        onItemClick(position)
                    }
                }
            }
        }
        
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_episode_group, parent, false)
            return ViewHolder(view)
        }
        
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.tvGroupName.text = groupNames[position]
            // Selection is shown only through the row view's selected state.
            holder.itemView.isSelected = (position == selectedPosition)
        }
        
        override fun getItemCount(): Int = groupNames.size
        
        fun setSelectedPosition(position: Int) {
            val oldPosition = selectedPosition
            selectedPosition = position
            // Both the old and the new row are rebound, so exactly one tab shows as selected.
            notifyItemChanged(oldPosition)
            notifyItemChanged(selectedPosition)
        }
    }
    
    /**
     * selectedPosition is a position within the list this adapter was given; -1 or an out-of-range
     * value highlights nothing.
     */
    inner class EpisodeGridAdapter(
        private val episodes: List<String>,
        private var selectedPosition: Int
    ) : RecyclerView.Adapter<EpisodeGridAdapter.ViewHolder>() {
        
        private var onItemClickListener: ((Int) -> Unit)? = null
        
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val episodeText: TextView = itemView.findViewById(R.id.tv_episode)
            
            init {
                itemView.setOnClickListener {
                    val position = adapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        // The highlight moves before the listener runs, and the listener receives
                        // the position within this adapter's list, which the fragment maps back to
                        // an episode index.
                        val oldPosition = selectedPosition
                        selectedPosition = position
                        notifyItemChanged(oldPosition)
                        notifyItemChanged(selectedPosition)
                        onItemClickListener?.invoke(position)
                    }
                }
            }
        }
        
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_episode_reference, parent, false)
            return ViewHolder(view)
        }
        
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.episodeText.text = episodes[position]
            // The selected state goes on the text view here, whereas the group adapter sets it on
            // the whole row.
            holder.episodeText.isSelected = (position == selectedPosition)
        }
        
        override fun getItemCount(): Int = episodes.size
        
        fun setOnItemClickListener(listener: (Int) -> Unit) {
            onItemClickListener = listener
        }
    }
}
