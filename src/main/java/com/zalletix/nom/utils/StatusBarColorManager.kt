package com.zalletix.nom.utils

import android.os.Build

/**
 * 状态栏颜色相关的系统信息
 */
object StatusBarColorManager {

    /**
     * 返回用于日志的系统信息
     */
    fun getSystemInfo(): String =
        "SDK=${Build.VERSION.SDK_INT}, 厂商=${Build.MANUFACTURER}, 型号=${Build.MODEL}, 边到边=${Build.VERSION.SDK_INT >= 35}"
}
