/*
 * Shows a bottom sheet for picking a play source and an episode, and reports the pick to a
 * listener as a source index plus an episode index. The caller passes the sources and current
 * indices to newInstance and registers setOnEpisodeSelectedListener. Each source's url string is
 * parsed into episode labels, and those labels fill a four-column grid. Past 50 episodes, the grid
 * is split into 50-episode slices chosen from a horizontal tab strip. A sort toggle flips the
 * display order. currentEpisodeIndex always counts in the parsed order, so every index shown on
 * screen is mapped back before it is reported.
 */
package com.zalletix.nom.ui.components

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalletix.nom.R
import com.zalletix.nom.model.PlaySource
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A sheet restored by the system closes itself in onCreate. Its state is never written to
 * arguments.
 */
class ShortDramaEpisodesDialog : BottomSheetDialogFragment() {

    /**
     * Filled only by newInstance. When it is empty, loading stops and no source tabs or episodes
     * are shown.
     */
    private var playSources: List<PlaySource> = emptyList()
    private var currentSourceIndex: Int = 0
    /**
     * Counts in the order the source lists episodes, never in display order. Reversal is applied
     * each time this value is read.
     */
    private var currentEpisodeIndex: Int = 0
    /**
     * Receives the source index and the episode index in source order, just before the sheet
     * dismisses itself.
     */
    private var onEpisodeSelectedListener: ((Int, Int) -> Unit)? = null

    /**
     * Holds the episodes in display order, so after a reversal index 0 is the last parsed episode.
     */
    private var allEpisodes: List<String> = emptyList()
    private var currentGroupEpisodes: List<String> = emptyList()
    /**
     * Indexes 50-episode slices of allEpisodes in display order, not in source order.
     */
    private var currentGroupIndex: Int = 0

    companion object {
        private const val TAG = "ShortDramaEpisodesDialog"
        /**
         * Above this count the group tab strip appears and the grid shows one slice at a time.
         */
        private const val EPISODES_PER_GROUP = 50

        /**
         * State is set directly on the new instance rather than through arguments, so a sheet the
         * system recreates is closed in onCreate.
         */
        fun newInstance(
            playSources: List<PlaySource>,
            currentSourceIndex: Int,
            currentEpisodeIndex: Int
        ): ShortDramaEpisodesDialog {
            return ShortDramaEpisodesDialog().apply {
                this.playSources = playSources
                this.currentSourceIndex = currentSourceIndex
                this.currentEpisodeIndex = currentEpisodeIndex
            }
        }
    }

    private lateinit var tvEpisodesTitle: TextView
    private lateinit var rvSources: RecyclerView
    private lateinit var rvEpisodeGroups: RecyclerView
    private lateinit var rvEpisodes: RecyclerView
    private lateinit var ivClose: ImageView
    private lateinit var ivSort: TextView

    private var sourceAdapter: PlaySourceAdapter? = null
    private var episodeGroupAdapter: EpisodeGroupAdapter? = null
    private var episodeAdapter: EpisodeGridAdapter? = null

    /**
     * Paired with the transparent window background set in onViewCreated.
     */
    override fun getTheme(): Int = R.style.BottomSheetDialogStyle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_short_drama_episodes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        initViews(view)

        // Caps the grid at 75% of screen height and at most 1600 px. For example, a 2400 px screen
        // gives 1800, which becomes 1600.
        val screenHeight = resources.displayMetrics.heightPixels
        val targetHeight = (screenHeight * 0.75).toInt()
        val layoutParams = rvEpisodes.layoutParams
        layoutParams.height = minOf(targetHeight, 1600)
        rvEpisodes.layoutParams = layoutParams

