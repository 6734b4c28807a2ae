/*
 * Builds a bare AppCompatActivity under Robolectric and shows the share sheet on it. It clicks the
 * sheet's copy-link row and compares the clipboard with the fixed share message, a newline, and
 * the stub server's root with ?from=share.
 */
package com.zalletix.nom.ui.components

import android.content.ClipboardManager
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.zalletix.nom.AppTest
import com.zalletix.nom.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** 分享：复制链接把分享设置的文案与链接放到剪贴板 */
@RunWith(RobolectricTestRunner::class)
class ShareOptionsDialogTest {

    @Test
    fun copyLinkPutsShareTextOnClipboard() {
        val server = AppTest.server()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val sheet = ShareOptionsDialog.newInstance("星海远航", 1)
        sheet.show(activity.supportFragmentManager, "share")
        // show() only commits the fragment transaction, so the sheet has no view yet;
        // requireView() would throw if called before this wait.
        AppTest.waitFor { sheet.view != null }
        sheet.requireView().findViewById<View>(R.id.layout_copy_link).performClick()

        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        // The copy is polled for, because it need not be on the clipboard when performClick
        // returns.
        AppTest.waitFor { clipboard.primaryClip != null }
        assertEquals("海量影视，免费观看，快来下载吧！\n${server.root()}?from=share", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
