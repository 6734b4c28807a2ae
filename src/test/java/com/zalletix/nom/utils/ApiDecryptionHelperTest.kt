/*
 * Runs ApiDecryptionHelper.smartProcessResponse against a plain body, an encrypted envelope,
 * non-JSON text and an envelope that cannot decrypt. The companion's encrypt makes the envelope
 * from a real AES-CBC ciphertext, so the decrypt path is checked end to end.
 */
package com.zalletix.nom.utils

import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** 响应解密规则：明文原样返回，加密信封解密，无法识别的内容返回 null */
@RunWith(RobolectricTestRunner::class)
class ApiDecryptionHelperTest {

    @Test
    fun plainPassesEncryptedDecryptsGarbageFails() {
        val plain = """{"code":1,"message":"ok","data":{"show_ranking":false}}"""
        assertEquals(plain, ApiDecryptionHelper.smartProcessResponse(plain))

        // The envelope carries the Base64 ciphertext of the same plain JSON, so a correct decrypt
        // must give back plain byte for byte.
        val envelope = """{"encrypted":true,"data":"${encrypt(plain)}"}"""
        assertEquals(plain, ApiDecryptionHelper.smartProcessResponse(envelope))

        assertNull(ApiDecryptionHelper.smartProcessResponse("not json at all"))
        // Four Base64 characters decode to 3 bytes, which cannot be a PKCS5-padded AES ciphertext
        // of one or more 16-byte blocks, so decryption fails and null is expected.
        assertNull(ApiDecryptionHelper.smartProcessResponse("""{"encrypted":true,"data":"AAAA"}"""))
        assertTrue(AESUtils.testEncryption())
    }

    companion object {
        /** 用默认密钥与向量做出服务器那样的密文 */
        fun encrypt(json: String): String {
            // Key and IV are each 16 ASCII bytes, giving AES-128 and the 16-byte IV that CBC
            // needs; the helper must use the same pair for the envelope check to pass.
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(
                Cipher.ENCRYPT_MODE,
                SecretKeySpec("nom-dev-aes-key!".toByteArray(), "AES"),
                IvParameterSpec("nom-dev-aes-iv!!".toByteArray())
            )
            // PKCS5 padding rounds the UTF-8 bytes up to whole 16-byte blocks before Base64
            // encoding.
            return Base64.getEncoder().encodeToString(cipher.doFinal(json.toByteArray(Charsets.UTF_8)))
        }
    }
}
