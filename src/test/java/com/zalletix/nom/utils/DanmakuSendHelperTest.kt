/*
 * Logs in a fresh user and loads episode "1" so that sends target it. It sends one danmaku and
 * checks that a second send at once is refused. It then reloads the episode and expects only the
 * first message, at 12.5 s.
 */
package com.zalletix.nom.utils

import com.zalletix.nom.AppTest
import com.zalletix.nom.danmaku.DanmakuManager
import com.zalletix.nom.model.DanmakuItem
import com.zalletix.nom.model.DanmakuSendData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** 弹幕：发出的弹幕到达服务端并能按集加载；5 秒内再发被拒 */
@RunWith(RobolectricTestRunner::class)
class DanmakuSendHelperTest {

    @Test
    fun sentDanmakuReachesServer() {
        AppTest.loginNewUser("danmaku1")
        val context = AppTest.context()
        DanmakuManager.getInstance().loadDanmaku("1", 0) {} // 弹幕发到最近加载的那一集
        var sent: DanmakuSendData? = null
        DanmakuSendHelper.sendDanmaku(context, "1", "前方高能", 12.5f, onSuccess = { sent = it })
        AppTest.waitFor { sent != null }

        var refused: String? = null
        // No wait here: the refusal must be delivered before sendDanmaku returns, inside the
        // 5-second window after the first send.
        DanmakuSendHelper.sendDanmaku(context, "1", "再来一条", 13f, onFailed = { refused = it })
        assertTrue(refused!!.startsWith("发送过于频繁"))

        var items: List<DanmakuItem>? = null
        // Reloading shows what the server stored; a single item proves the refused message never
        // got there.
        DanmakuManager.getInstance().loadDanmaku("1", 0) { items = it }
        AppTest.waitFor { items != null }
        assertEquals(listOf("前方高能"), items!!.map { it.content })
        assertEquals(12.5f, items!![0].time)
    }
}
