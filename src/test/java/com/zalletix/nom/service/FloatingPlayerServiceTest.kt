/*
 * Drives the floating player end to end under Robolectric. FloatingPlayerManager is initialised
 * with a host activity and asked to open a window, and the test reads back the service Intent it
 * started. FloatingPlayerService is then built from that same Intent, and its overlay is the last
 * view added to the shadow WindowManager. Tapping the overlay's close button must clear the
 * manager's active flag and make the service stop itself.
 */
package com.zalletix.nom.service

import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zalletix.nom.R
import com.zalletix.nom.utils.FloatingPlayerManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl

/** 悬浮窗：FloatingPlayerManager 带着当前视频启动服务，服务显示悬浮窗，关闭后回到页面 */
@RunWith(RobolectricTestRunner::class)
class FloatingPlayerServiceTest {

    @Test
    fun serviceShowsCurrentVideoAndCloses() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Overlay permission is granted in Robolectric's settings before the manager is asked to
        // start, since the window draws over other apps.
        ShadowSettings.setCanDrawOverlays(true)
        FloatingPlayerManager.init(activity)
        FloatingPlayerManager.startFloatingWindow(activity, "星海远航", "http://127.0.0.1/media/1/2.mp4", 5000, true, 1, arrayListOf("第1集", "第2集"), "1")

        val intent = shadowOf(activity.application).nextStartedService
        assertEquals(FloatingPlayerService::class.java.name, intent.component!!.className)
        assertEquals("星海远航", intent.getStringExtra("video_title"))
        // The position goes in as the Int literal 5000 but is read back with getLongExtra. The
        // extra must therefore be stored as a Long; otherwise the default of 0 comes back.
        assertEquals(5000L, intent.getLongExtra("current_position", 0))
        assertEquals(1, intent.getIntExtra("episode_index", 0))
        assertEquals(arrayListOf("第1集", "第2集"), intent.getStringArrayListExtra("episode_list"))
        assertEquals("1", intent.getStringExtra("video_id"))

        val service = Robolectric.buildService(FloatingPlayerService::class.java, intent).create().startCommand(0, 1).get()
        // last() picks the most recently added view, which is the overlay that startCommand just
        // created.
        val window = Shadow.extract<ShadowWindowManagerImpl>(service.getSystemService(Context.WINDOW_SERVICE) as WindowManager).views.last()
        assertEquals("星海远航", window.findViewById<TextView>(R.id.tv_video_title).text.toString())

        window.findViewById<View>(R.id.iv_close).performClick()
        assertFalse(FloatingPlayerManager.isFloatingWindowActive)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
