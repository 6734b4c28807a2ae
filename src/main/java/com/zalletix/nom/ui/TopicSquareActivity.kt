/*
 * Fetches the list of topics from the server with one Retrofit call and hands it to
 * TopicSquareAdapter. A tap on a topic opens TopicDetailActivity with the whole TopicItem, and a
 * tap on a video opens VideoDetailActivity with its id as a string. onCreate sets a white status
 * bar with dark icons, registers an insets listener for the top padding, then binds views, wires
 * the adapter and starts the load, in that order. HTTP errors, a non-success response code and
 * connection failures are each logged and shown as a short toast, with no retry.
 */
package com.zalletix.nom.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zalletix.nom.R
import com.zalletix.nom.adapter.TopicSquareAdapter
import com.zalletix.nom.api.ApiClient
import com.zalletix.nom.model.TopicSquareResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TopicSquareActivity : AppCompatActivity() {

    private lateinit var ivBack: ImageView
    private lateinit var rvTopics: RecyclerView
    private lateinit var topicAdapter: TopicSquareAdapter
    
    companion object {
        private const val TAG = "TopicSquareActivity"
        
        fun start(context: Context) {
            val intent = Intent(context, TopicSquareActivity::class.java)
            context.startActivity(intent)
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // 设置状态栏为白色
        window.statusBarColor = Color.WHITE
        // 使用深色状态栏图标
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = true
        
        setContentView(R.layout.activity_topic_square)
        
        // 设置状态栏padding
        setupStatusBarPadding()
        
        initViews()
        setupRecyclerView()
        loadData()
    }
    
    private fun setupStatusBarPadding() {
        val mainLayout = findViewById<LinearLayout>(R.id.main_layout)
        // On each insets dispatch the system-bar top inset becomes the layout's top padding, while
        // the other sides keep their values; returning the insets unchanged lets child views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout) { v, windowInsets ->
            val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(v.paddingLeft, systemBars.top, v.paddingRight, v.paddingBottom)
            windowInsets
        }
    }
    
    private fun initViews() {
        ivBack = findViewById(R.id.iv_back)
        rvTopics = findViewById(R.id.rv_topics)
        
        ivBack.setOnClickListener { finish() }
    }
    
    private fun setupRecyclerView() {
        // The adapter is attached before loadData runs, so the response callback always has an
        // adapter to fill.
        topicAdapter = TopicSquareAdapter()
        rvTopics.layoutManager = LinearLayoutManager(this)
        rvTopics.adapter = topicAdapter
        
        // 设置视频点击监听器
        topicAdapter.setOnVideoClickListener { videoId ->
            // 点击视频跳转到VideoDetailActivity
            VideoDetailActivity.start(this, videoId.toString())
        }
        
        // 设置片单点击监听器
        topicAdapter.setOnTopicClickListener { topic ->
            // 点击片单跳转到TopicDetailActivity
            TopicDetailActivity.start(this, topic)
        }
    }
    
    private fun loadData() {
        Log.d(TAG, "开始加载片单数据")
        
        ApiClient.getApiService().getTopicSquare().enqueue(object : Callback<TopicSquareResponse> {
            override fun onResponse(call: Call<TopicSquareResponse>, response: Response<TopicSquareResponse>) {
                if (response.isSuccessful) {
                    val topicSquareResponse = response.body()
                    // Only code 1 counts as success; a null body makes the safe call compare null
                    // with 1, which sends it to the error branch with a null message in the log.
                    if (topicSquareResponse?.code == 1) {
                        val topics = topicSquareResponse.data.list
                        Log.d(TAG, "片单数据加载成功: ${topics.size}个片单")
                        
                        // An empty list is still passed on, so the screen simply shows no topics.
                        topicAdapter.setData(topics)
                    } else {
                        Log.e(TAG, "片单数据响应错误: ${topicSquareResponse?.message}")
                        showErrorMessage("获取片单数据失败")
                    }
                } else {
                    // Non-2xx HTTP statuses land here, and the status code is logged.
                    Log.e(TAG, "片单数据请求失败: ${response.code()}")
                    showErrorMessage("网络请求失败")
                }
            }
            
            override fun onFailure(call: Call<TopicSquareResponse>, t: Throwable) {
                Log.e(TAG, "片单数据加载失败", t)
                showErrorMessage("网络连接失败")
            }
        })
    }
    
    /**
     * runOnUiThread shows the toast at once when already on the main thread and posts it to that
     * thread otherwise.
     */
    private fun showErrorMessage(message: String) {
        runOnUiThread {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }
}
