/*
 * Shows a full-screen dialog whose WebView loads an HTML page from the app assets and connects it
 * to a rewarded video ad. When the page finishes loading, the dialog pushes the configured reward
 * duration into it and runs a check of the JavaScript bridge. The page then calls watchAd, cancel
 * or log on the "Android" object. Ad events are passed back into the page as window.on* calls, and
 * the final result goes to the listener set through setOnRewardVideoCompleteListener.
 */
package com.zalletix.nom.ui.components

import android.app.Dialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.ImageButton
import androidx.fragment.app.DialogFragment
import com.zalletix.nom.R
import com.zalletix.nom.utils.RewardVideoAdManager
import com.zalletix.nom.utils.SystemSettingsManager
import org.json.JSONObject

class RewardVideoHtmlDialog : DialogFragment() {
    
    private var webView: WebView? = null
    private var btnClose: ImageButton? = null
    /**
     * Stays null when the arguments carry no file name, and loadHtmlFile then falls back to
     * vip.html.
     */
    private var htmlFileName: String? = null
    /**
     * Receives true only from onRewardEarned, and false on cancel, skip, or a load or show
     * failure.
     */
    private var onRewardVideoCompleteListener: ((Boolean) -> Unit)? = null
    
    companion object {
        private const val TAG = "RewardVideoHtmlDialog"
        private const val ARG_HTML_FILE = "html_file"
        
        /**
         * The file name is kept in the fragment arguments so that it survives recreation; onCreate
         * reads it back.
         */
        fun newInstance(htmlFileName: String): RewardVideoHtmlDialog {
            val dialog = RewardVideoHtmlDialog()
            val args = Bundle()
            args.putString(ARG_HTML_FILE, htmlFileName)
            dialog.arguments = args
            return dialog
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is built, and onCreate comes before onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)
        
        arguments?.let { args ->
            htmlFileName = args.getString(ARG_HTML_FILE)
        }
        
        // Back press or an outside touch cancels the dialog, which goes through the cancel
        // listener set below to handleCancel.
        isCancelable = true
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_reward_video_html, container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        webView = view.findViewById(R.id.webView)
        btnClose = view.findViewById(R.id.btn_close)
        
        // The bridge and the onPageFinished hook must be in place before loading starts, or the
        // duration injection would never run.
        setupWebView()
        loadHtmlFile()
        
        btnClose?.setOnClickListener {
            Log.d(TAG, "用户点击关闭按钮")
            handleCancel()
        }

        // Dialog.dismiss does not fire this listener, so the dismiss in onRewardVideoComplete is
        // not reported as a cancel.
        dialog?.setOnCancelListener {
            Log.d(TAG, "对话框被取消")
            handleCancel()
        }
    }
    
