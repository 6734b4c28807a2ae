package com.zalletix.nom.utils

import android.content.Intent
import android.webkit.WebView
import com.zalletix.nom.AppTest
import com.zalletix.nom.R
import com.zalletix.nom.activity.DownloadListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** 启动失败页：显示本地页面（含应用图标位），两个链接分别打开离线缓存与服务器网页 */
@RunWith(RobolectricTestRunner::class)
class StartupFailureActivityTest {

    @Test
    fun pageLinksOpenDownloadsAndTheSite() {
        val root = AppTest.server().root()
        val activity = Robolectric.buildActivity(StartupFailureActivity::class.java).setup().get()
        val web = shadowOf(activity.findViewById<WebView>(R.id.webview))
        assertEquals("file:///android_asset/startup_failure.html", web.lastLoadedUrl)
        val page = activity.assets.open("startup_failure.html").bufferedReader().readText()
        assertTrue(page.contains("id=\"app-icon\""))
        // Only hrefs with the zyys scheme are captured, in page order; other links in the page are
        // ignored.
        val links = Regex("href=\"(zyys://[^\"]+)\"").findAll(page).map { it.groupValues[1] }.toList()
        assertEquals(2, links.size)

        // A true result means the client handled the URL itself, by starting an activity, instead
        // of letting the WebView load it.
        links.forEach { assertTrue(web.webViewClient.shouldOverrideUrlLoading(null, it)) }
        val site = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, site.action)
        assertEquals(root, site.dataString)
        assertEquals(DownloadListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
