/*
 * Exposes a process-wide casting facade that forwards every control call to the DLNACastManager
 * singleton and relays its callbacks to one replaceable listener. initialize registers an adapter
 * whose callbacks read castStateListener only when they fire. Because of that,
 * setCastStateListener may run before or after initialize, and a later replacement takes effect at
 * once. cleanup releases the DLNA manager and drops the listener.
 */
package com.zalletix.nom.utils

import android.content.Context
import android.util.Log

/**
 * 电视投屏管理器 - 使用DLNA投屏实现
 */
class CastManager private constructor() {

    companion object {
        private const val TAG = "CastManager"

        /**
         * Volatile together with the second null check inside synchronized makes concurrent first
         * callers share one instance.
         */
        @Volatile
        private var INSTANCE: CastManager? = null

        fun getInstance(): CastManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: CastManager().also { INSTANCE = it }
            }
        }
    }

    // 投屏状态监听器
    private var castStateListener: CastStateListener? = null

    // DLNA投屏管理器
    private val dlnaCastManager = DLNACastManager.getInstance()

    /**
     * This interface mirrors the DLNA listener's three callbacks, so callers implement it instead
     * of DLNACastManager's own listener.
     */
    interface CastStateListener {
        fun onCastStateChanged(isConnected: Boolean)
        fun onCastError(error: String)
        fun onDevicesFound(devices: List<DLNACastManager.DLNADevice>)
    }

    /**
     * 初始化DLNA投屏
     */
    fun initialize(context: Context) {
        try {
            // 初始化DLNA投屏管理器
            dlnaCastManager.initialize(context)

            // 设置监听器
            dlnaCastManager.setCastStateListener(object : DLNACastManager.CastStateListener {
                override fun onCastStateChanged(isConnected: Boolean) {
                    castStateListener?.onCastStateChanged(isConnected)
                }

                override fun onCastError(error: String) {
                    castStateListener?.onCastError(error)
                }

                override fun onDevicesFound(devices: List<DLNACastManager.DLNADevice>) {
                    castStateListener?.onDevicesFound(devices)
                }
            })

            Log.d(TAG, "DLNA投屏管理器初始化成功")

        } catch (e: Exception) {
            Log.e(TAG, "DLNA投屏管理器初始化失败", e)
            // This error reaches a listener only if one was set before initialize was called.
            castStateListener?.onCastError("投屏功能初始化失败: ${e.message}")
        }
    }

    /**
     * 设置投屏状态监听器
     */
    fun setCastStateListener(listener: CastStateListener?) {
        // Passing null silences all forwarded callbacks without unregistering the adapter.
        this.castStateListener = listener
    }

    /**
     * 检查是否已连接到投屏设备
     */
    fun isConnected(): Boolean {
        return dlnaCastManager.isConnected()
    }

    /**
     * 获取当前连接的设备名称
     */
    fun getConnectedDeviceName(): String? {
        return dlnaCastManager.getConnectedDeviceName()
    }

    /**
     * 连接到DLNA设备
     */
    fun connectToDevice(device: DLNACastManager.DLNADevice) {
        dlnaCastManager.connectToDevice(device)
    }

    /**
     * 断开DLNA设备连接
     */
    fun disconnect() {
        dlnaCastManager.disconnect()
    }

    /**
     * 投屏视频到DLNA设备
     */
    fun castVideo(
        videoUrl: String,
        title: String,
        subtitle: String = "",
        imageUrl: String = "",
        position: Long = 0
    ) {
        dlnaCastManager.castVideo(videoUrl, title, subtitle, imageUrl, position)
    }

    /**
     * 停止DLNA投屏
     */
    fun stopCasting() {
        dlnaCastManager.stopCasting()
    }

    /**
     * 搜索DLNA设备
     */
    fun searchForDevices() {
        dlnaCastManager.searchForDevices()
    }

    /**
     * 释放资源
     */
    fun cleanup() {
        // Once the listener is cleared, any callback the adapter receives later is dropped by its
        // null-safe calls.
        dlnaCastManager.release()
        castStateListener = null
    }
}
