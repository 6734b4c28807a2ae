/*
 * Builds the Discover tab: a header that opens the topic square, and a WebView whose page address
 * comes from the system settings. onCreateView inflates the layout, wires the header, gives the
 * WebView a client and then starts the settings request. The callback loads the resolved address
 * into that same WebView. onBackPressed walks the WebView's history before letting the host handle
 * Back.
 */
package com.zalletix.nom

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.zalletix.nom.api.ApiClient
import com.zalletix.nom.api.ApiConfig
import com.zalletix.nom.model.SystemSettingsResponse
import com.zalletix.nom.ui.TopicSquareActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 发现页（底部“发现”标签）：进入专题广场；其下显示系统设置里的发现页网页（discover_url）
 */
class DiscoverFragment : Fragment() {

    companion object {
        private const val TAG = "DiscoverFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_discover, container, false)
        view.findViewById<View>(R.id.ll_topic_header).setOnClickListener {
            Log.d(TAG, "打开专题广场")
            TopicSquareActivity.start(requireContext())
        }
        // 网页内的链接在本页打开，返回键可回退
        view.findViewById<WebView>(R.id.webview).webViewClient = WebViewClient()
        loadDiscoverPage()
        return view
    }

    // 取系统设置里的发现页地址（路径形式相对服务器根地址）并显示
    private fun loadDiscoverPage() {
        ApiClient.getApiService().getSystemSettings().enqueue(object : Callback<SystemSettingsResponse> {
            override fun onResponse(call: Call<SystemSettingsResponse>, response: Response<SystemSettingsResponse>) {
                // Only code 1 counts as success. A missing body, any other code or a null
                // discoverUrl all end as an empty string, which leaves the WebView blank.
                val url = response.body()?.takeIf { it.code == 1 }?.data?.discoverUrl.orEmpty()
                if (url.isEmpty()) return
                // URI.resolve keeps an absolute address unchanged. A path starting with "/"
                // replaces the base URL's path. A path without it is resolved against the
                // directory of the base path.
                val fullUrl = java.net.URI(ApiConfig.getBaseUrl()).resolve(url).toString()
                Log.d(TAG, "加载发现页: $fullUrl")
                // view is null once the fragment's view is gone, so a late reply is dropped
                // instead of touching a destroyed WebView.
                view?.findViewById<WebView>(R.id.webview)?.loadUrl(fullUrl)
            }

            override fun onFailure(call: Call<SystemSettingsResponse>, t: Throwable) {
                Log.e(TAG, "系统设置加载失败", t)
            }
        })
    }

    /**
     * 返回键：发现页网页能后退时后退并返回 true，否则交给 MainActivity 处理
     */
    fun onBackPressed(): Boolean {
        val webView = view?.findViewById<WebView>(R.id.webview)
        // Returning false also covers a fragment that has no view yet.
        if (webView == null || !webView.canGoBack()) return false
        webView.goBack()
        return true
    }
}
