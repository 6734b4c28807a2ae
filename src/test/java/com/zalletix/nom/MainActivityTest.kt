/*
 * Launches MainActivity against the shared server and checks the bottom tabs: a settings flag
 * hides the schedule tab, a recreated activity comes back on Home, and a disabled app shows a
 * dialog instead of tabs. The flags changed here are put back in reset after every test.
 */
package com.zalletix.nom

import android.view.View
import android.widget.TextView
import com.zalletix.nom.stubs.server.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** 启动：主界面六个标签、设置隐藏标签、重建后的首页与标签切换、远程开关关闭时的拦截对话框 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @After
    fun reset() {
        StubServer.shared().setAppEnabled(true)
        StubServer.shared().putSetting("show_schedule", true)
    }

    @Test
    fun startShowsSixTabsAndSettingsHideOne() {
        StubServer.shared().putSetting("show_schedule", false)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Polls until the tab views exist and the schedule tab has been hidden by the
        // show_schedule=false setting.
        AppTest.waitFor { activity.findViewById<View>(R.id.nav_home) != null && activity.findViewById<View>(R.id.nav_schedule).visibility == View.GONE }
        val names = listOf(R.id.tv_home, R.id.tv_rank, R.id.tv_short_drama, R.id.tv_discover, R.id.tv_mine)
            .map { activity.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("首页", "排行榜", "短剧", "发现", "我的"), names)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.nav_rank).visibility)
        assertTrue(activity.supportFragmentManager.fragments.any { it is HomeFragment })

        activity.findViewById<View>(R.id.nav_rank).performClick()
        AppTest.waitFor { activity.supportFragmentManager.fragments.any { it is RankFragment && it.isVisible } }
    }

    @Test
    fun recreatedActivityShowsHomeThenOnlyTheChosenPage() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        AppTest.waitFor { controller.get().findViewById<View>(R.id.nav_mine) != null }
        controller.get().findViewById<View>(R.id.nav_mine).performClick()
        // The Mine tab is chosen before recreate. The test expects the rebuilt activity to show
        // Home alone, and then exactly one page after Rank is picked.
        controller.recreate()
        val activity = controller.get()
        // Only visible fragments count, so hidden fragments still kept by the manager don't break
        // the list comparison.
        fun shown() = activity.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass }
        AppTest.waitFor { shown() == listOf(HomeFragment::class.java) }
        activity.findViewById<View>(R.id.nav_rank).performClick()
        AppTest.waitFor { shown() == listOf(RankFragment::class.java) }
    }

    @Test
    fun appSwitchOffShowsBlockingDialogAndNoTabs() {
        StubServer.shared().setAppEnabled(false)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        AppTest.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // A null nav_home shows that the tab views were never set up while the app switch is off.
        assertNull(activity.findViewById<View>(R.id.nav_home))
    }
}
