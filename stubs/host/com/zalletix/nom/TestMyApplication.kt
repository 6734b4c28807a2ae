package com.zalletix.nom

import com.zalletix.nom.stubs.server.StubServer
import com.zalletix.nom.utils.UserSession

/**
 * 测试与启动宿主用的应用类：Robolectric 以 Test+应用类名 代替清单中的 MyApplication。
 * 先启动本机服务端替身（并把 nom.server 指向它），再执行真正的 MyApplication.onCreate。
 * Robolectric 在同一 JVM 里为每个测试新建 Application，这里像新进程一样让 UserSession 单例重新绑定。
 */
class TestMyApplication : MyApplication() {
    override fun onCreate() {
        StubServer.shared()
        UserSession::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        super.onCreate()
    }
}
