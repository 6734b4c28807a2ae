/*
 * Opens the video detail page for fixed video ids through AppTest.openDetail. It checks playback,
 * episode and source switching, history, favourites, VIP gating and which sheets survive
 * recreation. Playback is observed via AppTest.playingUri() and history through
 * PlayHistoryManager. After each test, the controller is torn down and the VIP setting on the test
 * server is switched off again.
 */
package com.zalletix.nom.ui

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zalletix.nom.AppTest
import com.zalletix.nom.R
import com.zalletix.nom.api.ApiClient
import com.zalletix.nom.ui.components.EpisodeSelectionDialog
import com.zalletix.nom.ui.components.EpisodesBottomSheetDialog
import com.zalletix.nom.ui.components.VideoDetailBottomSheetDialog
import com.zalletix.nom.utils.PlayHistoryManager
import com.zalletix.nom.utils.PlayerManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController

/** 视频详情页：详情与选集、解析后播放、换集、播放历史、收藏、VIP 播放权限 */
@RunWith(RobolectricTestRunner::class)
class VideoDetailActivityTest {

    /**
     * Kept so tearDown can finish whichever activity the test opened; stays null if none was
     * opened.
     */
    private var controller: ActivityController<VideoDetailActivity>? = null

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        AppTest.server().putSetting("vip_required", false)
    }

    private fun open(id: String): VideoDetailActivity {
        controller = AppTest.openDetail(id)
        return controller!!.get()
    }

    /**
     * !! throws while no history exists yet for video "1".
     */
    private fun history() = PlayHistoryManager.getInstance().getVideoHistory("1")!!

    @Test
    fun opensVideoPlaysParsedFirstEpisodeThenChosenEpisodeAndSource() {
        val activity = open("1")
        val root = AppTest.server().root()
        AppTest.waitFor { AppTest.playingUri() == "${root}media/1/1.mp4" }
        assertEquals("星海远航", activity.findViewById<TextView>(R.id.tv_video_title).text.toString())
        val rv = activity.findViewById<RecyclerView>(R.id.rv_episodes)
        assertEquals(3, rv.adapter!!.itemCount)
        assertEquals(0, history().episodeIndex)

        // Forces a measure and layout so the holder at position 1 exists to be clicked.
        rv.measure(0, 0); rv.layout(0, 0, 1000, 1000)
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        AppTest.waitFor { AppTest.playingUri() == "${root}media/1/2.mp4" && history().episodeIndex == 1 }

        activity.findViewById<LinearLayout>(R.id.ll_source_container).getChildAt(1).performClick()
        // Switching to the second source changes the recorded source name but keeps episode 2
        // playing.
        AppTest.waitFor { history().sourceName == "parse" }
        assertEquals("${root}media/1/2.mp4", AppTest.playingUri())
    }

    @Test
    fun backgroundThenForegroundReplaysOnRecreatedPlayer() {
        val activity = open("4")
        val url = "${AppTest.server().root()}media/4/1.mp4"
        AppTest.waitFor { AppTest.playingUri() == url }
        val before = PlayerManager.getInstance().getExoPlayer()
        controller!!.pause().resume()
        // Pause and resume must swap in a new player instance that replays the same URL, and the
        // PlayerView must be bound to that new instance.
        AppTest.waitFor { PlayerManager.getInstance().getExoPlayer() !== before && AppTest.playingUri() == url }
        assertSame(PlayerManager.getInstance().getExoPlayer(), activity.findViewById<PlayerView>(R.id.video_view).player)
    }

    @Test
    fun favouriteWhileLoggedInIsListed() {
        val user = AppTest.loginNewUser("detailfav")
        val activity = open("2")
        // Waiting for playback ensures the page has loaded before the favourite button is used.
        AppTest.waitFor { AppTest.playingUri() != null }
        activity.findViewById<View>(R.id.btn_favorite).performClick()
        val api = ApiClient.getApiService()
        AppTest.waitFor { api.getFavorites("Bearer ${user.token}").execute().body()!!.data.any { it.vodId == 2 } }
    }

    @Test
    fun vipOnlyVideoShowsPromptAndDoesNotPlay() {
        AppTest.loginNewUser("detailvip")
        // The setting is switched on before the page opens, so the detail load sees it.
        AppTest.server().putSetting("vip_required", true)
        val activity = open("3")
        val vip = activity.findViewById<View>(R.id.vip_required_layout)
        AppTest.waitFor { vip.visibility == View.VISIBLE }
        assertEquals("观看此视频需要开通VIP会员", activity.findViewById<TextView>(R.id.tv_vip_message).text.toString())
        // No media item may have been set on the player.
        assertNull(AppTest.playingUri())
    }

    @Test
    fun recreatedPageKeepsTheDetailSheetAndClosesTheEpisodeSheets() {
        val activity = open("1")
        AppTest.waitFor { AppTest.playingUri() != null }
        for (id in listOf(R.id.tv_details, R.id.tv_select_episode, R.id.tv_current_episode)) {
            activity.findViewById<View>(id).performClick()
        }
        // Each of the three triggers opens a bottom sheet; all must be attached before recreation.
        AppTest.waitFor { activity.supportFragmentManager.fragments.count { it is BottomSheetDialogFragment } == 3 }
        val restored = controller!!.recreate().get()
        // After recreation, only the detail sheet is kept, still showing its loaded director.
        AppTest.waitFor { restored.supportFragmentManager.fragments.none { it is EpisodesBottomSheetDialog || it is EpisodeSelectionDialog } }
        val sheet = restored.supportFragmentManager.fragments.single { it is VideoDetailBottomSheetDialog }
        assertEquals("周远", sheet.requireView().findViewById<TextView>(R.id.tv_director).text.toString())
    }
}
