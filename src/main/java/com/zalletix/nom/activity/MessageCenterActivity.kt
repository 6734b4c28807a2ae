/*
 * Shows the signed-in user's messages in a list fetched from the server with the stored session
 * token, and opens a detail screen when a message is tapped. onCreate styles the status bar, reads
 * the token once from UserSession, binds the views and adapter, then makes the first load.
 * Pull-to-refresh repeats that load with the same token. loadMessages and its Retrofit callback
 * drive the loading, list and empty states through showLoading and showEmptyView, which share the
 * same three views.
 */
package com.zalletix.nom.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalletix.nom.R
import com.zalletix.nom.adapter.MessageAdapter
import com.zalletix.nom.api.ApiClient
import com.zalletix.nom.model.MessageItem
import com.zalletix.nom.model.MessageResponse
import com.zalletix.nom.utils.UserSession
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MessageCenterActivity : AppCompatActivity() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var emptyView: View
    private lateinit var loadingView: View
    private lateinit var messageAdapter: MessageAdapter
    private lateinit var userSession: UserSession

    /**
     * Read once in onCreate and reused for every refresh; null or empty means no request is sent.
     */
    private var token: String? = null

    companion object {
        private const val TAG = "MessageCenterActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_center)

        // 设置白色状态栏
        setupStatusBar()

        // 初始化会话
        userSession = UserSession.getInstance(this)
        token = userSession.getToken()

        // 调试信息
        Log.d(TAG, "用户登录状态: ${userSession.isLoggedIn()}")
        // Logs only whether the token is set and how long it is, never the token text.
        Log.d(TAG, "获取到的token: ${if (!token.isNullOrEmpty()) "有值(${token?.length}字符)" else "空"}")

        val userInfo = userSession.getUserInfo()
        Log.d(TAG, "用户信息: ${if (userInfo != null) "存在" else "不存在"}")
        userInfo?.let {
            Log.d(TAG, "用户名: ${it.username}, 用户ID: ${it.userId}")
        }

        // Order matters: setupRecyclerView and loadMessages both use views that initViews assigns.
        initViews()
        setupRecyclerView()
        loadMessages()
    }

    private fun initViews() {
        recyclerView = findViewById(R.id.recycler_view)
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
        emptyView = findViewById(R.id.empty_view)
        loadingView = findViewById(R.id.loading_view)

        // 返回按钮
        findViewById<View>(R.id.iv_back).setOnClickListener {
            finish()
        }

        // 下拉刷新
        swipeRefreshLayout.setOnRefreshListener {
            // Refresh reuses the token field read in onCreate; it does not re-read the session.
            loadMessages()
        }

        // 全部已读按钮
        findViewById<View>(R.id.tv_read_all).setOnClickListener {
            Toast.makeText(this, "已将所有消息标记为已读", Toast.LENGTH_SHORT).show()
        }
    }

    private fun setupRecyclerView() {
        // The adapter gets a click callback, so a tapped item comes back here to
        // showMessageDetail.
        messageAdapter = MessageAdapter { message ->
            // 点击消息项 - 跳转到详情页
            showMessageDetail(message)
        }

        recyclerView.apply {
            layoutManager = LinearLayoutManager(this@MessageCenterActivity)
            adapter = messageAdapter
        }
    }

    private fun loadMessages() {
        Log.d(TAG, "开始加载消息，token状态: ${if (!token.isNullOrEmpty()) "有值" else "空"}")

        // Returns before showLoading, so the current list, empty and loading views stay as they
        // are.
        if (token.isNullOrEmpty()) {
            Log.w(TAG, "Token为空，提示用户登录")
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show()
            return
        }

        showLoading(true)

        // Passes the token with a Bearer prefix, so token abc is sent as "Bearer abc".
        val call = ApiClient.apiService.getMessages("Bearer $token")
        call.enqueue(object : Callback<MessageResponse> {
            override fun onResponse(call: Call<MessageResponse>, response: Response<MessageResponse>) {
                // Both callbacks stop the refresh spinner and hide the loading view first.
                // showEmptyView then picks the final state, overriding the list visibility that
                // showLoading(false) set.
                swipeRefreshLayout.isRefreshing = false
                showLoading(false)

                // Retrofit gives a null body for non-2xx responses, so code is then null and the
                // else branch runs.
                val messageResponse = response.body()
                // Only code 1 counts as success; any other code or a missing body shows the server
                // message or the default text.
                if (messageResponse?.code == 1) {
                    val messages = messageResponse.data
                    // On an empty list the adapter is not updated, so earlier items stay in it but
                    // are hidden behind the empty view.
                    if (messages.isNotEmpty()) {
                        messageAdapter.updateData(messages)
                        showEmptyView(false)
                    } else {
                        showEmptyView(true)
                    }
                } else {
                    val errorMsg = messageResponse?.message ?: "获取消息失败"
                    Toast.makeText(this@MessageCenterActivity, errorMsg, Toast.LENGTH_SHORT).show()
                    showEmptyView(true)
                }
            }

            override fun onFailure(call: Call<MessageResponse>, t: Throwable) {
                swipeRefreshLayout.isRefreshing = false
                showLoading(false)
                Toast.makeText(this@MessageCenterActivity, "网络错误: ${t.message}", Toast.LENGTH_SHORT).show()
                showEmptyView(true)
            }
        })
    }

    /**
     * Showing hides both the list and the empty view; hiding only brings the list back and leaves
     * the empty view to showEmptyView.
     */
    private fun showLoading(isLoading: Boolean) {
        loadingView.visibility = if (isLoading) View.VISIBLE else View.GONE
        if (isLoading) {
            recyclerView.visibility = View.GONE
            emptyView.visibility = View.GONE
        } else {
            recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * The list and the empty view are always set opposite each other.
     */
    private fun showEmptyView(isEmpty: Boolean) {
        emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
        recyclerView.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    /**
     * Uses MessageDetailActivity.getIntentExtras so the extra keys match what the detail screen
     * reads.
     */
    private fun showMessageDetail(message: MessageItem) {
        // 跳转到详情页
        val intent = Intent(this, MessageDetailActivity::class.java).apply {
            putExtras(MessageDetailActivity.getIntentExtras(message))
        }
        startActivity(intent)
    }

    private fun setupStatusBar() {
        // 白色状态栏，深色图标
        window.statusBarColor = Color.WHITE
        // LIGHT_STATUS_BAR makes the status bar icons dark so they stay visible on white.
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                )

        // Clears translucency and turns on bar background drawing, which statusBarColor needs to
        // take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // 处理窗口内边距
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content)) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Pads the content root by the system bar insets so the layout is not drawn under the
            // bars. The insets are returned unconsumed.
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }
}
