/*
 * Shows one block of text, either a user agreement or a privacy policy, selected by a type string
 * and titled by a title string from the launching intent. onCreate binds the views, wires the back
 * button, then starts loading; the type picks which API call is enqueued, and its callback ends in
 * showContent or showError. The progress bar, the scrollable content and the error text act as
 * exclusive states, and each show method sets all three visibilities together so only one is
 * visible at a time.
 */
package com.zalletix.nom.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import com.zalletix.nom.R
import com.zalletix.nom.api.ApiClient
import com.zalletix.nom.model.ContentResponse
import com.zalletix.nom.utils.HtmlUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ContentDisplayActivity : AppCompatActivity() {
    
    companion object {
        const val EXTRA_TYPE = "extra_type"
        const val EXTRA_TITLE = "extra_title"
        private const val TAG = "ContentDisplayActivity"
        
        /**
         * Callers put one of these under EXTRA_TYPE; any other non-empty value reaches the else
         * branch in loadContent.
         */
        const val TYPE_USER_AGREEMENT = "user_agreement"
        const val TYPE_PRIVACY_POLICY = "privacy_policy"
    }
    
    private lateinit var btnBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvContent: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var scrollView: NestedScrollView
    private lateinit var tvError: TextView
    
    /**
     * initViews has to run before loadContent, because the loaders and show methods touch the
     * lateinit views and would throw if they were still unassigned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content_display)
        
        initViews()
        setupClickListeners()
        loadContent()
    }
    
    private fun initViews() {
        btnBack = findViewById(R.id.btn_back)
        tvTitle = findViewById(R.id.tv_title)
        tvContent = findViewById(R.id.tv_content)
        progressBar = findViewById(R.id.progress_bar)
        scrollView = findViewById(R.id.scroll_view)
        tvError = findViewById(R.id.tv_error)
        
        // A missing title extra falls back to a fixed default label instead of leaving the bar
        // blank.
        val title = intent.getStringExtra(EXTRA_TITLE) ?: "内容"
        tvTitle.text = title
    }
    
    private fun setupClickListeners() {
        btnBack.setOnClickListener {
            finish()
        }
    }
    
    private fun loadContent() {
        val type = intent.getStringExtra(EXTRA_TYPE)
        // Null and empty types are rejected before showLoading, so the progress bar never appears
        // for a request that cannot be made.
        if (type.isNullOrEmpty()) {
            showError("参数错误")
            return
        }
        
        showLoading()
        
        when (type) {
            TYPE_USER_AGREEMENT -> loadUserAgreement()
            TYPE_PRIVACY_POLICY -> loadPrivacyPolicy()
            else -> showError("未知的内容类型")
        }
    }
    
    private fun loadUserAgreement() {
        // Success needs an HTTP 2xx status, a body whose code is 1 and non-empty content; a
        // non-2xx status and a failed call each get their own message, while a 2xx with any other
        // code or empty content counts as no content.
        ApiClient.apiService.getUserAgreement().enqueue(object : Callback<ContentResponse> {
            override fun onResponse(call: Call<ContentResponse>, response: Response<ContentResponse>) {
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body?.code == 1 && !body.data?.content.isNullOrEmpty()) {
                        // The !! cannot throw here, since the condition above already found data
                        // and its content non-null and non-empty.
                        showContent(body.data!!.content)
                    } else {
                        showError("暂无用户协议内容")
                    }
                } else {
                    showError("加载用户协议失败")
                }
            }
            
            override fun onFailure(call: Call<ContentResponse>, t: Throwable) {
                Log.e(TAG, "加载用户协议失败", t)
                showError("网络请求失败")
            }
        })
    }
    
    /**
     * Mirrors loadUserAgreement with the privacy policy endpoint and its own messages, so a change
     * to the success rules belongs in both.
     */
    private fun loadPrivacyPolicy() {
        ApiClient.apiService.getPrivacyPolicy().enqueue(object : Callback<ContentResponse> {
            override fun onResponse(call: Call<ContentResponse>, response: Response<ContentResponse>) {
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body?.code == 1 && !body.data?.content.isNullOrEmpty()) {
                        showContent(body.data!!.content)
                    } else {
                        showError("暂无隐私政策内容")
                    }
                } else {
                    showError("加载隐私政策失败")
                }
            }
            
            override fun onFailure(call: Call<ContentResponse>, t: Throwable) {
                Log.e(TAG, "加载隐私政策失败", t)
                showError("网络请求失败")
            }
        })
    }
    
    private fun showLoading() {
        progressBar.visibility = View.VISIBLE
        scrollView.visibility = View.GONE
        tvError.visibility = View.GONE
    }
    
    /**
     * The combined backslash-r-backslash-n sequence is replaced before the single ones so it
     * becomes one newline, not two; for example the literal text a\r\nb ends up as a, one line
     * break, b.
     */
    private fun showContent(content: String) {
        progressBar.visibility = View.GONE
        scrollView.visibility = View.VISIBLE
        tvError.visibility = View.GONE
        
        // 将HTML格式的内容转换为格式化的纯文本
        val formattedContent = HtmlUtils.htmlToFormattedText(content)
        
        // 处理可能存在的转义换行符
        val finalContent = formattedContent
            .replace("\\r\\n", "\n")
            .replace("\\n", "\n")
            .replace("\\r", "\n")
        
        tvContent.text = finalContent
    }
    
    /**
     * The same message also goes out as a toast, so each failure is shown in place and briefly
     * announced.
     */
    private fun showError(message: String) {
        progressBar.visibility = View.GONE
        scrollView.visibility = View.GONE
        tvError.visibility = View.VISIBLE
        tvError.text = message
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
