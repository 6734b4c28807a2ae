/*
 * Opens the rank fragment in a plain host, and ScheduleActivity, against the shared server, then
 * compares what the lists show with what the same API returns. openRank waits in two stages: first
 * for the pager adapter to have pages, then for the current page's list to lay out rows. It
 * returns the root view and that list. Server-side favourites are checked by polling getFavorites.
 */
package com.zalletix.nom

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.zalletix.nom.api.ApiClient
import com.zalletix.nom.ui.ScheduleActivity
import com.zalletix.nom.utils.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/** 排行榜页与排期表页：分类标签、排行顺序、收藏、今天的排期 */
@RunWith(RobolectricTestRunner::class)
class RankScheduleTest {

    /**
     * Reads titles only from attached rows, so it returns just what is laid out, not the whole
     * adapter.
     */
    private fun titles(rv: RecyclerView) = (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tv_title).text.toString() }

    /** 在普通宿主中打开排行榜页，等第一个分类的列表出来 */
    private fun openRank(): Pair<View, RecyclerView> {
        AppTest.server()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, RankFragment()).commitNow()
        val root = host.findViewById<View>(android.R.id.content)
        val pager = root.findViewById<ViewPager>(R.id.view_pager)
        AppTest.waitFor { (pager.adapter?.count ?: 0) > 0 }
        val page = (pager.adapter as FragmentStatePagerAdapter).getItem(pager.currentItem)
        lateinit var rv: RecyclerView
        // Elvis binds tighter than >, so a missing view or list counts as zero rows. The also
        // block captures the list into rv.
        AppTest.waitFor { page.view?.findViewById<RecyclerView>(R.id.rv_ranking)?.also { rv = it }?.childCount ?: 0 > 0 }
        return root to rv
    }

    @Test
    fun rankShowsOneTabPerTypeAndServerOrder() {
        val (root, rv) = openRank()
        val api = ApiClient.getApiService()
        val types = api.getTypeList().execute().body()!!.filters!!.types
        assertEquals(types.size, root.findViewById<TabLayout>(R.id.tab_layout).tabCount)
        assertEquals(View.GONE, root.findViewById<View>(R.id.btn_back).visibility)
        // The rank order for the first type comes from getCategories with a limit of 20.
        val ranked = api.getCategories(limit = 20, type_id = types[0].type_id!!.toInt()).execute().body()!!.data.map { it.vodName }
        val shown = titles(rv)
        // The titles are compared as a prefix, since only rows laid out on screen are read.
        assertEquals(ranked.take(shown.size), shown)
    }

    @Test
    fun rankFavouriteAsksLoginThenAdds() {
        UserSession.getInstance(AppTest.context()).clearUserInfo()
        val (_, rv) = openRank()
        val heart = rv.getChildAt(0).findViewById<View>(R.id.iv_favorite)
        heart.performClick()
        // While logged out, the heart only shows a toast. After loginNewUser, the same view is
        // clicked again.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())

        val user = AppTest.loginNewUser("rankfan")
        heart.performClick()
        val title = titles(rv)[0]
        val api = ApiClient.getApiService()
        // The add request runs asynchronously, so the favourites list is polled until the title
        // appears.
        AppTest.waitFor { api.getFavorites("Bearer ${user.token}").execute().body()!!.data.any { it.title == title } }
    }

    @Test
    fun favouriteReplyAfterLeavingThePageIsIgnored() {
        val user = AppTest.loginNewUser("rankleaver")
        val (root, rv) = openRank()
        val title = titles(rv)[1] // 第一行可能已被上一个用例收藏（列表缓存在进程内）
        rv.getChildAt(1).findViewById<View>(R.id.iv_favorite).performClick()
        val host = root.context as AppCompatActivity
        // Removes the rank fragment right after the click, before its favourite reply arrives.
        host.supportFragmentManager.beginTransaction().remove(host.supportFragmentManager.fragments[0]).commitNow()
        val api = ApiClient.getApiService()
        AppTest.waitFor { api.getFavorites("Bearer ${user.token}").execute().body()!!.data.any { it.title == title } }
        // The sleep plus one more looper pass lets the late reply be delivered to the removed
        // fragment. The test passes if nothing throws.
        Thread.sleep(500)
        AppTest.waitFor { true } // 迟到的回复送到已离开的页面
    }

    @Test
    fun scheduleOpensOnTodayWithItsShows() {
        AppTest.server()
        val activity = Robolectric.buildActivity(ScheduleActivity::class.java).setup().get()
        AppTest.waitFor { activity.findViewById<ViewPager2>(R.id.viewPager) != null }
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting 1 gives indexes 0 to 6 that
        // match the days list. For example, Wednesday (4) becomes 3.
        val today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1
        assertEquals(today, activity.findViewById<ViewPager2>(R.id.viewPager).currentItem)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btn_back).visibility)
        val days = listOf(R.id.tvSunday, R.id.tvMonday, R.id.tvTuesday, R.id.tvWednesday, R.id.tvThursday, R.id.tvFriday, R.id.tvSaturday)
        assertTrue(activity.findViewById<TextView>(days[today]).text.startsWith("今天"))

        val seeded = ApiClient.getApiService().getDayAnime(today).execute().body()!!.data.map { it.title }
        assertTrue(seeded.isNotEmpty())
        val schedule = activity.supportFragmentManager.fragments.first { it is ScheduleFragment }
        lateinit var rv: RecyclerView
        AppTest.waitFor {
            // ViewPager2's FragmentStateAdapter tags each page fragment with "f" plus its item id,
            // which equals the position unless overridden.
            val page = schedule.childFragmentManager.findFragmentByTag("f$today")
            page?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.also { rv = it }?.childCount ?: 0 > 0
        }
        // The adapter count must match all seeded shows, while titles are compared only for
        // attached rows.
        assertEquals(seeded.size, rv.adapter!!.itemCount)
        val shown = (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tvTitle).text.toString() }
        assertEquals(seeded.take(shown.size), shown)
    }
}
