/*
 * Checks SensitiveWordFilter.validateContent on blank, over-long, listed and normal text. It also
 * checks that a two-letter word is matched only when it is not embedded in an English word.
 */
package com.zalletix.nom.utils

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** 评论内容检查：空白、超长、敏感词、正常文本 */
@RunWith(RobolectricTestRunner::class)
class SensitiveWordFilterTest {

    @Test
    fun validateContentRefusesBlankLongAndListedWords() {
        val blank = SensitiveWordFilter.validateContent("   ")
        assertFalse(blank.isValid)
        assertEquals("内容不能为空", blank.message)

        val long = SensitiveWordFilter.validateContent("好".repeat(501))
        assertFalse(long.isValid)
        assertEquals("内容长度不能超过500个字符", long.message)
        // The "danmaku" type applies a 100-character limit instead of the default 500.
        assertTrue(SensitiveWordFilter.validateContent("好".repeat(101), "danmaku").message.contains("100"))

        val listed = SensitiveWordFilter.validateContent("这部剧太垃圾了")
        assertFalse(listed.isValid)
        assertTrue(listed.message.contains("垃圾"))

        assertTrue(SensitiveWordFilter.validateContent("这部剧很好看").isValid)
    }

    @Test
    fun twoLetterWordsCountOnlyOnTheirOwn() {
        // "husband" contains the letters "sb" inside a longer word and must still pass.
        assertTrue(SensitiveWordFilter.validateContent("I have watched it with my husband").isValid)
        assertFalse(SensitiveWordFilter.validateContent("这是AV吗").isValid)
        assertFalse(SensitiveWordFilter.validateContent("you are sb").isValid)
    }
}
