/*
 * Robolectric tests for BiliBiliProgressBarV3: one drags a laid-out bar with synthetic touches,
 * then calls setProgress, checking the listener's reports and the stop callback; the other builds
 * the bar from XML attributes and checks that the id and padding stay on the bar and not on its
 * first child.
 */
package com.zalletix.nom.widget

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import com.zalletix.nom.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** 播放器进度条：拖动和 setProgress 都把进度报给监听器 */
@RunWith(RobolectricTestRunner::class)
class BiliBiliProgressBarV3Test {

    @Test
    fun dragAndSetProgressReportToListener() {
        val bar = BiliBiliProgressBarV3(RuntimeEnvironment.getApplication())
        // Each report pairs progress with the fromUser flag, and only the last report is asserted.
        val reports = mutableListOf<Pair<Float, Boolean>>()
        var stops = 0
        bar.setOnProgressChangeListener { progress, fromUser -> reports += progress to fromUser }
        bar.setOnStopTrackingListener { stops++ }
        // The exact 1000x200 measure and layout fix the track bounds, because before layout the
        // bar has zero width.
        bar.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY))
        bar.layout(0, 0, 1000, 200)

        // 滑块宽 48dp：轨道从 24 到 976，x=500 在正中
        val t = SystemClock.uptimeMillis()
        // The drag starts at the track start and moves to 500, so progress is (500-24)/(976-24) =
        // 476/952 = 0.5, which gives 50.
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 24f, MotionEvent.ACTION_MOVE to 500f, MotionEvent.ACTION_UP to 500f)) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, 32f, 0))
        }
        assertEquals(50f, reports.last().first, 0.01f)
        assertEquals(true, reports.last().second)
        assertEquals(50, bar.getProgress())
        // The three-event drag ends with one ACTION_UP, and the test expects exactly one stop
        // callback.
        assertEquals(1, stops)

        // A progress set from code must be reported with fromUser false.
        bar.setProgress(75)
        assertEquals(75f to false, reports.last())
    }

    @Test
    fun idAndPaddingFromXmlStayOnTheBar() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(android.R.attr.id, "@+id/bilibiliProgressBar")
            .addAttribute(android.R.attr.padding, "8dp").build()
        val bar = BiliBiliProgressBarV3(RuntimeEnvironment.getApplication(), attrs)
        assertEquals(R.id.bilibiliProgressBar, bar.id)
        // The child must get neither the XML id nor its padding.
        assertEquals(View.NO_ID, bar.getChildAt(0).id)
        assertEquals(0, bar.getChildAt(0).paddingLeft)
    }
}
