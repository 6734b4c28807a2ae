/*
 * Inspects an EditText's colours and either logs them or returns them as text. testInputTextColors
 * logs the view's id, current text colour, hint colour and background type, installs a focus
 * listener, then passes the text colour to checkReadability. validateThemeCompatibility reads the
 * text and hint colour state lists for three single states. generateColorReport gathers the same
 * facts into one string. The brightness formula and its 0.2 and 0.8 thresholds appear in two
 * places, so both must change together.
 */
package com.zalletix.nom.utils

import android.content.Context
import android.util.Log
import android.widget.EditText

/**
 * 输入框测试工具类
 */
object InputTestHelper {

    private const val TAG = "InputTestHelper"

    /**
     * 测试输入框文字颜色修改
     * @param context Context
     * @param editText 要测试的输入框
     */
    fun testInputTextColors(context: Context, editText: EditText) {
        // getResourceEntryName throws when the view has no id or its id is not a resource; the
        // catch below then logs the error and skips every later step, including the focus
        // listener.
        try {
            Log.d(TAG, "=== 输入框颜色测试 ===")

            // 1. 获取输入框ID
            val viewId = context.resources.getResourceEntryName(editText.id)
            Log.d(TAG, "输入框ID: $viewId")

            // 2. 获取当前文字颜色
            val currentTextColor = editText.currentTextColor
            // Colours are ARGB ints, so opaque black 0xFF000000 prints as FF000000; toHexString
            // drops leading zeros, so a colour with alpha 0 prints with fewer than eight digits.
            val currentTextColorHex = Integer.toHexString(currentTextColor).uppercase()
            Log.d(TAG, "当前文字颜色: #$currentTextColorHex")

            // 3. 获取提示文字颜色
            val hintColor = editText.hintTextColors
            if (hintColor != null) {
                val hintColorHex = Integer.toHexString(hintColor.defaultColor).uppercase()
                Log.d(TAG, "提示文字颜色: #$hintColorHex")
            }

            // 4. 获取背景信息
            val backgroundDrawable = editText.background
            // A view without a background logs the text null here.
            val backgroundClass = backgroundDrawable?.javaClass?.simpleName
            Log.d(TAG, "背景类型: $backgroundClass")

            // 5. 测试焦点变化
            editText.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // The listener replaces any focus listener the view already had and stays
                    // installed after this method returns, logging on each later focus change.
                    val focusedColorHex = Integer.toHexString(editText.currentTextColor).uppercase()
                    Log.d(TAG, "获得焦点时文字颜色: #$focusedColorHex")
                } else {
                    val unfocusedColorHex = Integer.toHexString(editText.currentTextColor).uppercase()
                    Log.d(TAG, "失去焦点时文字颜色: #$unfocusedColorHex")
                }
            }

