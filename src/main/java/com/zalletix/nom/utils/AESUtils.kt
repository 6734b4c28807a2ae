/*
 * Every operation builds a new Cipher through cipher(), reading the key and IV from ApiConfig at
 * that moment. decrypt is the public entry used by ApiDecryptionHelper, while encrypt is private
 * and serves only the round-trip self-test.
 */
package com.zalletix.nom.utils

import android.util.Log
import com.zalletix.nom.api.ApiConfig
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * 接口响应加密协议使用的 AES（AES/CBC/PKCS5Padding，Base64 文本），密钥与向量取自 ApiConfig
 */
object AESUtils {
    private const val TAG = "AESUtils"
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"

    /**
     * 解密 Base64 密文，返回 UTF-8 明文
     */
    fun decrypt(cipherText: String): String {
        // Whitespace around the text is trimmed before decoding; malformed Base64, a wrong key or
        // bad padding throw to the caller.
        val bytes = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(cipherText.trim()))
        return String(bytes, Charsets.UTF_8)
    }

    /**
     * 加密 UTF-8 明文，返回 Base64 密文
     */
    private fun encrypt(plainText: String): String {
        val bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(plainText.toByteArray(Charsets.UTF_8))
        return Base64.getEncoder().encodeToString(bytes)
    }

    /**
     * 自检：用当前密钥与向量加密再解密，结果与原文一致时返回 true
     */
    fun testEncryption(): Boolean {
        return try {
            val sample = "{\"code\":1,\"message\":\"AES自检\"}"
            val ok = decrypt(encrypt(sample)) == sample
            Log.d(TAG, "AES自检结果: $ok")
            ok
        } catch (e: Exception) {
            Log.e(TAG, "AES自检失败", e)
            false
        }
    }

    private fun cipher(mode: Int): Cipher {
        // The key and IV strings are used as their UTF-8 bytes, so the key must encode to 16, 24
        // or 32 bytes and the IV to 16 bytes, or init throws.
        val key = SecretKeySpec(ApiConfig.getAesKey().toByteArray(Charsets.UTF_8), "AES")
        val iv = IvParameterSpec(ApiConfig.getAesIv().toByteArray(Charsets.UTF_8))
        return Cipher.getInstance(TRANSFORMATION).apply { init(mode, key, iv) }
    }
}
