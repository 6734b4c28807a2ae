/*
 * Covers the discover tab and invite codes against the local test server. The first test hosts
 * DiscoverFragment in a bare activity and checks how its back handling follows the WebView
 * history. It then follows started Intents from the topic header to TopicSquareActivity and on to
 * TopicDetailActivity, building each screen from the Intent the previous one launched. The invite
 * tests open InviteCodeActivity with a code extra under a fresh login and read the outcome from
 * the latest toast.
 */
package com.zalletix.nom.ui

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.zalletix.nom.AppTest
import com.zalletix.nom.DiscoverFragment
import com.zalletix.nom.R
import com.zalletix.nom.api.ApiClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** 发现页（discover_url 网页与返回键）→ 专题广场 → 专题详情；邀请码加入房间 */
@RunWith(RobolectricTestRunner::class)
class DiscoverTest {

    @Test
    fun discoverLeadsToTopicsAndTopicShowsItsVideos() {
        AppTest.server()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val discover = DiscoverFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, discover).commitNow()
        val page = shadowOf(discover.requireView().findViewById<WebView>(R.id.webview))
        // Waits until the WebView has loaded the server root.
        AppTest.waitFor { page.lastLoadedUrl == AppTest.server().root() }
        // With nothing in the WebView history yet, back is not consumed and false is returned.
        assertFalse(discover.onBackPressed())
        // 网页历史：发现页，再点开其中一个链接
        page.pushEntryToHistory(page.lastLoadedUrl)
        // Two entries allow exactly one step back: the first back returns true, and the second
        // finds no earlier page and returns false.
        page.pushEntryToHistory(AppTest.server().root() + "?page=help")
        assertTrue(discover.onBackPressed())
        assertFalse(discover.onBackPressed())
        discover.requireView().findViewById<View>(R.id.ll_topic_header).performClick()

        val square = Robolectric.buildActivity(TopicSquareActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        val topics = square.findViewById<RecyclerView>(R.id.rv_topics)
        // Both conditions are needed: the adapter must hold three topics and at least one row must
        // be attached, so that getChildAt(0) is not null.
        AppTest.waitFor { topics.adapter!!.itemCount == 3 && topics.childCount > 0 }
        val first = topics.getChildAt(0)
        assertEquals("周末追番", first.findViewById<TextView>(R.id.tv_topic_title).text.toString())
        first.findViewById<View>(R.id.ll_topic_header).performClick()

        val detail = Robolectric.buildActivity(TopicDetailActivity::class.java, shadowOf(square).nextStartedActivity).setup().get()
        assertEquals("周末追番", detail.findViewById<TextView>(R.id.tv_title).text.toString())
        val videos = detail.findViewById<RecyclerView>(R.id.rv_topic_videos)
        AppTest.waitFor { videos.childCount > 0 }
        assertEquals(4, videos.adapter!!.itemCount)
        videos.getChildAt(0).performClick()
        // The first video row of this topic starts an Intent carrying video_id "15".
        assertEquals("15", shadowOf(detail).nextStartedActivity.getStringExtra("video_id"))
    }

    /**
     * Builds the invite screen with the code already in its Intent extra, so nothing is typed or
     * tapped to start the join.
     */
    private fun inviteScreen(code: String) = Robolectric.buildActivity(InviteCodeActivity::class.java,
        Intent(AppTest.context(), InviteCodeActivity::class.java).putExtra(InviteCodeActivity.EXTRA_INVITE_CODE, code)).setup().get()

    @Test
    fun inviteCodeJoinsExistingRoom() {
        val owner = AppTest.loginNewUser("invite_owner")
        val room = ApiClient.getApiService().createWatchRoom("Bearer ${owner.token}", "房间", "1", 0).execute().body()!!.data!!.roomId
        AppTest.loginNewUser("invite_guest")

        // The code is the room id followed by 48 'x' characters. The screen is expected to accept
        // it, join and finish on its own.
        val screen = inviteScreen(room + "x".repeat(48))
        AppTest.waitFor { screen.isFinishing }
        assertEquals("成功加入房间！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun wrongLengthCodeIsRefusedWithoutRequest() {
        AppTest.loginNewUser("invite_short")
        // "abc123" is six characters long. The format toast is checked at once with no waiting,
        // and the join button keeps its enabled idle state and label.
        val screen = inviteScreen("abc123")
        assertEquals("邀请码格式不正确", ShadowToast.getTextOfLatestToast())
        val join = screen.findViewById<TextView>(R.id.btn_join_room)
        assertTrue(join.isEnabled)
        assertEquals("加入房间", join.text.toString())
    }
}
