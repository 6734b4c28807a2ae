/*
 * Shows a row of seven weekday labels above a ViewPager2 of weekday pages, and keeps the
 * highlighted label and the visible page in step. onViewCreated sets up the back button, builds
 * the pager, then builds the labels, and then selects today's label. setupWeekdayDates writes
 * today's index (Sunday = 0) into currentWeekday as a side effect, so the first selection has to
 * run after initWeekdaySelector. Tapping a label calls selectWeekday, which scrolls the pager. The
 * page callback then restyles the labels, so swipes and taps both end in updateWeekdaySelector.
 */
package com.zalletix.nom

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.zalletix.nom.adapter.WeekdayPagerAdapter
import com.zalletix.nom.ui.ScheduleActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ScheduleFragment : Fragment() {

    private lateinit var viewPager: ViewPager2
    private lateinit var pagerAdapter: WeekdayPagerAdapter
    private val TAG = "ScheduleFragment"
    private val weekdayTextViews = mutableListOf<TextView>()
    /**
     * Index from 0 (Sunday) to 6 (Saturday); it is also the pager position and the index into
     * weekdayTextViews.
     */
    private var currentWeekday = 0
    /**
     * Formats only month and day, so labels show dates such as 03-07 with no year.
     */
    private val dateFormat = SimpleDateFormat("MM-dd", Locale.getDefault())
    /**
     * Set just before a tap starts a page change; cleared by onPageSelected, or by the fallback
     * branches of selectWeekday when the pager cannot be used.
     */
    private var isUpdatingProgrammatically = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_schedule, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(TAG, "ScheduleFragment onViewCreated 开始")

        // 检查是否在ScheduleActivity中，如果是则显示返回按钮
        val backButton = view.findViewById<View>(R.id.btn_back)
        val placeholderView = view.findViewById<View>(R.id.placeholder_view)

        // The back button and placeholder appear only when the host is ScheduleActivity, where
        // back finishes that activity; the null-safe calls allow layouts that lack these views.
        if (activity is ScheduleActivity) {
            backButton?.visibility = View.VISIBLE
            placeholderView?.visibility = View.VISIBLE
            backButton?.setOnClickListener {
                activity?.finish()
            }
        } else {
            backButton?.visibility = View.GONE
            placeholderView?.visibility = View.GONE
        }

        // 初始化 ViewPager2
        initViewPager(view)

        // 初始化星期选择器
        initWeekdaySelector(view)

        Log.d(TAG, "初始化完成后，currentWeekday = $currentWeekday")

        // 默认选择今天
        Log.d(TAG, "初始化自动选择今天，currentWeekday = $currentWeekday")
        // By now currentWeekday holds today's index from setupWeekdayDates; calling this before
        // initWeekdaySelector would select index 0 instead.
        initSelectWeekday(currentWeekday)
        Log.d(TAG, "初始化自动选择完成，星期: $currentWeekday")
    }

    /**
     * Used for the first display; it jumps without animation and restyles the labels directly
     * instead of waiting for the page callback.
     */
    private fun initSelectWeekday(weekday: Int) {
        currentWeekday = weekday

        // 设置ViewPager2显示对应的星期
        if (::viewPager.isInitialized) {
            viewPager.setCurrentItem(weekday, false)
            Log.d(TAG, "初始化设置ViewPager2到页面: $weekday")
        }

        // 更新星期选择器UI
        updateWeekdaySelector(weekday)
    }

    private fun initViewPager(view: View) {
        viewPager = view.findViewById(R.id.viewPager)
        pagerAdapter = WeekdayPagerAdapter(this)
        viewPager.adapter = pagerAdapter

        // 设置预加载数量
        viewPager.offscreenPageLimit = 6
        viewPager.isUserInputEnabled = true

        // 设置滑动监听器
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                Log.d(TAG, "ViewPager2 页面变化到: $position, isUpdatingProgrammatically: $isUpdatingProgrammatically")

                // 同步当前星期并更新选择器UI
                currentWeekday = position
                updateWeekdaySelector(position)

                // 重置标志
                isUpdatingProgrammatically = false
            }
        })

        Log.d(TAG, "ViewPager2 初始化完成")
    }

    private fun initWeekdaySelector(view: View) {
        // 初始化星期TextView列表
        weekdayTextViews.clear()
        weekdayTextViews.apply {
            add(view.findViewById(R.id.tvSunday))
            add(view.findViewById(R.id.tvMonday))
            add(view.findViewById(R.id.tvTuesday))
            add(view.findViewById(R.id.tvWednesday))
            add(view.findViewById(R.id.tvThursday))
            add(view.findViewById(R.id.tvFriday))
            add(view.findViewById(R.id.tvSaturday))
        }

        Log.d(TAG, "初始化了 ${weekdayTextViews.size} 个星期TextView")

        // 设置各星期对应的日期
        setupWeekdayDates()

        // 设置点击监听器
        weekdayTextViews.forEachIndexed { index, textView ->
            textView.setOnClickListener {
                Log.d(TAG, "用户点击星期: $index")
                selectWeekday(index)
            }
        }
    }

    private fun setupWeekdayDates() {
        val calendar = Calendar.getInstance()
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); subtracting 1 gives the label indices
        // 0 to 6.
        val currentDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1 // 0=周日, 1=周一, ...

        currentWeekday = currentDayOfWeek
        Log.d(TAG, "当前是星期: $currentDayOfWeek (0=周日, 1=周一...)")

        Log.d(TAG, "设置 currentWeekday = $currentWeekday")

        // 设置每个星期对应的日期
        weekdayTextViews.forEachIndexed { index, textView ->
            // 计算与当前星期的差值
            val dayDifference = index - currentDayOfWeek

            // 创建新的日历实例来计算日期
            val weekdayCalendar = Calendar.getInstance().apply {
                // Adding to DAY_OF_YEAR rolls over month and year ends, so 12-30 plus 3 days
                // formats as 01-02.
                add(Calendar.DAY_OF_YEAR, dayDifference)
            }

            val dateStr = dateFormat.format(weekdayCalendar.time)
            val weekdayText = getWeekdayText(index, currentDayOfWeek)

            textView.text = "$weekdayText\n$dateStr"
            Log.d(TAG, "设置星期$index 文本: $weekdayText $dateStr")
        }
    }

    /**
     * Offsets 0, +1 and -1 get the relative words for today, tomorrow and yesterday; any other
     * offset shows the fixed weekday name for the index.
     */
    private fun getWeekdayText(index: Int, currentDayOfWeek: Int): String {
        return when (index - currentDayOfWeek) {
            0 -> "今天"
            1 -> "明天"
            -1 -> "昨天"
            else -> {
                // 根据实际星期数字显示对应的中文星期
                when (index) {
                    0 -> "周日"
                    1 -> "周一"
                    2 -> "周二"
                    3 -> "周三"
                    4 -> "周四"
                    5 -> "周五"
                    6 -> "周六"
                    else -> "日"
                }
            }
        }
    }

    /**
     * The change is animated; on success the labels are restyled later by onPageSelected, not by
     * this method.
     */
    private fun selectWeekday(weekday: Int) {
        Log.d(TAG, "selectWeekday 开始，目标星期: $weekday")

        // 标记为程序触发的页面切换
        isUpdatingProgrammatically = true

        currentWeekday = weekday

        // 设置ViewPager2当前页面，页面回调会更新选择器UI
        if (::viewPager.isInitialized) {
            try {
                viewPager.setCurrentItem(weekday, true)
                Log.d(TAG, "ViewPager2 设置到页面: $weekday")
            } catch (e: Exception) {
                Log.e(TAG, "设置ViewPager2页面失败", e)
                // 直接更新UI作为备用
                updateWeekdaySelector(weekday)
                isUpdatingProgrammatically = false
            }
        } else {
            Log.w(TAG, "ViewPager2 未初始化，直接更新UI")
            updateWeekdaySelector(weekday)
            isUpdatingProgrammatically = false
        }

        Log.d(TAG, "selectWeekday 完成，选择星期几: $weekday")
    }

    /**
     * Gives the matching label the selected background and white text and resets all other labels,
     * so an index from 0 to 6 leaves exactly one label highlighted. It also writes currentWeekday.
     */
    private fun updateWeekdaySelector(selectedWeekday: Int) {
        currentWeekday = selectedWeekday
        Log.d(TAG, "开始更新星期几选择器UI，选中: $selectedWeekday")

        weekdayTextViews.forEachIndexed { index, textView ->
            if (index == selectedWeekday) {
                // 选中状态
                textView.setBackgroundResource(R.drawable.weekday_background_selected)
                textView.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.white))
                Log.d(TAG, "设置星期$index 为选中状态")
            } else {
                // 未选中状态
                textView.setBackgroundResource(R.drawable.weekday_background_normal)
                textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_gray))
            }
        }
    }
}
