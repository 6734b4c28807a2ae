/*
 * Builds activity, service and broadcast PendingIntents with a mutability flag always added, and
 * on API 34 and later pins an implicit Intent to the app's own package before creating it. Each
 * builder ORs the caller's flags with getMutableFlag or getImmutableFlag, so the mutable argument,
 * not the flags argument, decides mutability. Any exception during creation is logged and turned
 * into a null result, which safeSend and isValid both accept. The builders change the passed
 * Intent in place, so the caller's Intent keeps the package set afterwards.
 */
package com.zalletix.nom.utils

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

object PendingIntentCompat {

    private const val TAG = "PendingIntentCompat"

    /**
     * 获取兼容的PendingIntent标志
     * Android 12+ 需要指定 FLAG_IMMUTABLE 或 FLAG_MUTABLE
     */

    fun getImmutableFlag(): Int {
        // Returns FLAG_IMMUTABLE on every API level with no version check, unlike getMutableFlag.
        return PendingIntent.FLAG_IMMUTABLE
    }

    fun getMutableFlag(): Int {
        // S is API 31; below it the value 0 adds no bits when ORed, so flags = FLAG_UPDATE_CURRENT
        // with mutable = true on API 30 yields just FLAG_UPDATE_CURRENT.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_MUTABLE
        } else {
            0 // Android 11 及以下默认为可变
        }
    }

    /**
     * 创建兼容的PendingIntent - Activity
     */
    fun getActivity(
        context: Context,
        requestCode: Int,
        intent: Intent,
        flags: Int = 0,
        mutable: Boolean = false
    ): PendingIntent? {
        return try {
            // With flags = FLAG_UPDATE_CURRENT and mutable = false, the result is
            // FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE.
            val flagValue = flags or if (mutable) getMutableFlag() else getImmutableFlag()
            
            // Android 14+ 需要为PendingIntent指定目标
            if (Build.VERSION.SDK_INT >= 34 && intent.component == null && intent.getPackage() == null) {
                Log.w(TAG, "Converting implicit intent to explicit for Android 14+ compatibility")
                intent.setPackage(context.packageName)
            }
            
            // If the platform call throws, the catch below returns null instead of propagating.
            PendingIntent.getActivity(context, requestCode, intent, flagValue)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to create Activity PendingIntent", e)
            null
        }
    }

    /**
     * 创建兼容的PendingIntent - Service
     */
    fun getService(
        context: Context,
        requestCode: Int,
        intent: Intent,
        flags: Int = 0,
        mutable: Boolean = false
    ): PendingIntent? {
        return try {
            val flagValue = flags or if (mutable) getMutableFlag() else getImmutableFlag()
            
            // Android 14+ 需要为PendingIntent指定目标
            if (Build.VERSION.SDK_INT >= 34 && intent.component == null && intent.getPackage() == null) {
                // Same package pinning as getActivity, but no warning is logged here.
                intent.setPackage(context.packageName)
            }
            
            PendingIntent.getService(context, requestCode, intent, flagValue)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to create Service PendingIntent", e)
            null
        }
    }

    /**
     * 创建兼容的PendingIntent - Broadcast
     */
    fun getBroadcast(
        context: Context,
        requestCode: Int,
        intent: Intent,
        flags: Int = 0,
        mutable: Boolean = false
    ): PendingIntent? {
        return try {
            val flagValue = flags or if (mutable) getMutableFlag() else getImmutableFlag()
            
            // Android 14+ 需要为PendingIntent指定目标
            if (Build.VERSION.SDK_INT >= 34 && intent.component == null && intent.getPackage() == null) {
                intent.setPackage(context.packageName)
            }
            
            // Broadcast creation shares the flag and package handling of the other two builders.
            PendingIntent.getBroadcast(context, requestCode, intent, flagValue)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to create Broadcast PendingIntent", e)
            null
        }
    }

    /**
     * 安全地发送PendingIntent
     */
    fun safeSend(pendingIntent: PendingIntent?, context: Context? = null): Boolean {
        // Returns true only when send() completes without throwing; a null argument, a canceled
        // PendingIntent or any other exception all give false. The context parameter is not read.
        return try {
            if (pendingIntent == null) {
                Log.w(TAG, "PendingIntent is null, cannot send")
                return false
            }
            
            pendingIntent.send()
            true
        } catch (e: PendingIntent.CanceledException) {
            Log.w(TAG, "PendingIntent was canceled", e)
            false
        } catch (e: Exception) {
            Log.e(TAG, "Failed to send PendingIntent", e)
            false
        }
    }

    /**
     * 验证PendingIntent是否有效
     */
    fun isValid(pendingIntent: PendingIntent?): Boolean {
        // Only checks for null; it does not ask whether the PendingIntent has been canceled.
        return pendingIntent != null
    }

    /**
     * 创建安全的Intent（确保Android 14+兼容性）
     */
    fun createSafeIntent(
        context: Context,
        action: String? = null
    ): Intent {
        // A null action yields an Intent with no action; the package is always set, so the
        // builders' API 34 conversion never triggers for these Intents.
        return Intent(action).apply {
            // 确保Intent有明确的目标包名
            setPackage(context.packageName)
        }
    }

    /**
     * 检查当前Android版本是否需要特殊处理
     */
    fun requiresSpecialHandling(): Boolean {
        // UPSIDE_DOWN_CAKE is API 34, the same threshold the builders test as a literal.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE // Android 14+
    }

    /**
     * 获取推荐的PendingIntent标志组合
     */
    fun getRecommendedFlags(
        updateCurrent: Boolean = false,
        mutable: Boolean = false
    ): Int {
        // Starting from the mutability flag, e.g. updateCurrent = true and mutable = false gives
        // FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT.
        var flags = if (mutable) getMutableFlag() else getImmutableFlag()
        
        if (updateCurrent) {
            flags = flags or PendingIntent.FLAG_UPDATE_CURRENT
        }
        
        return flags
    }

    /**
     * 调试PendingIntent信息
     */
    fun logDebugInfo(context: Context) {
        Log.d(TAG, "PendingIntent Compatibility Info:")
        Log.d(TAG, "Android Version: ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})")
        Log.d(TAG, "Requires Special Handling: ${requiresSpecialHandling()}")
        Log.d(TAG, "Immutable Flag: ${getImmutableFlag()}")
        // Prints 0 on devices below API 31, matching getMutableFlag.
        Log.d(TAG, "Mutable Flag: ${getMutableFlag()}")
        Log.d(TAG, "Package Name: ${context.packageName}")
    }
}
