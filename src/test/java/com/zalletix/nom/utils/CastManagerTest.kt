/*
 * Casts end to end against a local DlnaRenderer. The system property points the app's SSDP search
 * at the renderer's loopback port, and the selection dialog lists what discovery finds. After the
 * pick, CastManager's control calls are read back from the fields the renderer recorded. The
 * finally block stops the renderer and clears the property so that later tests are not affected.
 */
package com.zalletix.nom.utils

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.zalletix.nom.AppTest
import com.zalletix.nom.R
import com.zalletix.nom.stubs.dlna.DlnaRenderer
import com.zalletix.nom.ui.components.DLNADeviceSelectionDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** 投屏：设备选择框通过 SSDP 找到渲染器替身，选中后 CastManager 投出的地址与标题到达渲染器 */
@RunWith(RobolectricTestRunner::class)
class CastManagerTest {

    @Test
    fun pickedRendererReceivesUrlAndTitle() {
        val renderer = DlnaRenderer("客厅电视")
        try {
            // Set before the activity, CastManager and dialog exist, so any search they start
            // already uses this address.
            System.setProperty("nom.dlna.ssdp", renderer.ssdpAddress())
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            val cast = CastManager.getInstance()
            cast.initialize(activity)
            var picked: DLNACastManager.DLNADevice? = null
            val dialog = DLNADeviceSelectionDialog(activity, { picked = it }, {})
            dialog.show()
            val list = dialog.findViewById<RecyclerView>(R.id.recycler_devices)
            // Discovery replies arrive off the main thread, so the test polls until the first
            // device row is bound before clicking it.
            AppTest.waitFor { list.childCount > 0 }
            list.getChildAt(0).findViewById<View>(R.id.layout_device).performClick()
            assertEquals("客厅电视", picked!!.friendlyName)

            cast.connectToDevice(picked!!)
            cast.castVideo("http://127.0.0.1/media/1/1.mp4", "星海远航 第1集", position = 65_000)
            // The wait ends once a Seek request has reached the renderer; the URI, title and state
            // are then read.
            AppTest.waitFor { renderer.lastSeek() != null }
            assertEquals("http://127.0.0.1/media/1/1.mp4", renderer.lastUri())
            assertEquals("星海远航 第1集", renderer.lastTitle())
            assertEquals("PLAYING", renderer.state())
            // position is in milliseconds: 65 000 ms is 65 s, or 1 min 5 s, which arrives as the
            // Seek target "00:01:05".
            assertEquals("00:01:05", renderer.lastSeek())
        } finally {
            renderer.stop()
            System.clearProperty("nom.dlna.ssdp")
        }
    }
}
