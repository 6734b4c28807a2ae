/*
 * Turns a raw response string into JSON text. smartProcessResponse checks that the text looks like
 * JSON, decrypts it through AESUtils when it is an encrypted envelope, and otherwise hands it
 * back. decryptAndParse adds a Gson parse on top. Four atomic counters record how each call ended,
 * and they can be read or reset at any time.
 */
package com.zalletix.nom.utils

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.util.concurrent.atomic.AtomicInteger

/**
 * 接口响应处理：明文 JSON 原样返回，加密信封 {"encrypted":true,"data":"<Base64>"} 解密后返回
 */
object ApiDecryptionHelper {
    private const val TAG = "ApiDecryptionHelper"

    private val gson = Gson()

    // 统计计数（多线程共用）
    private val totalCount = AtomicInteger()
    private val plainCount = AtomicInteger()
    private val decryptedCount = AtomicInteger()
    private val failedCount = AtomicInteger()

    /**
     * 智能处理响应：明文 JSON 原样返回，加密格式返回解密后的 JSON，无法处理时返回 null
     */
    fun smartProcessResponse(response: String): String? {
        totalCount.incrementAndGet()
        return try {
            val text = response.trim()
            // Text not starting with a brace or bracket throws here and lands in the catch, so an
            // empty response returns null and counts as failed.
            require(text.startsWith("{") || text.startsWith("[")) { "响应不是JSON" }
            val element = JsonParser.parseString(text)
            val envelope = if (element.isJsonObject) element.asJsonObject else null
            val flag = envelope?.get("encrypted")
            val data = envelope?.get("data")
            // Only a JSON boolean true counts; the string "true", false, or a missing or
            // non-primitive data field leaves the response treated as plain.
            if (flag != null && flag.isJsonPrimitive && flag.asJsonPrimitive.isBoolean && flag.asBoolean &&
                data != null && data.isJsonPrimitive
            ) {
                val plain = AESUtils.decrypt(data.asString)
                // The result is discarded: this parse only checks that the decrypted text is valid
                // JSON, and a failure makes the call return null and count as failed.
                JsonParser.parseString(plain)
                decryptedCount.incrementAndGet()
                Log.d(TAG, "响应已解密")
                plain
            } else {
                plainCount.incrementAndGet()
                response
            }
        } catch (e: Exception) {
            failedCount.incrementAndGet()
            Log.e(TAG, "响应处理失败: ${e.message}")
            null
        }
    }

    /**
     * 处理响应并用 Gson 解析为指定类型；无法处理时返回 null
     */
    fun <T> decryptAndParse(response: String, clazz: Class<T>): T? {
        val json = smartProcessResponse(response) ?: return null
        // Gson errors are not caught, so JSON that passes the checks but does not fit clazz still
        // throws.
        return gson.fromJson(json, clazz)
    }

    /**
     * 获取统计：total、plain、decrypted、failed
     */
    fun getDecryptionStats(): Map<String, Int> = mapOf(
        "total" to totalCount.get(),
        "plain" to plainCount.get(),
        "decrypted" to decryptedCount.get(),
        "failed" to failedCount.get()
    )

    /**
     * 重置统计
     */
    fun resetStats() {
        totalCount.set(0)
        plainCount.set(0)
        decryptedCount.set(0)
        failedCount.set(0)
    }
}
