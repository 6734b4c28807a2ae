/*
 * Runs a throwaway JDK HttpServer with two endpoints, one answering with an encrypted envelope and
 * one with plain JSON. It then checks that a client derived from ApiClient's Retrofit decrypts and
 * maps both replies.
 */
package com.zalletix.nom.api

import com.sun.net.httpserver.HttpServer
import com.zalletix.nom.utils.ApiDecryptionHelperTest
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * 经 ApiClient 的 Retrofit 配置（解密拦截器、Gson）请求本地服务器。ApiClient 的 Retrofit 每个 JVM
 * 只建一次，地址固定为首次使用时的 nom.server，所以这里用 newBuilder() 换成本测试服务器的地址。
 */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {

    @Test
    fun encryptedSettingsAndPlainCategoriesAreParsed() {
        // Port 0 lets the system pick a free port, which is read back later from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/api.php") { ex ->
            val json = """{"code":1,"message":"ok","data":{"show_ranking":false,"nav_selected_color":"#123456"}}"""
            // The settings JSON is encrypted with the test helper and wrapped in an encrypted:true
            // envelope for the interceptor to unwrap.
            val body = """{"encrypted":true,"data":"${ApiDecryptionHelperTest.encrypt(json)}"}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        // This reply has no envelope, so it checks that unencrypted bodies pass through unchanged.
        server.createContext("/api/duanjuc.php") { ex ->
            val body = """{"code":200,"msg":"ok","data":[{"type_id":"1","type_name":"电影","videos":[{"vod_id":"7","vod_name":"片A"}]}]}""".toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            // newBuilder keeps the converters and client of the shared instance and swaps only the
            // base URL.
            val api = ApiClient.getInstance().newBuilder()
                .baseUrl("http://127.0.0.1:${server.address.port}/api/").build()
                .create(ApiService::class.java)

            val settings = api.getSystemSettings().execute().body()!!
            assertEquals(1, settings.code)
            assertFalse(settings.data!!.showRanking)
            assertEquals("#123456", settings.data!!.navSelectedColor)

            val categories = api.getAllCategories().execute().body()!!
            assertEquals(200, categories.code)
            assertEquals("电影", categories.data[0].typeName)
            assertEquals("片A", categories.data[0].videos!![0].vodName)
        } finally {
            // Stopping with no delay frees the port even when an assertion fails.
            server.stop(0)
        }
    }
}
