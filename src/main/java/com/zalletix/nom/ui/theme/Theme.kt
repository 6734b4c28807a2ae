/*
 * Wraps Compose content in MaterialTheme with a light scheme whose primary and secondary share one
 * color; every other role keeps the lightColorScheme defaults.
 */
package com.zalletix.nom.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// 与 View 主题 Theme.Xinjieappyings 相同的主色
private val AppColorScheme = lightColorScheme(
    primary = Color(0xFFFF6B35),
    secondary = Color(0xFFFF6B35)
)

/**
 * 应用的 Compose 主题
 */
@Composable
fun XinjieappyingsTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = AppColorScheme, content = content)
}
