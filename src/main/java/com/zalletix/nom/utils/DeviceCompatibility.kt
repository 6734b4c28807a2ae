/*
 * Detects the device vendor from Build fields and moves view and window changes onto the main
 * thread, logging exceptions instead of throwing them. runOnMainThread is the hub: the view,
 * visibility, screen-on and system-UI helpers all route their work through it. It runs the action
 * at once on the main thread and otherwise posts it to a Handler on the main Looper. getDeviceInfo
 * and applyDeviceSpecificFixes test the vendor predicates in the same order, and the first match
 * wins. Null activities, views or parents make the helpers do nothing.
 */
package com.zalletix.nom.utils

import android.app.Activity
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

object DeviceCompatibility {
    private const val TAG = "DeviceCompatibility"

    /**
     * Each vendor predicate tests Build.MANUFACTURER and Build.BRAND for whole-string equality
     * ignoring case; the first two also accept a second brand string.
     */
    fun isXiaomiDevice(): Boolean {
        return Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true) ||
                Build.BRAND.equals("Xiaomi", ignoreCase = true) ||
                Build.BRAND.equals("Redmi", ignoreCase = true)
    }

    fun isHuaweiDevice(): Boolean {
        return Build.MANUFACTURER.equals("HUAWEI", ignoreCase = true) ||
                Build.BRAND.equals("HUAWEI", ignoreCase = true) ||
                Build.BRAND.equals("HONOR", ignoreCase = true)
    }

    fun isOppoDevice(): Boolean {
        return Build.MANUFACTURER.equals("OPPO", ignoreCase = true) ||
                Build.BRAND.equals("OPPO", ignoreCase = true)
    }

    fun isVivoDevice(): Boolean {
        return Build.MANUFACTURER.equals("vivo", ignoreCase = true) ||
                Build.BRAND.equals("vivo", ignoreCase = true)
    }

    /**
     * Because it is bound to the main Looper explicitly, this handler delivers to the main thread
     * whichever thread first touches the object.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    fun runOnMainThread(action: () -> Unit) {
        try {
            // From another thread the action is only queued, so this returns before it runs and
            // the catch below sees only errors raised while queuing.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                action()
            } else {
                mainHandler.post(action)
            }
        } catch (e: Exception) {
            Log.w(TAG, "Failed to run on main thread", e)
        }
    }

    fun postDelayed(delayMillis: Long, action: () -> Unit) {
        try {
            // Always queued, even on the main thread with a delay of 0, so the action runs after
            // the current message finishes.
            mainHandler.postDelayed(action, delayMillis)
        } catch (e: Exception) {
            Log.w(TAG, "Failed to post delayed action", e)
        }
    }

    fun safeRemoveView(parent: ViewGroup?, child: View?) {
        try {
            runOnMainThread {
                // The checks run inside the action, so removal happens only if the child still
                // belongs to this exact parent when the action runs.
                if (parent != null && child != null && child.parent == parent) {
                    parent.removeView(child)
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "Failed to remove view safely", e)
        }
    }

    fun safeAddView(parent: ViewGroup?, child: View?, params: ViewGroup.LayoutParams? = null) {
        try {
            runOnMainThread {
                // Requiring a parentless child avoids the IllegalStateException addView throws for
                // a view that already has a parent; without params the parent's default layout
                // params apply.
                if (parent != null && child != null && child.parent == null) {
                    if (params != null) {
                        parent.addView(child, params)
                    } else {
                        parent.addView(child)
                    }
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "Failed to add view safely", e)
        }
    }

    fun safeSetVisibility(view: View?, visibility: Int) {
        try {
            runOnMainThread {
                view?.visibility = visibility
            }
        } catch (e: Exception) {
            Log.w(TAG, "Failed to set visibility safely", e)
        }
    }

    fun safeSetKeepScreenOn(activity: Activity?, keepOn: Boolean) {
        try {
            // A null activity posts nothing; otherwise the keep-screen-on flag is added or cleared
            // on this activity's window.
            activity?.let {
                runOnMainThread {
                    if (keepOn) {
                        it.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    } else {
                        it.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    }
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "Failed to set keep screen on", e)
        }
    }

    fun safeHideSystemUI(activity: Activity?) {
        try {
            activity?.let {
                runOnMainThread {
                    // IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide again,
                    // and the LAYOUT flags keep content laid out full screen so it does not shift
                    // when bars appear.
                    it.window.decorView.systemUiVisibility = (
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                            )
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "Failed to hide system UI", e)
        }
    }

    fun safeShowSystemUI(activity: Activity?) {
        try {
            activity?.let {
                runOnMainThread {
                    // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every flag safeHideSystemUI set,
                    // the layout flags included.
                    it.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "Failed to show system UI", e)
        }
    }

    fun isActivityValid(activity: Activity?): Boolean {
        return try {
            // Null, finishing or destroyed all count as invalid; the && chain stops at null before
            // any property is read.
            activity != null && !activity.isFinishing && !activity.isDestroyed
        } catch (e: Exception) {
            Log.w(TAG, "Failed to check activity validity", e)
            false
        }
    }

    fun getDeviceInfo(): String {
        return try {
            buildString {
                appendLine("Device: ${Build.MODEL}")
                appendLine("Manufacturer: ${Build.MANUFACTURER}")
                appendLine("Brand: ${Build.BRAND}")
                appendLine("Android: ${Build.VERSION.RELEASE}")
                appendLine("API Level: ${Build.VERSION.SDK_INT}")
                // The last line comes from the first matching vendor predicate, with a generic
                // line when none match.
                if (isXiaomiDevice()) appendLine("ROM: MIUI (Xiaomi)")
                else if (isHuaweiDevice()) appendLine("ROM: EMUI (Huawei)")
                else if (isOppoDevice()) appendLine("ROM: ColorOS (OPPO)")
                else if (isVivoDevice()) appendLine("ROM: FunTouch OS (vivo)")
                else appendLine("ROM: Stock Android")
            }
        } catch (e: Exception) {
            "Device info unavailable: ${e.message}"
        }
    }

    fun applyDeviceSpecificFixes(activity: Activity?) {
        // A device matching no predicate falls through the when with no action.
        if (activity == null) return
        try {
            when {
                isXiaomiDevice() -> applyXiaomiFixes(activity)
                isHuaweiDevice() -> applyHuaweiFixes(activity)
                isOppoDevice() -> applyOppoFixes(activity)
                isVivoDevice() -> applyVivoFixes(activity)
            }
        } catch (e: Exception) {
            Log.w(TAG, "Failed to apply device specific fixes", e)
        }
    }

    /**
     * Each vendor routine is reached only through applyDeviceSpecificFixes, with a non-null
     * activity, and logs at debug level inside its own try.
     */
    private fun applyXiaomiFixes(activity: Activity) {
        try {
            Log.d(TAG, "Applying Xiaomi device fixes")
        } catch (e: Exception) {
            Log.w(TAG, "Failed to apply Xiaomi fixes", e)
        }
    }

    private fun applyHuaweiFixes(activity: Activity) {
        try {
            Log.d(TAG, "Applying Huawei device fixes")
        } catch (e: Exception) {
            Log.w(TAG, "Failed to apply Huawei fixes", e)
        }
    }

    private fun applyOppoFixes(activity: Activity) {
        try {
            Log.d(TAG, "Applying OPPO device fixes")
        } catch (e: Exception) {
            Log.w(TAG, "Failed to apply OPPO fixes", e)
        }
    }

    private fun applyVivoFixes(activity: Activity) {
        try {
            Log.d(TAG, "Applying vivo device fixes")
        } catch (e: Exception) {
            Log.w(TAG, "Failed to apply vivo fixes", e)
        }
    }

}
