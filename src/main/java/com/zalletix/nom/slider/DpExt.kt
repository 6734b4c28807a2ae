package com.zalletix.nom.slider

import android.content.res.Resources

/**
 * dp 转 px（按系统屏幕密度，四舍五入）
 */
fun Int.getDp(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
