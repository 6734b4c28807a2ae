/*
 * Collects a free-text movie request, or a playback error report, from a logged-in user and
 * submits it to the server. onCreate only continues past the login check when a session exists. It
 * then binds the views, optionally pre-fills the field from error-report extras, and attaches
 * listeners. A text watcher keeps the character counter and the submit button's enabled state tied
 * to the field's length. Submission is sent asynchronously through the API client; on success the
 * user is sent to the request list and this screen finishes.
 */
package com.zalletix.nom.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.zalletix.nom.R
import com.zalletix.nom.api.ApiClient
import com.zalletix.nom.model.MovieRequestSubmitResponse
import com.zalletix.nom.utils.UserSession
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MovieRequestActivity : AppCompatActivity() {

    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvMyRequests: TextView
    private lateinit var etMovieRequest: EditText
    private lateinit var tvCharCount: TextView
    private lateinit var btnSubmit: Button

    /**
     * Forms the right-hand side of the counter text, so 12 typed characters show as "12/200".
     */
    private val maxLength = 200
    private lateinit var userSession: UserSession

    // 错误报告相关参数
    private var isErrorReport = false
    /**
     * These stay null unless the intent carries the error-report flag set to true.
     */
    private var videoName: String? = null
    private var playSource: String? = null
    private var episode: String? = null
    private var errorMessage: String? = null

    companion object {
        const val EXTRA_IS_ERROR_REPORT = "extra_is_error_report"
        const val EXTRA_VIDEO_NAME = "extra_video_name"
        const val EXTRA_PLAY_SOURCE = "extra_play_source"
        const val EXTRA_EPISODE = "extra_episode"
        const val EXTRA_ERROR_MESSAGE = "extra_error_message"

        // 以错误报告模式启动页面
        fun startErrorReport(context: Context, 
                           videoName: String, 
                           playSource: String, 
                           episode: String, 
                           errorMessage: String) {
            // Always sets the flag to true, so handleIntentData reads the four string extras and
            // pre-fills the form with them.
            val intent = Intent(context, MovieRequestActivity::class.java).apply {
                putExtra(EXTRA_IS_ERROR_REPORT, true)
                putExtra(EXTRA_VIDEO_NAME, videoName)
                putExtra(EXTRA_PLAY_SOURCE, playSource)
                putExtra(EXTRA_EPISODE, episode)
                putExtra(EXTRA_ERROR_MESSAGE, errorMessage)
            }
            context.startActivity(intent)
        }
    }

    /**
     * initViews must run before handleIntentData and setupListeners, because both use the lateinit
     * views. A logged-out user leaves before any view is bound.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_movie_request)

        setupStatusBar()
        userSession = UserSession.getInstance(this)

        // The return is needed because finish() does not stop the rest of onCreate from running.
        if (!userSession.isLoggedIn()) {
            Toast.makeText(this, "请先登录后再使用求片功能", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        initViews()
        handleIntentData() // 处理传入的数据
        setupListeners()
    }

    private fun initViews() {
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
        tvMyRequests = findViewById(R.id.tv_my_requests)
        etMovieRequest = findViewById(R.id.et_movie_request)
        tvCharCount = findViewById(R.id.tv_char_count)
        btnSubmit = findViewById(R.id.btn_submit)
    }

    /**
     * 处理传入的Intent数据
     */
    private fun handleIntentData() {
        // A missing extra reads as false, which gives a plain movie request with the default title
        // and an empty field.
        isErrorReport = intent.getBooleanExtra(EXTRA_IS_ERROR_REPORT, false)
        
        // The text is set here before setupListeners attaches the TextWatcher, so the watcher
        // never sees it. The posted update and the direct call at the end of setupListeners
        // refresh the counter instead.
        if (isErrorReport) {
            // 获取错误报告的参数
            videoName = intent.getStringExtra(EXTRA_VIDEO_NAME)
            playSource = intent.getStringExtra(EXTRA_PLAY_SOURCE)
            episode = intent.getStringExtra(EXTRA_EPISODE)
            errorMessage = intent.getStringExtra(EXTRA_ERROR_MESSAGE)
            
            // 构建错误报告内容
            val errorContent = buildErrorReportText()
            
            // 设置错误报告内容
            etMovieRequest.setText(errorContent)
            
            // 优化文字显示
            optimizeTextDisplay()
            
            // 设置光标到最后
            etMovieRequest.setSelection(errorContent.length)
            
            // 在UI构建完成后更新按钮状态
            etMovieRequest.post {
                // Posted to the field's queue, so it runs after the current layout pass.
                updateCharCountAndButtonState()
            }
            
            // 修改标题
            tvTitle.text = "报错反馈"
        }
    }

    /**
     * 构建错误报告文本
     */
    private fun buildErrorReportText(): String {
        // The fixed first line and the closing prompt are always present. Each optional line is
        // skipped when its value is null or empty. For example, videoName "A" with only episode
        // "3" gives four lines: the fixed line, the name, the episode and the prompt.
        val builder = StringBuilder()
        builder.append("异常情况：播放异常，请检查网络连接或视频源\n")
        
        if (!videoName.isNullOrEmpty()) {
            builder.append("视频名称：$videoName\n")
        }
        
        if (!playSource.isNullOrEmpty()) {
            builder.append("播放源：$playSource\n")
        }
        
        if (!episode.isNullOrEmpty()) {
            builder.append("集数：$episode\n")
        }
        
        if (!errorMessage.isNullOrEmpty()) {
            builder.append("错误信息：$errorMessage\n")
        }
        
        // This line has no trailing newline, so a cursor placed at the end sits right after the
        // prompt.
        builder.append("请详细描述遇到的问题：")
        
        return builder.toString()
    }

    /**
     * 强制更新字符计数和按钮状态
     */
    private fun updateCharCountAndButtonState() {
        // This counts the raw, untrimmed text. Whitespace alone therefore enables the button,
        // while submitMovieRequest trims the text and rejects it with a toast.
        val text = etMovieRequest.text.toString()
        val length = text.length
        
        // 更新字符计数
        tvCharCount.text = "$length/$maxLength"
        
        // 更新按钮状态
        val shouldEnableButton = length > 0
        btnSubmit.isEnabled = shouldEnableButton
        
        Log.d("MovieRequestActivity", "更新按钮状态: 文字长度=$length, 按钮启用=$shouldEnableButton, 是否错误报告=$isErrorReport")
    }

    /**
     * 优化文字显示：启用滚动，光标置于末尾，视图滚动到顶部
     */
    private fun optimizeTextDisplay() {
        // Runs after layout. setSelection comes first and scrollTo(0, 0) second, so the cursor
        // ends up at the end while the view shows the top of the report. Any exception is only
        // logged.
        etMovieRequest.post {
            try {
                // 启用滚动功能
                etMovieRequest.movementMethod = ScrollingMovementMethod.getInstance()
                
                // 将光标设置到文本末尾
                val textLength = etMovieRequest.text.length
                etMovieRequest.setSelection(textLength)
                
                // 滚动到顶部，从头开始显示
                etMovieRequest.scrollTo(0, 0)
                
                Log.d("MovieRequestActivity", "文字显示优化完成，文本长度: $textLength")
            } catch (e: Exception) {
                Log.w("MovieRequestActivity", "优化文字显示时出错", e)
            }
        }
    }

    /**
     * The back arrow finishes the screen, and "my requests" opens the list without finishing this
     * one.
     */
    private fun setupListeners() {
        ivBack.setOnClickListener {
            finish()
        }

        tvMyRequests.setOnClickListener {
            startActivity(Intent(this, MyMovieRequestsActivity::class.java))
        }

        // 文字输入监听
        etMovieRequest.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            
            // Every edit, including the programmatic clear after a successful submit, recomputes
            // the counter and the button state.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateCharCountAndButtonState()
            }
            
            override fun afterTextChanged(s: Editable?) {}
        })

        btnSubmit.setOnClickListener {
            submitMovieRequest()
        }

        // 初始化数据后执行一次
        updateCharCountAndButtonState()
    }

    private fun submitMovieRequest() {
        // Surrounding whitespace is stripped both for the empty check and for the text that is
        // sent.
        val requestText = etMovieRequest.text.toString().trim()
        
        Log.d("MovieRequestActivity", "提交请求: 内容长度=${requestText.length}, 是否错误报告=$isErrorReport")
        
        // 检查是否有内容
        if (requestText.isEmpty()) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show()
            return
        }

        // 禁用提交按钮，防止重复提交
        btnSubmit.isEnabled = false
        // The button is disabled before the token check, so each early exit below must restore
        // both its enabled state and its label.
        btnSubmit.text = "提交中..."

        // 获取用户token
        val token = userSession.getToken()
        // A logged-in check passed in onCreate, but the token is read again here because it may be
        // null or empty.
        if (token.isNullOrEmpty()) {
            Toast.makeText(this, "登录状态异常，请重新登录", Toast.LENGTH_SHORT).show()
            btnSubmit.isEnabled = true
            btnSubmit.text = "提交"
            return
        }

        // 调用API提交求片请求
        val call = ApiClient.getApiService().submitMovieRequest(
            "Bearer $token",
            requestText,
            null
        )

        // The call runs asynchronously. Retrofit on Android delivers these callbacks on the main
        // thread, which is why they can touch views directly.
        call.enqueue(object : Callback<MovieRequestSubmitResponse> {
            override fun onResponse(
                call: Call<MovieRequestSubmitResponse>,
                response: Response<MovieRequestSubmitResponse>
            ) {
                // 恢复提交按钮
                btnSubmit.isEnabled = true
                // Both outcomes restore the button first, so a failed submit can be retried.
                btnSubmit.text = "提交"

                val responseBody = response.body()
                // Success is decided only by code == 1 in the body. A null body, such as a non-2xx
                // response, falls to the else branch and its default message.
                if (responseBody?.code == 1) {
                    // 提交成功
                    Toast.makeText(this@MovieRequestActivity, "提交成功，我们会尽快为您寻找", Toast.LENGTH_SHORT).show()
                    
                    // 清空输入框
                    etMovieRequest.setText("")
                    
                    // 跳转到我的求片页面
                    val intent = Intent(this@MovieRequestActivity, MyMovieRequestsActivity::class.java)
                    // The request list is started and then this screen finishes, so back
                    // navigation skips the submitted form.
                    startActivity(intent)
                    finish()
                } else {
                    // 提交失败
                    val errorMessage = responseBody?.message ?: "提交失败，请稍后重试"
                    Toast.makeText(this@MovieRequestActivity, errorMessage, Toast.LENGTH_SHORT).show()
                }
            }

            // Called for transport or conversion failures, with no server response available.
            override fun onFailure(call: Call<MovieRequestSubmitResponse>, t: Throwable) {
                // 恢复提交按钮
                btnSubmit.isEnabled = true
                btnSubmit.text = "提交"

                Toast.makeText(this@MovieRequestActivity, "网络错误: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Gives a white status bar with dark icons.
     */
    private fun setupStatusBar() {
        window.statusBarColor = android.graphics.Color.WHITE
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        
        // Pads the content root by the system bar sizes so the layout is not drawn under the bars.
        // The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content)) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }
}
