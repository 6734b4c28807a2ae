/*
 * Drives each entry of the mine page under Robolectric. MineHost opens the fragment, a click on an
 * entry leads to the next activity, and the test checks both the rendered rows and the state
 * behind them. Server-side effects are confirmed through ApiClient with a freshly logged-in user's
 * token. Local effects are confirmed through the PlayHistoryManager and DownloadManager
 * singletons, which persist across tests; each test uses its own task ids and user names.
 */
package com.zalletix.nom

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.sun.net.httpserver.HttpServer
import com.zalletix.nom.activity.DownloadListActivity
import com.zalletix.nom.activity.MessageCenterActivity
import com.zalletix.nom.activity.MovieRequestActivity
import com.zalletix.nom.activity.MyCollectionActivity
import com.zalletix.nom.activity.MyMovieRequestsActivity
import com.zalletix.nom.activity.PlayHistoryActivity
import com.zalletix.nom.activity.VipPurchaseActivity
import com.zalletix.nom.api.ApiClient
import com.zalletix.nom.download.DownloadManager
import com.zalletix.nom.model.DownloadStatus
import com.zalletix.nom.model.DownloadTask
import com.zalletix.nom.ui.VideoDetailActivity
import com.zalletix.nom.utils.PlayHistoryManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch

/** “我的”页各入口：收藏、观看历史、下载、会员与卡密、求片、消息 */
@RunWith(RobolectricTestRunner::class)
class MineScreensTest {

    /**
     * Clicks a view in the fragment's own layout by id.
     */
    private fun click(fragment: MineFragment, id: Int) = fragment.requireView().findViewById<View>(id).performClick()

