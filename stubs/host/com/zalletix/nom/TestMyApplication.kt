package com.zalletix.nom

import com.zalletix.nom.stubs.server.StubServer

/**
 * 测试与启动宿主用的应用类：Robolectric 以 Test+应用类名 代替清单中的 MyApplication。
 * 先启动本机服务端替身（并把 nom.server 指向它），再执行真正的 MyApplication.onCreate。
 */
class TestMyApplication : MyApplication() {
    override fun onCreate() {
        StubServer.shared()
        super.onCreate()
    }
}