            // 6. 计算文字可读性
            checkReadability(currentTextColor)

        } catch (e: Exception) {
            Log.e(TAG, "测试输入框颜色时出错", e)
        }
    }

    /**
     * 检查文字可读性
     * @param textColor 文字颜色
     */
    private fun checkReadability(textColor: Int) {
        // 计算文字亮度 (使用ITU-R BT.601加权系数)
        val red = textColor shr 16 and 0xFF
        // shr and and are infix functions of equal precedence applied left to right, so this reads
        // (textColor shr 8) and 0xFF; the alpha byte is ignored. For 0xFF808080 each channel is
        // 128.
        val green = textColor shr 8 and 0xFF
        val blue = textColor and 0xFF

        // 计算相对亮度
        val brightness = (red * 0.299 + green * 0.587 + blue * 0.114) / 255.0

        Log.d(TAG, "文字RGB: ($red, $green, $blue)")
        // The weights sum to 1, so brightness stays within 0..1; grey 128 gives 128/255 ≈ 0.50,
        // which falls in the middle branch. String.format uses the default locale, so the decimal
        // separator may be a comma.
        val brightnessStr = String.format("%.2f", brightness)
        Log.d(TAG, "文字亮度: $brightnessStr")

        // 根据亮度判断可读性
        when {
            // A value of exactly 0.2 or 0.8 falls through to the middle branch.
            brightness < 0.2 -> Log.d(TAG, "可读性评估: 深色文字，适合浅色背景 ✓")
            brightness > 0.8 -> Log.w(TAG, "可读性评估: 浅色文字，需要深色背景 ⚠️")
            else -> Log.d(TAG, "可读性评估: 中等亮度文字")
        }
    }

    /**
     * 验证主题兼容性
     * @param editText 要验证的输入框
     */
    fun validateThemeCompatibility(editText: EditText) {
        try {
            Log.d(TAG, "=== 主题兼容性验证 ===")

            // 获取不同状态下的颜色
            val states = listOf(
                "normal" to intArrayOf(),
                "focused" to intArrayOf(android.R.attr.state_focused),
                "selected" to intArrayOf(android.R.attr.state_selected)
            )

            // An empty state set matches only entries with no state requirements, and
            // getColorForState returns the list's default colour when nothing matches. Each state
            // is checked alone, so combinations such as focused plus selected are not reported.
            for ((stateName, stateSet) in states) {
                editText.textColors?.let { colorStateList ->
                    val color = colorStateList.getColorForState(stateSet, colorStateList.defaultColor)
                    val colorHex = Integer.toHexString(color).uppercase()
                    Log.d(TAG, "$stateName 状态文字颜色: #$colorHex")
                }

                editText.hintTextColors?.let { hintList ->
                    val hintColor = hintList.getColorForState(stateSet, hintList.defaultColor)
                    val hintColorHex = Integer.toHexString(hintColor).uppercase()
                    Log.d(TAG, "$stateName 状态提示颜色: #$hintColorHex")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "验证主题兼容性时出错", e)
        }
    }

    /**
     * 生成颜色测试报告
     * @param context Context
     * @param editText 要测试的输入框
     * @return 测试报告字符串
     */
    fun generateColorReport(context: Context, editText: EditText): String {
        // Any failure returns a message string instead of throwing, so callers get a String either
        // way; a null exception message shows up as the text null.
        return try {
            val sb = StringBuilder()
            sb.appendLine("=== 输入框颜色报告 ===")

            // 基本信息
            val viewId = context.resources.getResourceEntryName(editText.id)
            sb.appendLine("输入框ID: $viewId")

            // 颜色信息
            val textColorHex = Integer.toHexString(editText.currentTextColor).uppercase()
            sb.appendLine("当前文字颜色: #$textColorHex")

            editText.hintTextColors?.let { hintColor ->
                val hintColorHex = Integer.toHexString(hintColor.defaultColor).uppercase()
                sb.appendLine("提示文字颜色: #$hintColorHex")
            }

            // 背景信息
            val backgroundDrawable = editText.background
            val backgroundClass = backgroundDrawable?.javaClass?.simpleName
            sb.appendLine("背景类型: $backgroundClass")

            // 尺寸信息
            sb.appendLine("字体大小: ${editText.textSize}sp")
            sb.appendLine("内边距: left=${editText.paddingLeft}, right=${editText.paddingRight}")

            // 可读性信息
            val textColor = editText.currentTextColor
            val red = textColor shr 16 and 0xFF
            val green = textColor shr 8 and 0xFF
            val blue = textColor and 0xFF
            // This is the same formula and thresholds as checkReadability; keep the two in step.
            val brightness = (red * 0.299 + green * 0.587 + blue * 0.114) / 255.0
            val brightnessStr = String.format("%.2f", brightness)
            sb.appendLine("亮度值: $brightnessStr")
            sb.appendLine("可读性: " +
                when {
                    brightness < 0.2 -> "良好（深色文字）"
                    brightness > 0.8 -> "需要注意（浅色文字）"
                    else -> "中等"
                })

            sb.appendLine("=== 报告结束 ===")
            sb.toString()
        } catch (e: Exception) {
            "生成报告时出错: ${e.message}"
        }
    }
}
