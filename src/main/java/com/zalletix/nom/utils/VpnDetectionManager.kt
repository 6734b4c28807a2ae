/*
 * Runs a repeating VPN check on a background coroutine and passes each result to registered
 * listeners. One instance per process is built lazily from the application context. initialize and
 * updateSettings read the on/off flag from ConfigManager, then start or stop the loop. Each pass
 * calls VpnDetector.detectVpn, stores the check time in private preferences, then switches to the
 * main thread to notify listeners and branch on the configured action. The running flag and job
 * are shared by the loop, start and stop, and destroy stops the loop and drops every listener.
 */
package com.zalletix.nom.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import java.io.Serializable
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * VPN检测管理器
 * 负责管理VPN检测的生命周期、定时检测和事件处理
 */
class VpnDetectionManager private constructor(private val context: Context) {

    companion object {
        private const val TAG = "VpnDetectionManager"
        private const val PREFS_NAME = "vpn_detection_prefs"
        private const val KEY_VPN_DETECTION_ENABLED = "vpn_detection_enabled"
        private const val KEY_CHECK_INTERVAL = "check_interval"
        private const val KEY_LAST_CHECK_TIME = "last_check_time"
        private const val KEY_ACTION_ON_DETECTION = "action_on_detection"

        @Volatile
        private var INSTANCE: VpnDetectionManager? = null

        /**
         * Double-checked locking on the volatile field yields one instance; once it exists, the
         * context passed to later calls is ignored, and only the application context is ever kept.
         */
        fun getInstance(context: Context): VpnDetectionManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: VpnDetectionManager(context.applicationContext).also { INSTANCE = it }
            }
        }
    }

    /**
     * VPN检测动作
     */
    enum class VpnDetectionAction : Serializable {
        NONE,           // 无动作，仅记录
        WARN,           // 警告用户
        BLOCK_CONTENT,  // 阻止内容访问
        EXIT_APP        // 退出应用
    }

    /**
     * VPN检测设置
     */
    data class VpnDetectionSettings(
        val enabled: Boolean,
        val checkInterval: Long = 30000L, // 默认30秒检测一次
        val action: VpnDetectionAction = VpnDetectionAction.EXIT_APP,
        val showWarningDialog: Boolean = false,
        val allowUserDisable: Boolean = false,
        val detectionConfig: VpnDetector.VpnDetectionConfig = VpnDetector.VpnDetectionConfig(
            enableIpAddressCheck = true,
            enableDnsCheck = false,
            timeoutMs = 2000L
        )
    )

    /**
     * Only the last check time is written here, and getLastCheckTime reads it back.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private var detectionJob: Job? = null
    /**
     * Keeps a second start from launching a parallel loop; the loop also reads it, so clearing it
     * ends the loop at its next turn.
     */
    private val isDetectionRunning = AtomicBoolean(false)

    // 当前设置
    private var currentSettings: VpnDetectionSettings = VpnDetectionSettings(
        enabled = false,
        checkInterval = 30000L,
        action = VpnDetectionAction.EXIT_APP,
        showWarningDialog = false,
        allowUserDisable = false,
        detectionConfig = VpnDetector.VpnDetectionConfig(
            enableIpAddressCheck = true,
            enableDnsCheck = false,
            timeoutMs = 2000L
        )
    )

    /**
     * VPN检测回调接口
     */
    interface VpnDetectionCallback {
        fun onVpnDetected(result: VpnDetector.VpnDetectionResult)
        fun onVpnCheckCompleted(result: VpnDetector.VpnDetectionResult)
        fun onDetectionError(error: Throwable)
    }

    /**
     * Listeners are called in the order they were added; adding one twice makes it fire twice, and
     * remove drops only the first match.
     */
    private val detectionCallbacks = mutableListOf<VpnDetectionCallback>()

    /**
     * 初始化VPN检测管理器
     */
    fun initialize() {
        Log.d(TAG, "初始化VPN检测管理器")

        // 从配置管理器加载设置
        currentSettings = VpnDetectionSettings(
            enabled = ConfigManager.isVpnDetectionEnabled()
        )

        Log.d(TAG, "VPN检测初始状态: ${currentSettings.enabled}")

        // Only enabled comes from ConfigManager; the 30000 ms interval, EXIT_APP and the detector
        // config are the data class defaults.
        if (currentSettings.enabled) {
            Log.d(TAG, "VPN检测已启用，开始检测")
            startPeriodicDetection()
        } else {
            Log.d(TAG, "VPN检测已禁用，跳过检测")
        }
    }

    /**
     * 更新设置
     */
    fun updateSettings() {
        val oldEnabled = currentSettings.enabled
        val newEnabled = ConfigManager.isVpnDetectionEnabled()

        // The whole settings object is replaced, so every field except enabled goes back to its
        // default.
        currentSettings = VpnDetectionSettings(enabled = newEnabled)

        Log.d(TAG, "VPN检测设置已更新 - 之前状态: $oldEnabled, 当前状态: $newEnabled")

        // Start or stop happens only when the flag flips, so an enabled manager whose loop was
        // stopped by EXIT_APP is not restarted by an unchanged flag.
        if (oldEnabled != newEnabled) {
            if (newEnabled) {
                Log.d(TAG, "VPN检测已启用，开始检测")
                startPeriodicDetection()
            } else {
                Log.d(TAG, "VPN检测已禁用，停止检测")
                stopPeriodicDetection()
            }
        } else {
            Log.d(TAG, "VPN检测状态未变化，保持当前状态")
        }
    }

    /**
     * 启动定期VPN检测
     */
    fun startPeriodicDetection() {
        if (!currentSettings.enabled) {
            Log.d(TAG, "VPN检测已禁用，跳过检测")
            return
        }

        // Calling again while the loop runs is a no-op; stopPeriodicDetection must run first.
        if (isDetectionRunning.get()) {
            Log.d(TAG, "VPN检测已在运行中")
            return
        }

        Log.d(TAG, "开始周期性VPN检测，间隔: ${currentSettings.checkInterval}ms")

        isDetectionRunning.set(true)
        // A fresh scope is created on each start and is not tied to any lifecycle; the job is kept
        // so stop can cancel it.
        detectionJob = CoroutineScope(Dispatchers.IO).launch {
            // Both conditions are re-read each pass, so an updateSettings that disables detection
            // ends the loop after the current delay.
            while (isDetectionRunning.get() && currentSettings.enabled) {
                try {
                    performVpnDetection()
                    delay(currentSettings.checkInterval)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // Errors that reach this catch are reported on the IO thread, unlike the
                    // main-thread reports in performVpnDetection.
                    Log.e(TAG, "VPN检测过程中发生错误", e)
                    notifyDetectionError(e)
                    // 发生错误后等待一个检测间隔再重试
                    delay(currentSettings.checkInterval)
                }
            }
        }
    }

    /**
     * 停止定期VPN检测
     */
    fun stopPeriodicDetection() {
        Log.d(TAG, "停止周期性VPN检测")

        // The flag is cleared and the job dropped, so a later startPeriodicDetection launches a
        // new loop.
        isDetectionRunning.set(false)
        detectionJob?.cancel()
        detectionJob = null
    }

    /**
     * 手动执行一次VPN检测
     */
    suspend fun performSingleDetection(): VpnDetector.VpnDetectionResult {
        // Runs outside the loop on the caller's dispatcher: no timestamp is stored, no listener is
        // told and no action runs.
        return VpnDetector.detectVpn(context, currentSettings.detectionConfig)
    }

    /**
     * 执行VPN检测
     */
    private suspend fun performVpnDetection() {
        try {
            // The time is stored only after detectVpn returns; if it throws, the previous
            // timestamp stays.
            val result = VpnDetector.detectVpn(context, currentSettings.detectionConfig)

            // 保存检测时间
            prefs.edit().putLong(KEY_LAST_CHECK_TIME, System.currentTimeMillis()).apply()

            // For each check, listeners get onVpnCheckCompleted first and then onVpnDetected if
            // VPN was found, all on the main thread.
            withContext(Dispatchers.Main) {
                notifyDetectionCompleted(result)

                if (result.isVpnDetected) {
                    Log.w(TAG, "检测到VPN连接: ${result.detectionMethods}, 置信度: ${result.confidence}")
                    notifyVpnDetected(result)

                    // 根据设置执行相应动作
                    handleVpnDetection(result)
                } else {
                    Log.d(TAG, "未检测到VPN连接")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "VPN检测失败", e)
            withContext(Dispatchers.Main) {
                notifyDetectionError(e)
            }
        }
    }

    /**
     * 处理VPN检测结果
     */
    private fun handleVpnDetection(result: VpnDetector.VpnDetectionResult) {
        // Only EXIT_APP changes state here; the other branches just log, and nothing in this
        // method ends the process.
        when (currentSettings.action) {
            VpnDetectionAction.NONE -> {
                Log.d(TAG, "检测到VPN但不执行任何动作")
            }
            VpnDetectionAction.WARN -> {
                Log.d(TAG, "检测到VPN，显示警告")
            }
            VpnDetectionAction.BLOCK_CONTENT -> {
                Log.d(TAG, "检测到VPN，阻止内容访问")
            }
            VpnDetectionAction.EXIT_APP -> {
                Log.w(TAG, "检测到VPN，应用将退出")
                // With default settings, the first positive result ends the loop, and it stays off
                // until the enabled flag changes or start is called again.
                stopPeriodicDetection()
            }
        }
    }

    /**
     * 快速检查是否有VPN连接
     */
    fun quickVpnCheck(): Boolean {
        // Delegates directly to VpnDetector, with no timestamp and no listener calls.
        return VpnDetector.quickVpnCheck(context)
    }

    /**
     * 添加检测回调
     */
    fun addDetectionCallback(callback: VpnDetectionCallback) {
        detectionCallbacks.add(callback)
    }

    /**
     * 移除检测回调
     */
    fun removeDetectionCallback(callback: VpnDetectionCallback) {
        detectionCallbacks.remove(callback)
    }

    /**
     * 通知检测到VPN
     */
    private fun notifyVpnDetected(result: VpnDetector.VpnDetectionResult) {
        // Each listener runs in its own try, so one that throws does not keep the rest from being
        // called.
        detectionCallbacks.forEach { callback ->
            try {
                callback.onVpnDetected(result)
            } catch (e: Exception) {
                Log.e(TAG, "VPN检测回调执行失败", e)
            }
        }
    }

    /**
     * 通知检测完成
     */
    private fun notifyDetectionCompleted(result: VpnDetector.VpnDetectionResult) {
        detectionCallbacks.forEach { callback ->
            try {
                callback.onVpnCheckCompleted(result)
            } catch (e: Exception) {
                Log.e(TAG, "VPN检测完成回调执行失败", e)
            }
        }
    }

    /**
     * 通知检测错误
     */
    private fun notifyDetectionError(error: Throwable) {
        detectionCallbacks.forEach { callback ->
            try {
                callback.onDetectionError(error)
            } catch (e: Exception) {
                Log.e(TAG, "VPN检测错误回调执行失败", e)
            }
        }
    }

    /**
     * 获取当前设置
     */
    fun getCurrentSettings(): VpnDetectionSettings {
        return currentSettings
    }

    /**
     * 获取最后检测时间
     */
    fun getLastCheckTime(): Long {
        // Returns 0 if no loop pass has ever stored a time.
        return prefs.getLong(KEY_LAST_CHECK_TIME, 0L)
    }

    /**
     * 检查是否正在检测
     */
    fun isDetectionRunning(): Boolean {
        // True from start until stop, including during the waits between checks.
        return isDetectionRunning.get()
    }

    /**
     * 销毁管理器
     */
    fun destroy() {
        Log.d(TAG, "销毁VPN检测管理器")
        // The singleton itself stays in INSTANCE, so getInstance later returns this same stopped
        // object, and listeners must be added again.
        stopPeriodicDetection()
        detectionCallbacks.clear()
    }
}
