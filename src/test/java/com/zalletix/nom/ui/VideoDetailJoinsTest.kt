/*
 * Opens VideoDetailActivity through AppTest.openDetail and checks each feature wired into it
 * against the test server. The features are comments and replies, danmaku, the share and download
 * dialogs, DLNA casting to a local DlnaRenderer, the floating window, the reward-video VIP prompt
 * and watch-together rooms. The activity controller is kept in a field so tearDown can pause, stop
 * and destroy it after every test; server settings that tests change are reset there too. Dialog
 * fragments are awaited with shown(), and list rows are read through row(), which lays the
 * RecyclerView out first.
 */
package com.zalletix.nom.ui

import android.content.ClipboardManager
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.zalletix.nom.AppTest
import com.zalletix.nom.R
import com.zalletix.nom.api.ApiClient
import com.zalletix.nom.danmaku.DanmakuManager
import com.zalletix.nom.danmaku.DanmakuView
import com.zalletix.nom.service.FloatingPlayerService
import com.zalletix.nom.stubs.dlna.DlnaRenderer
import com.zalletix.nom.ui.components.DownloadSelectionDialog
import com.zalletix.nom.ui.components.RewardVideoDialog
import com.zalletix.nom.ui.components.ShareOptionsDialog
import com.zalletix.nom.ui.dialog.ReplyInputDialog
import com.zalletix.nom.ui.fragments.WatchTogetherFragment
import com.zalletix.nom.utils.AdFreeManager
import com.zalletix.nom.utils.FloatingPlayerManager
import com.zalletix.nom.utils.SensitiveWordFilter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** 详情页接入：评论与回复、弹幕、分享、下载、投屏、悬浮窗、激励视频、一起看 */
@RunWith(RobolectricTestRunner::class)
class VideoDetailJoinsTest {