    /**
     * Binding follows data loaded asynchronously, so this waits until a view holder exists at the
     * position before returning its row view.
     */
    private fun row(list: RecyclerView, position: Int): View {
        MineHost.waitUi { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun favouriteIsListedThenSwipeDeletedOnServer() {
        val user = AppTest.loginNewUser("mine_fav")
        val api = ApiClient.getApiService()
        // The add call must report code 1 before the page is opened.
        assertEquals(1, api.addFavorite("Bearer ${user.token}", "1", "星海远航", "").execute().body()!!.code)
        val (host, fragment) = MineHost.open()
        click(fragment, R.id.layout_my_collection)
        val page = MineHost.next(host, MyCollectionActivity::class.java)

        val list = page.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals("星海远航", row(list, 0).findViewById<TextView>(R.id.tv_title).text.toString())
        // ItemTouchHelper 是列表的一个装饰；把这一行交给它的回调，如同手指左滑
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()
        // The callback is read from the private mCallback field by reflection, so the swipe path
        // runs without simulating a touch gesture.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        callback.onSwiped(list.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.LEFT)
        MineHost.waitUi { MineHost.toast() == "已取消收藏" }
        assertEquals(0, list.adapter!!.itemCount)
        // Checking the server list proves the swipe removed the favourite remotely, not just from
        // the adapter.
        assertTrue(api.getFavorites("Bearer ${user.token}").execute().body()!!.data.isEmpty())
    }

    @Test
    fun historyRecordOpensDetailAtItsEpisode() {
        // Clearing first keeps entries from earlier tests out of the history strip.
        val history = PlayHistoryManager.getInstance().apply { init(AppTest.context()); clearAllHistory() }
        history.addOrUpdateHistory("3", "历史影片", "", 2, "第3集", 60_000, 120_000, "src1")
        val (host, fragment) = MineHost.open()
        val strip = fragment.requireView().findViewById<android.view.ViewGroup>(R.id.history_container)
        assertEquals("历史影片", strip.getChildAt(0).findViewById<TextView>(R.id.tv_title).text.toString())
        click(fragment, R.id.tv_more)
        val page = MineHost.next(host, PlayHistoryActivity::class.java)

        row(page.findViewById(R.id.recycler_view), 0).performClick()
        val detail = shadowOf(page).nextStartedActivity
        assertEquals(VideoDetailActivity::class.java.name, detail.component!!.className)
        // The string id "3" stored in history must arrive as the int extra 3, along with episode
        // index 2.
        assertEquals(3, detail.getIntExtra("video_id", -1))
        assertEquals(2, detail.getIntExtra("episodeIndex", -1))
    }

    @Test
    fun finishedDownloadShowsAsCompleted() {
        val server = AppTest.server()
        // initialize() is ignored after its first call, so repeated use across tests is harmless.
        val downloads = DownloadManager.getInstance().apply { initialize(AppTest.context()) }
        val file = File(AppTest.context().cacheDir, "mine-dl-1.mp4")
        downloads.addDownloadTask(
            DownloadTask(id = "mine-dl-1", videoId = 21, videoName = "星海远航", episodeName = "第1集",
                videoUrl = server.root() + "media/1/1.mp4", filePath = file.path)
        )
        // Waits for the real transfer from the test server to finish before opening the list.
        MineHost.waitUi { downloads.getAllDownloadTasks().single { it.id == "mine-dl-1" }.status == DownloadStatus.COMPLETED }
        val (host, fragment) = MineHost.open()
        click(fragment, R.id.layout_my_downloads)
        val page = MineHost.next(host, DownloadListActivity::class.java)

        val item = row(page.findViewById(R.id.rv_downloads), 0)
        assertEquals("星海远航", item.findViewById<TextView>(R.id.tv_video_title).text.toString())
        assertEquals("下载完成", item.findViewById<TextView>(R.id.tv_download_status).text.toString())
        assertTrue(file.length() > 0)
    }

    @Test
    fun downloadPausedWhileConnectingStaysPaused() {
        val asked = CountDownLatch(1)
        val answer = CountDownLatch(1)
        // Port 0 picks a free port. The handler signals asked and then blocks on answer, holding
        // the download while it connects.
        val slow = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        slow.createContext("/") { ex -> asked.countDown(); answer.await(); ex.sendResponseHeaders(200, 4); ex.responseBody.use { it.write(ByteArray(4)) } }
        slow.start()
        val downloads = DownloadManager.getInstance().apply { initialize(AppTest.context()) }
        downloads.addDownloadTask(
            DownloadTask(id = "mine-dl-2", videoId = 22, videoName = "慢速", episodeName = "第1集",
                videoUrl = "http://127.0.0.1:${slow.address.port}/1.mp4", filePath = File(AppTest.context().cacheDir, "mine-dl-2.mp4").path)
        )
        // Once asked fires, the worker is waiting for the response, so the pause lands between the
        // request and the first read.
        asked.await()
        downloads.pauseDownload("mine-dl-2")
        answer.countDown()
        // Gives the worker time to receive the 4-byte response and reach its pause check before
        // the assertion.
        Thread.sleep(500)
        slow.stop(0)
        assertEquals(DownloadStatus.PAUSED, downloads.getAllDownloadTasks().single { it.id == "mine-dl-2" }.status)
        // Removes the task and its file from the shared singleton.
        downloads.deleteDownload("mine-dl-2")
    }

    @Test
    fun vipWithoutPointsIsRefusedAndCardsAreChecked() {
        val user = AppTest.loginNewUser("mine_vip")
        val (host, fragment) = MineHost.open()
        click(fragment, R.id.tv_vip_status)
        val page = MineHost.next(host, VipPurchaseActivity::class.java)
        val expire = page.findViewById<TextView>(R.id.tv_vip_expire)

        val packages = page.findViewById<RecyclerView>(R.id.recycler_view_packages)
        // The third package card must end inside the list's width.
        assertTrue(row(packages, 2).right <= packages.width)
        row(packages, 0).performClick()
        page.findViewById<View>(R.id.btn_purchase).performClick()
        // The new user's purchase of package 0 must be refused with a toast, and no expiry line
        // may appear.
        MineHost.waitUi { MineHost.toast()?.startsWith("积分不足") == true }
        assertEquals(View.GONE, expire.visibility)

        // Each call opens a fresh recharge dialog, taken as the latest one, then fills both fields
        // and submits.
        fun exchange(card: String, pwd: String) {
            page.findViewById<View>(R.id.btn_recharge).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<EditText>(R.id.et_card_number).setText(card)
            dialog.findViewById<EditText>(R.id.et_card_password).setText(pwd)
            dialog.findViewById<View>(R.id.btn_exchange).performClick()
        }
        exchange("NO-SUCH-CARD", "x1")
        MineHost.waitUi { MineHost.toast() == "卡号或密码错误" }
        // The card exists on the test server only after the unknown-card attempt has been refused.
        AppTest.server().addCard("MINE-CARD-1", "pw123", 30)
        exchange("MINE-CARD-1", "pw123")
        MineHost.waitUi { expire.visibility == View.VISIBLE }
        // VIP status is confirmed on the server, not only by the visible expiry line.
        assertTrue(ApiClient.getApiService().getUserInfo("Bearer ${user.token}").execute().body()!!.data!!.isVip)
    }

    @Test
    fun submittedRequestIsListedAsPending() {
        AppTest.loginNewUser("mine_req")
        val (host, fragment) = MineHost.open()
        click(fragment, R.id.layout_find_video)
        val page = MineHost.next(host, MovieRequestActivity::class.java)
        val submit = page.findViewById<View>(R.id.btn_submit)
        // Submit starts disabled while the request text is empty.
        assertFalse(submit.isEnabled)

        page.findViewById<EditText>(R.id.et_movie_request).setText("求一部冷门纪录片")
        submit.performClick()
        // Submitting leads on to the user's own request list, where the new entry must show as
        // pending.
        MineHost.waitUi { shadowOf(page).peekNextStartedActivity() != null }
        val mine = MineHost.next(page, MyMovieRequestsActivity::class.java)
        val item = row(mine.findViewById(R.id.recycler_view), 0)
        assertEquals("求一部冷门纪录片", item.findViewById<TextView>(R.id.tv_movie_name).text.toString())
        assertEquals("待处理", item.findViewById<TextView>(R.id.tv_status).text.toString())
    }

    @Test
    fun messageCentreShowsPinnedNoticeAndOpensDetail() {
        AppTest.loginNewUser("mine_msg")
        val (host, fragment) = MineHost.open()
        click(fragment, R.id.layout_message_center)
        val page = MineHost.next(host, MessageCenterActivity::class.java)

        val first = row(page.findViewById(R.id.recycler_view), 0)
        // The first message shows its tag view, and tapping it passes its title to the next
        // screen.
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.tv_message_tag).visibility)
        first.performClick()
        assertEquals("欢迎使用", shadowOf(page).nextStartedActivity.getStringExtra("message_title"))
    }
}
