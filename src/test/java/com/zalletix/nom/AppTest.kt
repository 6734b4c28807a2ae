/*
 * Shared helpers for Robolectric tests. server() must run before ApiClient is used. waitFor pumps
 * the main looper while real network replies arrive. loginNewUser signs a fresh account in through
 * the app's own Retrofit services and stores it in UserSession. openDetail and playingUri let
 * tests launch the detail page and read what the player loaded.
 */
package com.zalletix.nom

import android.content.Context
import android.content.Intent
import android.os.Looper
import com.zalletix.nom.api.ApiClient
import com.zalletix.nom.model.UserModel
import com.zalletix.nom.stubs.server.StubServer
import com.zalletix.nom.ui.VideoDetailActivity
import com.zalletix.nom.utils.PlayerManager
import com.zalletix.nom.utils.UserSession
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/** 测试共用：本机服务端替身、等待网络回调、注册并登录一个新用户 */
object AppTest {

    /** 整个测试 JVM 共用的服务端替身（同时把 nom.server 指向它） */
    fun server(): StubServer = StubServer.shared()

    /** 驱动主线程消息循环，直到条件成立（有超时） */
    fun waitFor(timeoutMs: Long = 15000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Runs every queued main-thread task, so callbacks posted from network threads execute
            // before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met within $timeoutMs ms")
            // A real wall-clock sleep lets background threads make progress between polls.
            Thread.sleep(20)
        }
    }

    /** 通过应用自己的接口注册并登录一个新用户，保存到 UserSession，返回它 */
    fun loginNewUser(username: String, password: String = "secret1"): UserModel {
        server()
        val users = ApiClient.getUserApiService()
        users.register(username, password).execute()
        // The register reply is not checked; only the login reply must carry data, otherwise the
        // !! throws.
        val data = users.login(username, password).execute().body()!!.data!!
        val user = UserModel(
            userId = data.user_id, username = data.username, nickname = data.nickname, portrait = data.portrait,
            points = data.points, endTime = data.end_time, groupId = data.group_id, token = data.token
        )
        UserSession.getInstance(context()).saveUserInfo(user)
        return user
    }

    fun context(): Context = RuntimeEnvironment.getApplication()

    /** 像各入口那样带 video_id 打开视频详情页 */
    fun openDetail(id: String): ActivityController<VideoDetailActivity> {
        server()
        val intent = Intent(context(), VideoDetailActivity::class.java).putExtra("video_id", id)
        return Robolectric.buildActivity(VideoDetailActivity::class.java, intent).setup()
    }

    /** 播放器当前的媒体地址 */
    fun playingUri(): String? =
        PlayerManager.getInstance().getExoPlayer()?.currentMediaItem?.localConfiguration?.uri?.toString()
}
