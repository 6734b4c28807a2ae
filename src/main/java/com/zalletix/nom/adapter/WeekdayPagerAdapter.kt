/*
 * Supplies a ViewPager2 with seven weekday pages, one fragment per position. It offers three
 * FragmentStateAdapter constructors so an activity, a fragment, or an explicit manager and
 * lifecycle can host it.
 */
package com.zalletix.nom.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.zalletix.nom.ui.schedule.WeekdayPageFragment

class WeekdayPagerAdapter : FragmentStateAdapter {

    constructor(fragmentActivity: FragmentActivity) : super(fragmentActivity)

    constructor(fragment: Fragment) : super(fragment)

    constructor(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle
    ) : super(fragmentManager, lifecycle)

    override fun createFragment(position: Int): Fragment {
        // Passes the page index, 0 through 6, to the new fragment.
        return WeekdayPageFragment.newInstance(position)
    }

    override fun getItemCount(): Int = 7 // 一周7天
}
