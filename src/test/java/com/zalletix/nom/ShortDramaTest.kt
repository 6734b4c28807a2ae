/*
 * Checks the short-drama tab and player under Robolectric by following the app's own navigation.
 * The tab fragment is hosted in a bare activity, its first row is tapped, and the Intent it fires
 * is used to build the player activity. Playback is observed through the shared ExoPlayer's
 * current media URI, which the tests poll until it ends with the expected episode path.
 */
package com.zalletix.nom

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.zalletix.nom.ui.ShortDramaPlayerActivity
import com.zalletix.nom.ui.components.ShortDramaEpisodesDialog
import com.zalletix.nom.utils.PlayHistoryManager
import com.zalletix.nom.utils.PlayerManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** 短剧页与短剧播放页：随机短剧、点开播放第1集、选集（正序与倒序） */
@RunWith(RobolectricTestRunner::class)
class ShortDramaTest {

    /**
     * Yields the text "null" while nothing is loaded, so endsWith checks keep waiting.
     */
    private fun playingUrl() = PlayerManager.getInstance().getExoPlayer()?.currentMediaItem?.localConfiguration?.uri.toString()

    /** 在普通宿主中打开短剧页，点第一部，按应用发出的 Intent 打开播放页 */
    private fun openPlayerFromTab(): Pair<ActivityController<ShortDramaPlayerActivity>, Intent> {
        // The test server is fetched before the fragment is added; the result is not used here.
        AppTest.server()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so its views can be looked up
        // immediately.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ShortDramaFragment()).commitNow()
        val rv = host.findViewById<RecyclerView>(R.id.rv_short_drama_player)
        AppTest.waitFor { rv.childCount > 0 }
        val title = rv.getChildAt(0).findViewById<TextView>(R.id.tv_title).text.toString()
        // Whichever drama comes first, its title must be one of the four served ones.
        assertTrue(title in listOf("重生之逆袭千金", "闪婚总裁", "神医下山", "宫墙之下"))
        rv.getChildAt(0).performClick()
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(ShortDramaPlayerActivity::class.java, intent).setup() to intent
    }

    @Test
    fun tabShowsDramasAndTapPlaysEpisodeOne() {
        val (controller, intent) = openPlayerFromTab()
        // The vod_id extra set by the tab decides which media path the player must load.
        val vodId = intent.getIntExtra("vod_id", 0)
        val player = controller.get()
        AppTest.waitFor { playingUrl().endsWith("/media/$vodId/1.mp4") }
        assertEquals("第1集", player.findViewById<TextView>(R.id.tv_current_episode).text)
        assertTrue(player.findViewById<TextView>(R.id.tv_total_episodes).text.matches(Regex("共\\d+集")))
        val history = PlayHistoryManager.getInstance().getVideoHistory(vodId.toString())!!
        assertEquals(PlayHistoryManager.SHORT_DRAMA_SOURCE, history.sourceName)
        controller.pause().stop().destroy()
    }

    @Test
    fun pickerPlaysChosenEpisodeInBothOrders() {
        val (controller, intent) = openPlayerFromTab()
        val vodId = intent.getIntExtra("vod_id", 0)
        val player = controller.get()
        AppTest.waitFor { playingUrl().endsWith("/1.mp4") }
        for (reversed in listOf(false, true)) {
            player.findViewById<View>(R.id.layout_episode_info).performClick()
            lateinit var dialog: ShortDramaEpisodesDialog
            lateinit var grid: RecyclerView
            AppTest.waitFor {
                // Returns false until the dialog fragment exists. The grid is captured once the
                // dialog has a view, and the check passes when the grid has children.
                dialog = player.supportFragmentManager.findFragmentByTag("ShortDramaEpisodesDialog") as? ShortDramaEpisodesDialog ?: return@waitFor false
                dialog.view?.findViewById<RecyclerView>(R.id.rv_episodes)?.also { grid = it }?.childCount ?: 0 > 0
            }
            if (reversed) {
                // Reversing rebinds the grid, so the test waits for children again before
                // searching it.
                dialog.requireView().findViewById<View>(R.id.iv_sort).performClick()
                AppTest.waitFor { grid.childCount > 0 }
            }
            // Episode 3 is found by its label rather than by position, so the same search works in
            // either order.
            val cell = (0 until grid.childCount).map { grid.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.tv_episode).text == "第3集" }
            cell.performClick()
            AppTest.waitFor { playingUrl().endsWith("/media/$vodId/3.mp4") }
            assertEquals("第3集", player.findViewById<TextView>(R.id.tv_current_episode).text)
            // Clearing the items makes the next round's wait for 3.mp4 depend on the new
            // selection, not the previous one.
            PlayerManager.getInstance().getExoPlayer()!!.clearMediaItems()
        }
        controller.pause().stop().destroy()
    }

    @Test
    fun pickerOpenWhenThePageIsRecreatedIsClosed() {
        val (controller, _) = openPlayerFromTab()
        AppTest.waitFor { playingUrl().endsWith("/1.mp4") }
        controller.get().findViewById<View>(R.id.layout_episode_info).performClick()
        AppTest.waitFor { controller.get().supportFragmentManager.findFragmentByTag("ShortDramaEpisodesDialog") != null }
        val restored = controller.recreate().get()
        // The restored activity must not bring the episode dialog back.
        AppTest.waitFor { restored.supportFragmentManager.findFragmentByTag("ShortDramaEpisodesDialog") == null }
        controller.pause().stop().destroy()
    }

    @Test
    fun unknownDramaShowsErrorAndRetry() {
        AppTest.server()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ShortDramaPlayerActivity.start(host, 999, "无此短剧", 0)
        val intent = shadowOf(host).nextStartedActivity
        val controller = Robolectric.buildActivity(ShortDramaPlayerActivity::class.java, intent).setup()
        val error = controller.get().findViewById<View>(R.id.error_layout)
        AppTest.waitFor { error.visibility == View.VISIBLE }
        assertEquals("视频不存在", controller.get().findViewById<TextView>(R.id.error_message).text)
        controller.get().findViewById<View>(R.id.btn_retry).performClick()
        // Retry hides the error at once, and the error reappears when the reload fails again.
        assertEquals(View.GONE, error.visibility)
        AppTest.waitFor { error.visibility == View.VISIBLE }
        controller.pause().stop().destroy()
    }
}
