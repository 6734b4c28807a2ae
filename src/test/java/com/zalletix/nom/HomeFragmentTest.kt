/*
 * Checks the home fragment hosted directly in a plain activity: category tabs built from server
 * data, the fallback tab colour when the setting is empty, and the continue-watching card fed by
 * PlayHistoryManager. Each test starts the shared server first. The colour test puts the setting
 * back in finally because the server lives for the whole JVM.
 */
package com.zalletix.nom

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.tabs.TabLayout
import com.zalletix.nom.ui.VideoDetailActivity
import com.zalletix.nom.utils.PlayHistoryManager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** 首页：分类标签、继续观看卡片 */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    /**
     * commitNow attaches the fragment synchronously, so its views can be found as soon as this
     * returns.
     */
    private fun host(): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, HomeFragment()).commitNow()
        return activity
    }

    @Test
    fun categoriesShowAsTabs() {
        AppTest.server()
        val tabs = host().findViewById<TabLayout>(R.id.tabLayout)
        AppTest.waitFor { tabs.tabCount == 6 } // 首页 + 5 个分类（轮播、推荐、萌酱推荐不成标签）
        assertEquals("首页", (tabs.getTabAt(0)!!.customView as TextView).text)
        assertEquals("电影", (tabs.getTabAt(1)!!.customView as TextView).text)
    }

    @Test
    fun malformedTabColourFallsBackToOrange() {
        // An empty colour string is the malformed input here. The expected fallback is the same
        // orange that the setting is restored to afterwards.
        AppTest.server().putSetting("tab_selected_color", "")
        try {
            val orange = Color.parseColor("#FF9800")
            val tabs = host().findViewById<TabLayout>(R.id.tabLayout)
            // 设置到达后标签颜色才被更新（主题默认的选中色不是橙色）
            AppTest.waitFor { tabs.tabCount == 6 && tabs.tabTextColors?.getColorForState(intArrayOf(android.R.attr.state_selected), 0) == orange }
            tabs.getTabAt(1)!!.select()
            assertEquals(orange, (tabs.getTabAt(1)!!.customView as TextView).currentTextColor)
        } finally {
            AppTest.server().putSetting("tab_selected_color", "#FF9800")
        }
    }

    @Test
    fun continueWatchingCardShowsNewestRecordAndOpensIt() {
        AppTest.server()
        // Clearing first keeps records left by other tests out of the card.
        val history = PlayHistoryManager.getInstance().apply { init(AppTest.context()); clearAllHistory() }
        history.addOrUpdateHistory("3", "长街少年", "", 0, "第1集", 1000, 60000, "direct")
        // Moves the simulated clock a minute forward between the two writes, so the record for id
        // 2 is the later one that the card is expected to show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
        history.addOrUpdateHistory("2", "雨夜追凶", "", 1, "第2集", 1000, 60000, "direct")
        val activity = host()
        val card = activity.findViewById<View>(R.id.continueWatchingCard)
        assertEquals(View.VISIBLE, card.visibility)
        assertEquals("雨夜追凶", card.findViewById<TextView>(R.id.tv_title).text)
        assertEquals("第2集", card.findViewById<TextView>(R.id.tv_progress_info).text)

        // Tapping continue must hide the card and start the detail page with the record's id.
        card.findViewById<View>(R.id.btn_continue).performClick()
        assertEquals(View.GONE, card.visibility)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(VideoDetailActivity::class.java.name, started.component!!.className)
        assertEquals("2", started.getStringExtra("video_id"))
    }
}