    /**
     * Set by open(). It stays null in a test that never opens a screen, which the null-aware calls
     * in tearDown allow for.
     */
    private var controller: ActivityController<VideoDetailActivity>? = null

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        // Reset after every test so that the VIP gate and reward ads stay off for tests that do
        // not set them.
        AppTest.server().putSetting("vip_required", false)
        AppTest.server().putSetting("reward_video_ad_enabled", false)
    }

    private fun open(id: String): VideoDetailActivity {
        controller = AppTest.openDetail(id)
        return controller!!.get()
    }

    /** 点投屏，等设备框列出设备，返回第一个设备行 */
    private fun firstCastDevice(activity: VideoDetailActivity): View {
        // The cast button's dialog is the latest dialog, and devices appear in it once discovery
        // finds them.
        activity.findViewById<View>(R.id.iv_cast_top).performClick()
        val devices = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recycler_devices)
        AppTest.waitFor { devices.childCount > 0 }
        // Returns the clickable device layout inside the row, not the row itself.
        return devices.getChildAt(0).findViewById(R.id.layout_device)
    }

    private inline fun <reified T : Fragment> shown(activity: VideoDetailActivity): T {
        // The reified T lets the check test each fragment's runtime type. Waiting for a non-null
        // view means requireView will succeed on the returned fragment.
        AppTest.waitFor { activity.supportFragmentManager.fragments.any { it is T && it.view != null } }
        return activity.supportFragmentManager.fragments.first { it is T } as T
    }

    private fun row(list: RecyclerView, position: Int): View {
        // measure(0, 0) passes unspecified specs, and a fixed 1000×2000 layout then makes the
        // RecyclerView bind holders. Without this step, a freshly changed adapter may have no
        // holder yet for findViewHolderForAdapterPosition to find.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun commentIsFilteredThenPostedFirstAndReplyIsListedUnderIt() {
        val user = AppTest.loginNewUser("commenter1")
        val api = ApiClient.getApiService()
        // A comment is posted through the API first, so the list starts with one item.
        api.submitComment("Bearer ${user.token}", "5", "第一条").execute()
        val activity = open("5")
        activity.findViewById<View>(R.id.tab_comment).performClick()
        val list = activity.findViewById<RecyclerView>(R.id.rv_comments)
        AppTest.waitFor { list.adapter!!.itemCount == 1 }

        val input = activity.findViewById<EditText>(R.id.et_comment)
        input.setText("这部剧太垃圾了")
        activity.findViewById<View>(R.id.btn_send).performClick()
        // The rejection toast must match the filter's own message for this text.
        assertEquals(SensitiveWordFilter.validateContent("这部剧太垃圾了").message, ShadowToast.getTextOfLatestToast())

        input.setText("画面很美")
        activity.findViewById<View>(R.id.btn_send).performClick()
        AppTest.waitFor { list.adapter!!.itemCount == 2 }
        // The API returns comments newest first: the new comment precedes the one posted before
        // the screen opened.
        assertEquals(listOf("画面很美", "第一条"), api.getComments(vodId = "5").execute().body()!!.data.map { it.content })
        assertEquals("画面很美", row(list, 0).findViewById<TextView>(R.id.tv_content).text.toString())

        row(list, 0).findViewById<View>(R.id.tv_reply).performClick()
        val reply = shown<ReplyInputDialog>(activity).requireView()
        reply.findViewById<EditText>(R.id.et_reply_content).setText("同意")
        reply.findViewById<View>(R.id.btn_submit).performClick()
        // The reply count label on the first row updates to one reply.
        AppTest.waitFor { row(list, 0).findViewById<TextView>(R.id.tv_reply_count).text.toString() == "相关回复 1 条" }
        val commentId = api.getComments(vodId = "5").execute().body()!!.data[0].id
        // The reply is stored with the new comment's id as its parent.
        assertEquals(listOf("同意"), api.getNestedReplies(parentId = commentId).execute().body()!!.data.map { it.content })
    }

    @Test
    fun sentDanmakuIsDrawnAndHiddenWhenToggledOff() {
        AppTest.loginNewUser("danmakuviewer")
        val activity = open("4")
        // Waits for playback to start, then waits up to 6000 for the danmaku manager to allow
        // sending.
        AppTest.waitFor { AppTest.playingUri() != null }
        AppTest.waitFor(6000) { DanmakuManager.getInstance().canSendDanmaku() }
        // Tapping the input field opens a dialog; the text is entered and sent from there.
        activity.findViewById<View>(R.id.et_danmaku_input).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_danmaku_input_dialog).setText("好看")
        dialog.findViewById<View>(R.id.btn_send_danmaku_dialog).performClick()

        val view = activity.findViewById<DanmakuView>(R.id.danmaku_view)
        AppTest.waitFor {
            // Each poll advances the main looper by 500 ms so the danmaku view can move its items
            // and pick up the new one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            view.getVisibleDanmaku().any { it.content == "好看" }
        }
        activity.findViewById<View>(R.id.iv_danmaku_toggle).performClick()
        // Toggling off both hides the view and empties its visible list.
        assertEquals(View.GONE, view.visibility)
        assertTrue(view.getVisibleDanmaku().isEmpty())
    }

    @Test
    fun shareCopiesLinkAndDownloadListsSourceEpisodes() {
        val root = AppTest.server().root()
        val activity = open("1")
        AppTest.waitFor { AppTest.playingUri() != null }
        activity.findViewById<View>(R.id.btn_share).performClick()
        shown<ShareOptionsDialog>(activity).requireView().findViewById<View>(R.id.layout_copy_link).performClick()
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        // The copied text is a fixed prompt, a newline, then the server root followed by
        // ?from=share.
        AppTest.waitFor { clipboard.primaryClip?.getItemAt(0)?.text.toString() == "海量影视，免费观看，快来下载吧！\n${root}?from=share" }

        activity.findViewById<View>(R.id.btn_download).performClick()
        val download = shown<DownloadSelectionDialog>(activity)
        // Video 1's source lists three episodes.
        assertEquals(3, download.requireView().findViewById<RecyclerView>(R.id.rv_episodes).adapter!!.itemCount)
    }

    @Test
    fun castAndFloatingWindowTakeThePlayingVideo() {
        val renderer = DlnaRenderer("客厅电视")
        try {
            // The system property points discovery at the renderer's SSDP address. It is cleared
            // in finally so other tests do not see it.
            System.setProperty("nom.dlna.ssdp", renderer.ssdpAddress())
            val activity = open("1")
            AppTest.waitFor { AppTest.playingUri() != null }
            val url = AppTest.playingUri()!!
            firstCastDevice(activity).performClick()
            AppTest.waitFor { renderer.state() == "PLAYING" }
            // The renderer receives the same URI the local player is playing, along with the title
            // shown above the player.
            assertEquals(url, renderer.lastUri())
            assertEquals(activity.findViewById<TextView>(R.id.tv_player_title).text.toString(), renderer.lastTitle())

            ShadowSettings.setCanDrawOverlays(true)
            activity.findViewById<View>(R.id.iv_floating_window).performClick()
            // The floating window starts as a service carrying the same title, URL and id.
            val intent = shadowOf(activity.application).nextStartedService
            assertEquals(FloatingPlayerService::class.java.name, intent.component!!.className)
            assertEquals("星海远航", intent.getStringExtra("video_title"))
            assertEquals(url, intent.getStringExtra("video_url"))
            assertEquals("1", intent.getStringExtra("video_id"))
        } finally {
            // Cleanup closes the floating window, stops the renderer and clears the property even
            // if an assertion failed.
            FloatingPlayerManager.closeFloatingWindow()
            renderer.stop()
            System.clearProperty("nom.dlna.ssdp")
        }
    }

    @Test
    fun castToARendererThatWentAwayShowsTheError() {
        val renderer = DlnaRenderer("卧室电视")
        try {
            System.setProperty("nom.dlna.ssdp", renderer.ssdpAddress())
            val activity = open("1")
            AppTest.waitFor { AppTest.playingUri() != null }
            val device = firstCastDevice(activity)
            // The renderer is stopped after it was listed but before the tap. The cast request
            // then fails and a toast starting with 投屏失败 appears.
            renderer.stop()
            device.performClick()
            AppTest.waitFor { ShadowToast.getTextOfLatestToast().startsWith("投屏失败") }
        } finally {
            System.clearProperty("nom.dlna.ssdp")
        }
    }

    @Test
    fun freeVipOnThePromptWithoutAdGrantsNothing() {
        AppTest.loginNewUser("rewardviewer")
        // Both settings are reset in tearDown.
        AppTest.server().putSetting("vip_required", true)
        AppTest.server().putSetting("reward_video_ad_enabled", true)
        val activity = open("3")
        val free = activity.findViewById<Button>(R.id.btn_secondary_action)
        // With VIP required, the secondary action on the VIP prompt becomes visible and offers
        // free VIP.
        AppTest.waitFor { free.isShown }
        assertEquals("免费获取VIP", free.text.toString())
        free.performClick()

        val watch = shown<RewardVideoDialog>(activity).requireView().findViewById<Button>(R.id.btn_watch_ad)
        watch.performClick()
        // The watch button is disabled while the ad loads and is enabled again once the load
        // fails.
        AppTest.waitFor { watch.isEnabled }
        assertEquals("广告加载失败，请稍后重试", ShadowToast.getTextOfLatestToast())
        assertFalse(AdFreeManager.getInstance(activity).isAdFree())
        assertTrue(activity.findViewById<View>(R.id.vip_required_layout).isShown)
        // The VIP gate stays up and nothing starts playing.
        assertNull(AppTest.playingUri())
    }

    @Test
    fun createdRoomIsListedAndJoinedBySecondUser() {
        val server = AppTest.server()
        val host = AppTest.loginNewUser("roomhost1")
        // A card is created on the server and redeemed for the host user.
        server.addCard("ROOM-CARD-1", "pwd1", 30)
        ApiClient.getApiService().exchangeCard("Bearer ${host.token}", mapOf("card_no" to "ROOM-CARD-1", "card_pwd" to "pwd1")).execute()
        AppTest.loginNewUser("roomhost1") // 重新登录取得VIP身份
        val activity = open("2")
        activity.findViewById<View>(R.id.tab_watch_together).performClick()
        val tab = shown<WatchTogetherFragment>(activity).requireView()
        tab.findViewById<View>(R.id.btn_create_room).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val rooms = tab.findViewById<RecyclerView>(R.id.rv_watch_rooms)
        // Exactly one room is listed, named after the host's nickname.
        AppTest.waitFor { rooms.adapter!!.itemCount == 1 }
        assertEquals("${host.nickname}的房间", row(rooms, 0).findViewById<TextView>(R.id.tv_room_name).text.toString())

        // The logged-in user switches to a guest before the room is tapped, so the tap joins as a
        // second member.
        AppTest.loginNewUser("roomguest1")
        row(rooms, 0).performClick()
        // The member label changes to 2/10, and the API reports two members as well.
        AppTest.waitFor { row(rooms, 0).findViewById<TextView>(R.id.tv_member_count).text.toString() == "2/10" }
        assertEquals(2, ApiClient.getApiService().getWatchRooms("2").execute().body()!!.data[0].memberCount)
    }
}
