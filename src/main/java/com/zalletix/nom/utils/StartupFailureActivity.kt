/*
 * Shows a bundled HTML page in a WebView after the app fails to start. onCreate clears the
 * handler's showing flag, makes the status bar transparent, inflates the layout, configures the
 * WebView and loads the asset page. When the page finishes loading, the progress bar is hidden,
 * the WebView is shown, and the app icon is encoded as a base64 PNG and written into the page's
 * app-icon image through JavaScript. Links using the zyys scheme are intercepted: one restarts the
 * app into the download list activity, and the other opens a URL resolved against the server base
 * in an external browser.
 */
package com.zalletix.nom.utils

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.zalletix.nom.R
import com.zalletix.nom.api.ApiConfig
import java.io.ByteArrayOutputStream

class StartupFailureActivity : AppCompatActivity() {

    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 重置StartupFailureHandler的显示状态
        StartupFailureHandler.resetShowingState()
        
        // 确保状态栏透明并设置全屏
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or 
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        window.statusBarColor = android.graphics.Color.TRANSPARENT
        
        // 首先设置提示页面布局
        setContentView(R.layout.activity_startup_failure)
        
        // 初始化WebView
        initViews()
        
        // 加载失败提示页面
        loadFailurePage()
    }
    
    
    private fun initViews() {
        webView = findViewById(R.id.webview)
        progressBar = findViewById(R.id.progress_bar)
        
        setupWebView()
    }
    
    private fun setupWebView() {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            allowFileAccess = true
            allowContentAccess = true
            // 允许访问本地资源
            allowUniversalAccessFromFileURLs = true
            allowFileAccessFromFileURLs = true
        }
        
        // Returning true stops the WebView from loading a zyys link itself, and any other URL
        // returns false and loads normally.
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return handleCustomScheme(url)
            }
            
            // The icon is injected only after the page has finished loading, because the script
            // has to find the app-icon element in the loaded document.
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                progressBar.visibility = android.view.View.GONE
                webView.visibility = android.view.View.VISIBLE
                // 设置全屏模式下的背景色
                window.decorView.setBackgroundColor(android.graphics.Color.parseColor("#fafafa"))
                
                // 动态注入app图标作为base64
                injectAppIcon()
            }
        }
    }
    
    /**
     * 注入app图标到HTML页面
     */
    private fun injectAppIcon() {
        try {
            val base64Icon = getAppIconBase64()
            // An empty string is how getAppIconBase64 reports failure, so no script runs and the
            // page keeps its own image.
            if (base64Icon.isNotEmpty()) {
                // 注入JavaScript代码来更新图标
                val jsCode = """
                    javascript:(function() {
                        var appIcon = document.getElementById('app-icon');
                        if (appIcon) {
                            appIcon.src = 'data:image/png;base64,$base64Icon';
                        }
                    })();
                """.trimIndent()
                
                webView.evaluateJavascript(jsCode, null)
            }
        } catch (e: Exception) {
            android.util.Log.e("StartupFailure", "注入app图标失败", e)
        }
    }
    
    /**
     * 获取app图标并转换为base64字符串
     */
    private fun getAppIconBase64(): String {
        return try {
            // 从应用包中获取icon资源
            val appIcon = packageManager.getApplicationIcon(packageName)
            
            // 将Drawable转换为Bitmap
            val bitmap = if (appIcon is android.graphics.drawable.BitmapDrawable) {
                appIcon.bitmap
            } else {
                val width = appIcon.intrinsicWidth
                val height = appIcon.intrinsicHeight
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                appIcon.setBounds(0, 0, canvas.width, canvas.height)
                appIcon.draw(canvas)
                bitmap
            }
            
            // 将Bitmap转换为base64
            val outputStream = ByteArrayOutputStream()
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            val byteArray = outputStream.toByteArray()
            
            // NO_WRAP keeps the output on one line, which matters because it is spliced into a
            // single-quoted JavaScript string where a line break would end the literal.
            Base64.encodeToString(byteArray, Base64.NO_WRAP)
        } catch (e: Exception) {
            android.util.Log.e("StartupFailure", "获取app图标base64失败", e)
            ""
        }
    }
    
    private fun handleCustomScheme(url: String?): Boolean {
        return when {
            url?.startsWith("zyys://app/navigate/video-download") == true -> {
                navigateToDownloadPage()
                true
            }
            url?.startsWith("zyys://app/feature/launch_2") == true -> {
                // 提取网页链接
                val uri = Uri.parse(url)
                val webUrl = uri.getQueryParameter("url")
                if (webUrl != null) {
                    // 路径形式的地址相对服务器根地址
                    openInBrowser(java.net.URI(ApiConfig.getBaseUrl()).resolve(webUrl).toString())
                }
                true
            }
            else -> false
        }
    }
    
    private fun loadFailurePage() {
        try {
            // 直接从assets加载startup_failure.html文件
            webView.loadUrl("file:///android_asset/startup_failure.html")
        } catch (e: Exception) {
            android.util.Log.e("StartupFailure", "加载失败页面出错", e)
            showSimpleErrorMessage()
        }
    }
    

    private fun navigateToDownloadPage() {
        try {
            // 使用应用的包名和类名跳转到下载页面
            val intent = Intent()
            // The target is named by a string, so if no such activity exists, startActivity throws
            // and the toast is shown instead.
            intent.setClassName(this, "com.zalletix.nom.activity.DownloadListActivity")
            // CLEAR_TASK together with NEW_TASK discards the current task, so pressing back from
            // the download list cannot return here.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
            finish()
        } catch (e: Exception) {
            android.util.Log.e("StartupFailure", "跳转到下载页面失败", e)
            Toast.makeText(this, "离线缓存功能暂时不可用", Toast.LENGTH_SHORT).show()
        }
    }

    private fun openInBrowser(url: String) {
        try {
            // If no installed app can handle ACTION_VIEW for the URL, startActivity throws and the
            // catch shows a toast.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            startActivity(intent)
        } catch (e: Exception) {
            android.util.Log.e("StartupFailure", "打开浏览器失败", e)
            Toast.makeText(this, "无法打开浏览器", Toast.LENGTH_SHORT).show()
        }
    }
    
    /**
     * Reached only when loadUrl itself throws; it hides both views and leaves a toast as the only
     * feedback.
     */
    private fun showSimpleErrorMessage() {
        webView.visibility = android.view.View.GONE
        progressBar.visibility = android.view.View.GONE
        Toast.makeText(this, "APP启动失败，请检查网络连接", Toast.LENGTH_LONG).show()
    }
    
    override fun onBackPressed() {
        // 网页可后退时后退，否则退出APP
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            // finishAffinity closes this activity and the activities below it in the same task.
            finishAffinity() // 完全关闭APP
        }
    }
    
}
