/*
 * Shows one weekday's anime schedule as a pull-to-refresh list. newInstance puts the weekday into
 * the arguments bundle, onCreate reads it and creates the repository, and onViewCreated builds the
 * list, adapter and refresh listener before starting the first load. loadAnimeData fetches the
 * day's entries in a coroutine tied to the view and gives them to the adapter. The lateinit
 * adapter and swipeRefreshLayout are set up in onViewCreated, so loadAnimeData must not run before
 * that.
 */
package com.zalletix.nom.ui.schedule

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalletix.nom.R
import com.zalletix.nom.adapter.AnimeScheduleAdapter
import com.zalletix.nom.repository.AnimeScheduleRepository
import com.zalletix.nom.ui.VideoDetailActivity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class WeekdayPageFragment : Fragment() {

    private val TAG = "WeekdayPageFragment"

    companion object {
        private const val ARG_WEEKDAY = "weekday"

        /**
         * Passing the weekday through arguments rather than a constructor lets Android rebuild the
         * fragment with the same value after recreation.
         */
        fun newInstance(weekday: Int): WeekdayPageFragment {
            return WeekdayPageFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_WEEKDAY, weekday)
                }
            }
        }
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var adapter: AnimeScheduleAdapter
    private lateinit var repository: AnimeScheduleRepository

    /**
     * Stays 0 when the argument is absent, and that 0 is then sent to the repository.
     */
    private var weekday: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        weekday = arguments?.getInt(ARG_WEEKDAY, 0) ?: 0
        repository = AnimeScheduleRepository()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_weekday_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 从 arguments 中读取 weekday，没有则为 0
        weekday = arguments?.getInt(ARG_WEEKDAY, 0) ?: 0
        Log.d(TAG, "WeekdayPageFragment weekday = " + weekday)

        // 初始化 RecyclerView
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        // 初始化 Adapter
        val initialWeekday = weekday

        // Starts empty, and updateData later replaces the contents; the weekday given here is
        // fixed for this adapter's lifetime.
        adapter = AnimeScheduleAdapter(
            animeList = emptyList(),
            weekday = initialWeekday,
            context = requireContext(),
            onItemClick = { anime ->
                // 启动视频详情页
                VideoDetailActivity.start(requireContext(), anime.id)
            }
        )

        recyclerView.adapter = adapter

        // 初始化下拉刷新
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout.setColorSchemeColors(
            ContextCompat.getColor(requireContext(), android.R.color.holo_blue_bright),
            ContextCompat.getColor(requireContext(), android.R.color.holo_green_light),
            ContextCompat.getColor(requireContext(), android.R.color.holo_orange_light),
            ContextCompat.getColor(requireContext(), android.R.color.holo_red_light)
        )

        // Each pull runs a new load, and that load's finally block turns the spinner off.
        swipeRefreshLayout.setOnRefreshListener {
            loadAnimeData()
        }

        // 加载数据
        loadAnimeData()
    }

    private fun loadAnimeData() {
        Log.d(TAG, "开始加载星期${weekday} 的动漫数据")

        // The coroutine is scoped to the view's lifecycle, so it is cancelled when the view is
        // destroyed rather than when the fragment is.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val response = repository.getDayAnime(weekday)
                // Only code 1 updates the list; any other code leaves the old entries shown and
                // reports the response message in a toast.
                if (response.code == 1) {
                    adapter.updateData(response.data)
                    Log.d(TAG, "星期${weekday} 加载了 ${response.data.size} 部动漫")
                } else {
                    Toast.makeText(requireContext(), "加载失败: ${response.message}", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                // Rethrowing lets cancellation finish normally instead of being shown to the user
                // as a load failure.
                if (e is CancellationException) throw e
                Log.e(TAG, "加载数据失败", e)
                Toast.makeText(requireContext(), "加载失败: ${e.message}", Toast.LENGTH_SHORT).show()
            } finally {
                // The spinner is cleared after success, error or cancellation alike; on the first
                // load, which was not started by a swipe, this has no visible effect.
                swipeRefreshLayout.isRefreshing = false
            }
        }
    }
}
