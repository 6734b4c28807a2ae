/*
 * Rewrites the bodies of responses from a fixed set of admin API scripts once the network call has
 * completed. intercept always lets the request proceed first, and shouldDecrypt then checks the
 * URL. For a matching URL, decryptResponse reads the body, runs it through
 * ApiDecryptionHelper.smartProcessResponse and builds a replacement response. Responses for other
 * URLs are returned unchanged.
 */
package com.zalletix.nom.api

import android.util.Log
import com.zalletix.nom.utils.ApiDecryptionHelper
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

/**
 * API响应解密拦截器
 * 自动处理后台返回的加密数据，对业务代码透明
 */
class DecryptionInterceptor : Interceptor {

    companion object {
        private const val TAG = "DecryptionInterceptor"

        // 需要解密的API端点
        private val ENCRYPTED_ENDPOINTS = setOf(
            "api_short_drama.php",
            "duanjusy.php",
            "duanju.php",
            "jiexi.php",
            "api.php",
            "duanjuc.php"
        )
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.toString()

        // 执行原始请求
        val response = chain.proceed(request)

        // 检查是否需要解密
        if (shouldDecrypt(url)) {
            return decryptResponse(response)
        }

        return response
    }

    /**
     * 判断是否需要解密
     */
    private fun shouldDecrypt(url: String): Boolean {
        // Matching is a case-insensitive substring test on the whole URL, host and query included.
        // A URL such as .../duanjuc.php?page=1 matches, and so would any URL whose query contains
        // one of these names.
        return ENCRYPTED_ENDPOINTS.any { endpoint ->
            url.contains(endpoint, ignoreCase = true)
        }
    }

    /**
     * 解密响应数据
     */
    private fun decryptResponse(response: Response): Response {
        try {
            val responseBody = response.body ?: run {
                Log.w(TAG, "响应体为空，无法解密")
                return response
            }

            // string() consumes the body, so the null-result and success paths below must each
            // attach a newly built body.
            val originalData = responseBody.string()

            Log.d(TAG, "收到响应: ${originalData.take(100)}...")

            // 智能处理响应（自动识别是否需要解密）
            val processedData = ApiDecryptionHelper.smartProcessResponse(originalData)

            // A null result keeps the original text and its original content type.
            if (processedData == null) {
                Log.e(TAG, "响应处理失败，返回原始响应")
                // 重建原始响应
                return response.newBuilder()
                    .body(originalData.toResponseBody(responseBody.contentType()))
                    .build()
            }

            // Equal strings mean smartProcessResponse returned the reply unchanged. Either way,
            // the rebuilt body is labelled as UTF-8 JSON, whatever content type the server sent.
            if (processedData != originalData) {
                Log.d(TAG, "解密成功: ${processedData.take(100)}...")
            } else {
                Log.d(TAG, "响应无需解密，直接返回")
            }

            // 重建解密后的响应
            return response.newBuilder()
                .body(processedData.toResponseBody("application/json; charset=utf-8".toMediaType()))
                .build()

        } catch (e: Exception) {
            Log.e(TAG, "响应处理过程中发生异常", e)
            return response
        }
    }
}
