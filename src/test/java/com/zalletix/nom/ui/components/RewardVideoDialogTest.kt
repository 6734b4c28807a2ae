/*
 * Checks that neither reward flow grants anything when no ad is available. RewardVideoDialog is
 * shown with a callback that only records onAdRewardEarned. After watch is tapped, the button must
 * come back enabled with a load-failure toast, no reward and no ad-free state.
 * RewardVideoHtmlDialog then loads vip.html from assets, the test calls the page's Android
 * interface directly, and the completion listener must report false.
 */
package com.zalletix.nom.ui.components

import android.os.Looper
import android.webkit.WebView
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.zalletix.nom.AppTest
import com.zalletix.nom.R
import com.zalletix.nom.utils.AdFreeManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** 激励视频：广告 SDK 替身没有广告时，两个对话框都报告失败，不给任何奖励 */
@RunWith(RobolectricTestRunner::class)
class RewardVideoDialogTest {

    @Test
    fun withoutAdNothingIsGranted() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Set only by onAdRewardEarned, so it stays false unless a reward is granted.
        var rewarded = false
        val dialog = RewardVideoDialog.newInstance()
        dialog.setCallback(object : RewardVideoDialog.RewardVideoDialogCallback {
            override fun onRecommendVipClicked() {}
            override fun onWatchAdClicked() {}
            override fun onAdRewardEarned() { rewarded = true }
            override fun onDialogDismissed() {}
        })
        dialog.show(activity.supportFragmentManager, "reward")
        AppTest.waitFor { dialog.view != null }
        val button = dialog.requireView().findViewById<Button>(R.id.btn_watch_ad)
        button.performClick()
        // The button is enabled again once the load attempt ends.
        AppTest.waitFor { button.isEnabled }
        assertEquals("广告加载失败，请稍后重试", ShadowToast.getTextOfLatestToast())
        assertFalse(rewarded)
        assertFalse(AdFreeManager.getInstance(activity).isAdFree())

        // Null means the listener never ran; the assertion below expects an explicit false.
        var result: Boolean? = null
        val page = RewardVideoHtmlDialog.newInstance("vip.html")
        page.setOnRewardVideoCompleteListener { result = it }
        page.show(activity.supportFragmentManager, "vip")
        AppTest.waitFor { page.view != null }
        val web = shadowOf(page.requireView().findViewById<WebView>(R.id.webView))
        assertEquals("file:///android_asset/vip.html", web.lastLoadedUrl)
        // Confirms the asset really calls Android.watchAd(); the test then invokes that same
        // method through the registered interface.
        assertTrue(activity.assets.open("vip.html").use { String(it.readBytes()).contains("Android.watchAd()") })
        (web.getJavascriptInterface("Android") as RewardVideoHtmlDialog.WebAppInterface).watchAd()
        // Three seconds of main-looper time let the ad attempt fail and the listener fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(false, result)
        assertFalse(AdFreeManager.getInstance(activity).isAdFree())
    }
}
