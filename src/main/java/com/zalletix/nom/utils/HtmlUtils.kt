/*
 * Converts HTML to plain text, with an option to keep line breaks at break tags and at the ends of
 * blocks.
 */
package com.zalletix.nom.utils

import android.text.Html

/**
 * HTML 文本处理工具
 */
object HtmlUtils {

    /**
     * 去掉 HTML 标签与实体，得到纯文本
     */
    fun removeHtmlTags(html: String?): String {
        if (html.isNullOrEmpty()) return ""
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim()
    }

    /**
     * 把 HTML 转成保留段落换行的纯文本
     */
    fun htmlToFormattedText(html: String): String {
        // Raw newlines collapse like any other whitespace when HTML is parsed, so break points are
        // turned into <br> first; for example, "x<br/>y</li>" ends up as "x\ny".
        val withBreaks = html
            .replace(Regex("(?i)<br\\s*/?>"), "\n")
            .replace(Regex("(?i)</(p|div|h[1-6]|li)>"), "\n")
        return removeHtmlTags(withBreaks.replace("\n", "<br>"))
    }
}