    private fun setupWebView() {
        webView?.apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.allowFileAccess = true
            settings.allowContentAccess = true
            
            // 添加JavaScript接口
            addJavascriptInterface(WebAppInterface(), "Android")
            
            // 设置WebViewClient
            webViewClient = object : android.webkit.WebViewClient() {
                // This runs after every finished page load, so the injection and the bridge check
                // repeat if the page navigates.
                override fun onPageFinished(view: android.webkit.WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    Log.d(TAG, "HTML页面加载完成: $url")

                    // 注入奖励视频时长信息
                    injectRewardDuration()

                    // 测试HTML是否能调用Android接口
                    testAndroidInterface()
                }
            }
        }
    }
    
    private fun loadHtmlFile() {
        val fileName = htmlFileName ?: "vip.html"
        val fileUrl = "file:///android_asset/$fileName"
        Log.d(TAG, "加载HTML文件: $fileUrl")
        
        webView?.loadUrl(fileUrl)
    }
    
    /**
     * 注入激励视频奖励时长信息到HTML
     */
    private fun injectRewardDuration() {
        try {
            // 获取当前设置的激励视频奖励时长
            val durationMinutes = SystemSettingsManager.getRewardVideoAdFreeDuration()
            
            // 转换为小时和分钟显示格式
            val hours = durationMinutes / 60
            // For 90 minutes, hours is 1 and minutes is 30, giving "1小时30分钟". For 120 the text is
            // "2小时", for 45 it is "45分钟", and for 0 it is "0分钟".
            val minutes = durationMinutes % 60
            
            // 格式化显示：优先显示小时，如果有剩余分钟则显示
            val displayText = when {
                hours > 0 && minutes > 0 -> "${hours}小时${minutes}分钟"
                hours > 0 -> "${hours}小时"
                else -> "${minutes}分钟"
            }
            
            Log.d(TAG, "注入激励视频奖励时长: ${durationMinutes}分钟 (${displayText})")
            
            // 执行JavaScript更新HTML页面中的时长
            val script = """
                if (typeof updateRewardDuration === 'function') {
                    updateRewardDuration($durationMinutes, '$displayText');
                } else {
                    console.log('updateRewardDuration函数未定义，使用默认值');
                }
            """.trimIndent()
            
            webView?.evaluateJavascript(script, null)
            
        } catch (e: Exception) {
            Log.e(TAG, "注入激励视频奖励时长失败", e)
        }
    }
    
    /**
     * 测试HTML是否能够调用Android接口
     */
    private fun testAndroidInterface() {
        try {
            // This only writes to the page console. Its call to Android.log reaches Logcat through
            // WebAppInterface.log.
            val testScript = """
                console.log('测试Android接口可用性');
                if (typeof Android !== 'undefined') {
                    console.log('Android接口可用');
                    if (typeof Android.log === 'function') {
                        Android.log('Android接口测试成功');
                        console.log('Android.log方法可用');
                    } else {
                        console.log('Android.log方法不可用');
                    }
                    if (typeof Android.cancel === 'function') {
                        console.log('Android.cancel方法可用');
                    } else {
                        console.log('Android.cancel方法不可用');
                    }
                } else {
                    console.log('Android接口不可用');
                }
            """.trimIndent()
            
            webView?.evaluateJavascript(testScript, null)
        } catch (e: Exception) {
            Log.e(TAG, "测试Android接口失败", e)
        }
    }
    
    /**
     * 处理取消操作
     */
    private fun handleCancel() {
        Log.d(TAG, "处理取消操作")
        // The listener is nulled after reporting false, so a second cancel path, such as a button
        // click followed by a dialog cancel, does not report again.
        onRewardVideoCompleteListener?.invoke(false)
        onRewardVideoCompleteListener = null
        dismiss()
    }
    
    fun setOnRewardVideoCompleteListener(listener: (Boolean) -> Unit) {
        this.onRewardVideoCompleteListener = listener
    }
    
    /**
     * 启动激励视频广告
     */
    private fun startRewardVideoAd() {
        Log.d(TAG, "开始播放激励视频广告")
        
        // If the fragment has no activity, no ad is requested and the page gets no callbacks.
        activity?.let { act ->
            RewardVideoAdManager.loadAndShowRewardVideo(act, object : RewardVideoAdManager.RewardVideoCallback {
                override fun onAdLoaded() {
                    Log.d(TAG, "激励视频广告加载成功")
                    // 通知HTML页面广告已加载
                    webView?.post {
                        webView?.evaluateJavascript("if(window.onAdLoaded) window.onAdLoaded();", null)
                    }
                }
                
                override fun onAdLoadFailed(error: String) {
                    Log.e(TAG, "激励视频广告加载失败: $error")
                    // 通知HTML页面广告加载失败
                    webView?.post {
                        // JSONObject.quote turns the error into a quoted, escaped JS string
                        // literal, so quotes in the message cannot break the script.
                        webView?.evaluateJavascript("if(window.onAdLoadFailed) window.onAdLoadFailed(${JSONObject.quote(error)});", null)
                    }
                    // 广告加载失败时，调用完成回调告知HTML
                    onRewardVideoComplete(false)
                }
                
                override fun onAdShowed() {
                    Log.d(TAG, "激励视频广告开始播放")
                    // 通知HTML页面广告开始播放
                    webView?.post {
                        webView?.evaluateJavascript("if(window.onAdShowed) window.onAdShowed();", null)
                    }
                }
                
                override fun onAdClicked() {
                    Log.d(TAG, "激励视频广告被点击")
                }
                
                // Closing the ad does not end the flow. The result comes from onRewardEarned,
                // onSkipped or a failure callback.
                override fun onAdClosed() {
                    Log.d(TAG, "激励视频广告关闭")
                }
                
                override fun onRewardEarned(rewardName: String, rewardAmount: Int) {
                    Log.d(TAG, "激励视频奖励获得: amount=$rewardAmount, name=$rewardName")
                    // 观看完成，通知HTML页面
                    onRewardVideoComplete(true)
                }
                
                override fun onSkipped() {
                    Log.d(TAG, "激励视频被跳过")
                    // 用户跳过了视频，不给奖励
                    onRewardVideoComplete(false)
                }
                
                override fun onAdShowFailed(error: String) {
                    Log.e(TAG, "激励视频广告播放失败: $error")
                    // 通知HTML页面广告播放失败
                    webView?.post {
                        webView?.evaluateJavascript("if(window.onAdShowFailed) window.onAdShowFailed(${JSONObject.quote(error)});", null)
                    }
                    // 广告播放失败时，调用完成回调告知HTML
                    onRewardVideoComplete(false)
                }
            })
        }
    }
    
    /**
     * 激励视频完成回调
     */
    private fun onRewardVideoComplete(success: Boolean) {
        Log.d(TAG, "激励视频观看完成: $success")
        
        // 先通知HTML页面奖励结果
        webView?.post {
            // The page is told the result first, and the delayed block below gives it two seconds
            // to show that result before the dialog closes.
            if (success) {
                webView?.evaluateJavascript("if(window.onRewardSuccess) window.onRewardSuccess();", null)
            } else {
                webView?.evaluateJavascript("if(window.onRewardFailed) window.onRewardFailed();", null)
            }
        }
        
        // 延迟一下再关闭对话框
        webView?.postDelayed({
            // 通知监听器
            onRewardVideoCompleteListener?.invoke(success)
            // Unlike handleCancel, this path does not clear the listener.
            dismiss()
        }, 2000) // 2秒后关闭
    }
    
    /**
     * JavaScript接口类，用于HTML页面调用Android方法
     */
    inner class WebAppInterface {
        
        /**
         * Only methods with this annotation are visible to page scripts.
         */
        @JavascriptInterface
        fun watchAd() {
            Log.d(TAG, "HTML页面调用watchAd方法")
            
            // The call comes in on a bridge thread, so the ad flow is moved to the UI thread. With
            // no activity it does nothing.
            activity?.runOnUiThread {
                startRewardVideoAd()
            }
        }
        
        @JavascriptInterface
        fun cancel() {
            Log.d(TAG, "HTML页面调用cancel方法")

            activity?.runOnUiThread {
                handleCancel()
            }
        }
        
        @JavascriptInterface
        fun log(message: String) {
            // This only writes to Logcat and touches no view, so it is not moved to the UI thread.
            Log.d(TAG, "HTML日志: $message")
        }
    }
    
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The dialog window hides the status bar, so the page covers the whole screen.
        dialog.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        return dialog
    }
    
    override fun onDestroyView() {
        // Nulling the WebView after destroy makes any posted or delayed webView?. calls that run
        // later into no-ops.
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }
}
