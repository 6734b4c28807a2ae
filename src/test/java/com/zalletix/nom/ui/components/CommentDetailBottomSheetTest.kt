/*
 * Exercises the comment detail sheet against the test server. Comments and replies are created
 * directly through ApiClient, then the sheet is shown in a bare activity while its list and reply
 * count are polled. New replies go through the ReplyInputDialog, opened either from a row of the
 * sheet or by CommentReplyManager, and one test checks that this dialog is not restored when the
 * activity is recreated.
 */
package com.zalletix.nom.ui.components

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.zalletix.nom.AppTest
import com.zalletix.nom.R
import com.zalletix.nom.api.ApiClient
import com.zalletix.nom.ui.dialog.ReplyInputDialog
import com.zalletix.nom.utils.CommentReplyManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** 评论详情：在回复下点“回复”，经 CommentReplyManager 的输入框提交，新回复列在评论下 */
@RunWith(RobolectricTestRunner::class)
class CommentDetailBottomSheetTest {

    @Test
    fun replyIsListedUnderTheComment() {
        val user = AppTest.loginNewUser("replier1")
        val api = ApiClient.getApiService()
        val comment = api.submitComment("Bearer ${user.token}", "2", "这部好看").execute().body()!!.data!!
        api.submitReply("Bearer ${user.token}", comment.id, content = "同感").execute()

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val sheet = CommentDetailBottomSheet.newInstance(comment.id, 2)
        sheet.show(activity.supportFragmentManager, "comments")
        // The single reply posted through the API must be listed before its reply button is used.
        AppTest.waitFor { sheet.view?.findViewById<RecyclerView>(R.id.recycler_view)?.childCount == 1 }
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        list.getChildAt(0).findViewById<View>(R.id.tv_reply).performClick()

        // Waits for the dialog to have a view, since its input fields are only reachable after
        // that.
        AppTest.waitFor { activity.supportFragmentManager.fragments.any { it is ReplyInputDialog && it.view != null } }
        val input = activity.supportFragmentManager.fragments.first { it is ReplyInputDialog }.requireView()
        input.findViewById<EditText>(R.id.et_reply_content).setText("我也觉得")
        input.findViewById<View>(R.id.btn_submit).performClick()

        val count = sheet.requireView().findViewById<TextView>(R.id.tv_reply_count)
        // Both the count header and the list must update after submitting, with the new reply
        // appended as the second row.
        AppTest.waitFor { count.text.toString() == "2条回复" }
        AppTest.waitFor { list.childCount == 2 }
        assertEquals("我也觉得", list.getChildAt(1).findViewById<TextView>(R.id.tv_content).text.toString())
    }

    @Test
    fun repliesLoadForACommentBeyondTheFirstFifty() {
        val user = AppTest.loginNewUser("replier2")
        val api = ApiClient.getApiService()
        val old = api.submitComment("Bearer ${user.token}", "3", "最早的评论").execute().body()!!.data!!
        api.submitReply("Bearer ${user.token}", old.id, content = "还在").execute()
        // Fifty newer comments on the same video are added after the old one, which then lies
        // beyond the first fifty.
        repeat(50) { api.submitComment("Bearer ${user.token}", "3", "评论$it").execute() }

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val sheet = CommentDetailBottomSheet.newInstance(old.id, 3)
        sheet.show(activity.supportFragmentManager, "comments")
        // ?.text.toString() yields "null" until the sheet has a view, so the wait keeps polling.
        AppTest.waitFor { sheet.view?.findViewById<TextView>(R.id.tv_reply_count)?.text.toString() == "1条回复" }
    }

    @Test
    fun replyBoxOpenWhenThePageIsRecreatedIsClosed() {
        val user = AppTest.loginNewUser("replier3")
        val comment = ApiClient.getApiService().submitComment("Bearer ${user.token}", "2", "好看").execute().body()!!.data!!
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        // The dialog is opened straight through CommentReplyManager rather than from the sheet.
        CommentReplyManager(controller.get()).showReplyDialog(comment)
        AppTest.waitFor { controller.get().supportFragmentManager.fragments.any { it is ReplyInputDialog } }
        val restored = controller.recreate().get()
        AppTest.waitFor { restored.supportFragmentManager.fragments.none { it is ReplyInputDialog } }
    }
}
