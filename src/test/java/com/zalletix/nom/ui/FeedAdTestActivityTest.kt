/*
 * Opens FeedAdTestActivity and checks its list right after setup: twenty items, the first row's
 * title and episode label, and a toast saying ads are not on.
 */
package com.zalletix.nom.ui

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalletix.nom.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** 信息流广告测试页：列出 20 个测试视频（标题与集数可见），广告关闭时不插入广告 */
@RunWith(RobolectricTestRunner::class)
class FeedAdTestActivityTest {

    @Test
    fun listsTwentyVideosAndInsertsNoAdWhileAdsAreOff() {
        val activity = Robolectric.buildActivity(FeedAdTestActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // With ads off the item count equals the number of videos, so no ad rows are mixed in.
        assertEquals(20, list.adapter!!.itemCount)
        val row = list.getChildAt(0)
        assertEquals("测试视频 1", row.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("第1集", row.findViewById<TextView>(R.id.tvRemarks).text.toString())
        // Only checks that the toast contains 未, not its full wording.
        assertTrue(ShadowToast.getTextOfLatestToast().toString().contains("未"))
    }
}