        // Runs after initViews, because loading writes into the views and layout managers set up
        // there.
        initData()
    }

    /**
     * Shared by the loaders, the group labels and the click mappings. They must all read the same
     * value, so it changes only in the sort listener.
     */
    private var isReversed = false

    private fun initViews(view: View) {
        ivClose = view.findViewById(R.id.iv_close)
        ivSort = view.findViewById(R.id.iv_sort)
        tvEpisodesTitle = view.findViewById(R.id.tv_episodes_title)
        rvSources = view.findViewById(R.id.rv_sources)
        rvEpisodeGroups = view.findViewById(R.id.rv_episode_groups)
        rvEpisodes = view.findViewById(R.id.rv_episodes)

        ivClose.setOnClickListener {
            dismiss()
        }

        // Toggling order rebuilds the grid; a single ungrouped grid is not auto-scrolled so the
        // list does not jump under the user's finger.
        ivSort.setOnClickListener {
            isReversed = !isReversed
            ivSort.text = if (isReversed) "正序" else "倒序"
            ivSort.setTextColor(if (isReversed) Color.parseColor("#999999") else Color.parseColor("#FF6B35"))
            tvEpisodesTitle.text = "全部剧集${if (isReversed) " 倒序" else ""}"
            // When groups exist, the list is parsed again and regrouped through loadEpisodes.
            // Otherwise the loaded list is flipped in place, because loadAllEpisodes does not
            // parse again and expects allEpisodes to match isReversed already.
            if (allEpisodes.size > EPISODES_PER_GROUP) {
                loadEpisodes()
            } else {
                allEpisodes = allEpisodes.reversed()
                loadAllEpisodes(shouldAutoScroll = false)
            }
        }

        // Sets the initial label and accent color for the unreversed state. The sort listener
        // swaps both on each tap.
        ivSort.text = "倒序"
        ivSort.setTextColor(Color.parseColor("#FF6B35"))

        rvSources.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvEpisodeGroups.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rvEpisodes.layoutManager = GridLayoutManager(context, 4)
        rvEpisodes.isNestedScrollingEnabled = true
    }

    private fun initData() {
        initPlaySources()
        loadEpisodes()
    }

    /**
     * A source click reloads episodes only when a different tab is tapped. currentEpisodeIndex is
     * kept, so the same position is selected in the new source if it exists.
     */
    private fun initPlaySources() {
        if (playSources.isEmpty()) return

        sourceAdapter = PlaySourceAdapter(playSources, currentSourceIndex) { index ->
            if (currentSourceIndex != index) {
                currentSourceIndex = index
                sourceAdapter?.setSelectedPosition(index)
                loadEpisodes()
            }
        }
        rvSources.adapter = sourceAdapter
    }

    private fun loadEpisodes() {
        if (playSources.isEmpty() || currentSourceIndex >= playSources.size) return

        // Parses the list fresh on every call, then applies the current order before grouping.
        val episodes = parseEpisodes(playSources[currentSourceIndex].url)
        allEpisodes = if (isReversed) episodes.reversed() else episodes

        // With 120 episodes and currentEpisodeIndex 5 in reverse, reversedIndex is 119-5=114, so
        // the group is 114/50=2.
        currentGroupIndex = if (isReversed) {
            // If reversed, the currentEpisodeIndex needs to be mapped to the reversed list
            val reversedIndex = allEpisodes.size - 1 - currentEpisodeIndex
            reversedIndex / EPISODES_PER_GROUP
        } else {
            currentEpisodeIndex / EPISODES_PER_GROUP
        }
        // Keeps the group within the real slice count. An out-of-range episode index would
        // otherwise point past the last slice, and an empty list clamps to 0.
        currentGroupIndex = currentGroupIndex.coerceIn(0, maxOf(0, (allEpisodes.size - 1) / EPISODES_PER_GROUP))
        tvEpisodesTitle.text = "全部剧集${if (isReversed) " 倒序" else ""}"

        if (allEpisodes.size > EPISODES_PER_GROUP) {
            rvEpisodeGroups.visibility = View.VISIBLE
            initEpisodeGroups()
            loadGroupEpisodes(currentGroupIndex)
        } else {
            rvEpisodeGroups.visibility = View.GONE
            loadAllEpisodes()
        }
    }

    /**
     * Builds one tab label per slice of up to 50 episodes, rounding the slice count up. For
     * example, 120 episodes give 3 tabs.
     */
    private fun initEpisodeGroups() {
        if (allEpisodes.isEmpty()) return

        val groupCount = (allEpisodes.size + EPISODES_PER_GROUP - 1) / EPISODES_PER_GROUP
        val groups = mutableListOf<String>()
        for (i in 0 until groupCount) {
            val start = i * EPISODES_PER_GROUP + 1
            val end = minOf((i + 1) * EPISODES_PER_GROUP, allEpisodes.size)

            if (isReversed) {
                // In reverse mode, label each slice with its episode numbers counted from the end
                val reversedStart = allEpisodes.size - end + 1
                val reversedEnd = allEpisodes.size - start + 1
                groups.add("$reversedStart-$reversedEnd")
            } else {
                groups.add("$start-$end")
            }
        }

        // A tab tap updates currentGroupIndex and the highlight, scrolls the strip to the tab and
        // rebuilds the grid for that slice. Tapping the active tab does nothing.
        episodeGroupAdapter = EpisodeGroupAdapter(groups, currentGroupIndex) { groupIndex ->
            if (currentGroupIndex != groupIndex) {
                currentGroupIndex = groupIndex
                episodeGroupAdapter?.setSelectedPosition(groupIndex)
                // Scroll to the selected group tab
                val layoutManager = rvEpisodeGroups.layoutManager as? LinearLayoutManager
                layoutManager?.smoothScrollToPosition(rvEpisodeGroups, null, groupIndex)
                loadGroupEpisodes(groupIndex)
            }
        }
        rvEpisodeGroups.adapter = episodeGroupAdapter

        // Initially center the current group
        rvEpisodeGroups.post {
            val layoutManager = rvEpisodeGroups.layoutManager as? LinearLayoutManager
            layoutManager?.scrollToPositionWithOffset(
                currentGroupIndex,
                rvEpisodeGroups.getChildAt(0)?.let { (rvEpisodeGroups.width / 2) - it.width / 2 } ?: 0
            )
        }
    }

    /**
     * Builds a grid for one display slice, [groupIndex*50, min(+50, size)), as a subList view of
     * allEpisodes.
     */
    private fun loadGroupEpisodes(groupIndex: Int) {
        val startIndex = groupIndex * EPISODES_PER_GROUP
        val endIndex = minOf(startIndex + EPISODES_PER_GROUP, allEpisodes.size)

        currentGroupEpisodes = allEpisodes.subList(startIndex, endIndex)

        // Calculate selected position within the group for display
        val selectedInGroup = if (isReversed) {
            val originalIndex = allEpisodes.size - 1 - currentEpisodeIndex
            if (originalIndex in startIndex until endIndex) {
                originalIndex - startIndex
            } else {
                -1
            }
        } else {
            if (currentEpisodeIndex in startIndex until endIndex) {
                currentEpisodeIndex - startIndex
            } else {
                -1
            }
        }

        episodeAdapter = EpisodeGridAdapter(currentGroupEpisodes, selectedInGroup) { index ->
            val actualIndex = if (isReversed) {
                allEpisodes.size - 1 - (startIndex + index)
            } else {
                startIndex + index
            }
            onEpisodeSelectedListener?.invoke(currentSourceIndex, actualIndex)
            dismiss()
        }
        rvEpisodes.adapter = episodeAdapter

        // Smooth scroll to selected episode
        if (selectedInGroup >= 0) {
            // Posted so that the grid has its new adapter laid out before it scrolls.
            rvEpisodes.post {
                rvEpisodes.smoothScrollToPosition(selectedInGroup)
                episodeAdapter?.notifyItemChanged(selectedInGroup)
            }
        }
    }

    /**
     * Shows every episode in one grid, with no slicing. It is used when the list has at most 50
     * entries.
     */
    private fun loadAllEpisodes(shouldAutoScroll: Boolean = true) {
        currentGroupEpisodes = allEpisodes
        // Converts the source-order index into a display position. It may fall outside the list,
        // and the range check below then skips scrolling and highlighting.
        val selectedIndex = if (isReversed) (allEpisodes.size - 1 - currentEpisodeIndex) else currentEpisodeIndex

        episodeAdapter = EpisodeGridAdapter(currentGroupEpisodes, selectedIndex) { index ->
            // Map the displayed index back to the original index if reversed
            val actualIndex = if (isReversed) allEpisodes.size - 1 - index else index
            currentEpisodeIndex = actualIndex
            onEpisodeSelectedListener?.invoke(currentSourceIndex, actualIndex)
            dismiss()
        }
        rvEpisodes.adapter = episodeAdapter

        if (selectedIndex >= 0 && selectedIndex < currentGroupEpisodes.size) {
            if (shouldAutoScroll) {
                rvEpisodes.post {
                    // Use scrollToPositionWithOffset to bring the selected episode into view near the top
                    val layoutManager = rvEpisodes.layoutManager as? GridLayoutManager
                    layoutManager?.let {
                        val spanCount = it.spanCount
                        // Scroll to the row of selectedIndex, leaving up to 4 rows above it
                        val targetPos = maxOf(0, (selectedIndex / spanCount) - 4)
                        it.scrollToPositionWithOffset(targetPos * spanCount, 0)
                    }
                    episodeAdapter?.notifyItemChanged(selectedIndex)
                }
            } else {
                // Still notify to update selection color
                episodeAdapter?.notifyItemChanged(selectedIndex)
            }
        }
    }

    /**
     * Splits the url string on "#" into entries and keeps each entry's text before the first "$"
     * as the label. For example, "A$x#B$y" gives [A, B]. The order is kept, and it defines
     * source-order episode indices.
     */
    private fun parseEpisodes(urlString: String): List<String> {
        val episodes = mutableListOf<String>()
        val urls = urlString.split("#")
        for (url in urls) {
            val parts = url.split("$")
            if (parts.isNotEmpty()) {
                episodes.add(parts[0])
            }
        }
        return episodes
    }

    /**
     * Must be called before an episode is tapped, because taps made with no listener only dismiss
     * the sheet.
     */
    fun setOnEpisodeSelectedListener(listener: (Int, Int) -> Unit) {
        this.onEpisodeSelectedListener = listener
    }

    /**
     * Tab strip for the 50-episode slices. Selection is shown by the item's selected state.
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
                    // Skips clicks that arrive while the item has no adapter position, for example
                    // during a rebind.
                    val pos = adapterPosition
                    if (pos != RecyclerView.NO_POSITION) {
                        onItemClick(pos)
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
            holder.itemView.isSelected = (position == selectedPosition)
        }

        override fun getItemCount(): Int = groupNames.size

        /**
         * Rebinds both the old and the new position, so exactly one tab shows as selected.
         */
        fun setSelectedPosition(position: Int) {
            val oldPosition = selectedPosition
            selectedPosition = position
            notifyItemChanged(oldPosition)
            notifyItemChanged(selectedPosition)
        }
    }

    /**
     * Episode grid for one slice or the whole list. A selectedPosition of -1 highlights nothing.
     */
    inner class EpisodeGridAdapter(
        private val episodes: List<String>,
        private var selectedPosition: Int,
        private val onItemClick: (Int) -> Unit
    ) : RecyclerView.Adapter<EpisodeGridAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvEpisode: TextView = itemView.findViewById(R.id.tv_episode)

            init {
                itemView.setOnClickListener {
                    val pos = adapterPosition
                    if (pos != RecyclerView.NO_POSITION) {
                        // Moves the highlight to the tapped cell before the callback runs, which
                        // then reports the pick and dismisses the sheet.
                        notifyItemChanged(selectedPosition)
                        selectedPosition = pos
                        notifyItemChanged(selectedPosition)
                        onItemClick(pos)
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_episode_grid, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.tvEpisode.text = episodes[position]
            holder.tvEpisode.isSelected = (position == selectedPosition)
        }

        override fun getItemCount(): Int = episodes.size
    }

    /**
     * Horizontal list of play sources, labelled by name, with the active one marked selected.
     */
    inner class PlaySourceAdapter(
        private val sources: List<PlaySource>,
        private var selectedPosition: Int,
        private val onItemClick: (Int) -> Unit
    ) : RecyclerView.Adapter<PlaySourceAdapter.ViewHolder>() {

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvSourceName: TextView = itemView.findViewById(R.id.tv_source_name)

            init {
                itemView.setOnClickListener {
                    val pos = adapterPosition
                    if (pos != RecyclerView.NO_POSITION) {
                        onItemClick(pos)
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_play_source, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val source = sources[position]
            holder.tvSourceName.text = source.name
            holder.itemView.isSelected = (position == selectedPosition)
        }

        override fun getItemCount(): Int = sources.size

        /**
         * Rebinds the previous and the new source tab, so only one stays highlighted.
         */
        fun setSelectedPosition(position: Int) {
            val oldPosition = selectedPosition
            selectedPosition = position
            notifyItemChanged(oldPosition)
            notifyItemChanged(selectedPosition)
        }
    }
}
