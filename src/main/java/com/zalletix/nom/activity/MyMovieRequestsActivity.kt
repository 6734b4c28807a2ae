/*
 * Shows the logged-in user's own movie requests, fetched from the server, in a vertical list with
 * loading and empty states. onCreate styles the status bar, binds views, attaches the adapter to
 * movieRequests and wires listeners before the first load. Every reload (refresh icon,
 * pull-to-refresh, onResume) goes through loadMovieRequests, which checks the session, sends the
 * token as a Bearer header and passes the async result to updateMovieRequests or the empty view.
 * showLoading and showEmptyView together decide which of the loading, list and empty views is
 * visible.
 */
package com.zalletix.nom.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.zalletix.nom.R
import com.zalletix.nom.adapter.MovieRequestAdapter
import com.zalletix.nom.api.ApiClient
import com.zalletix.nom.model.MovieRequest
import com.zalletix.nom.model.MyMovieRequestsResponse
import com.zalletix.nom.utils.UserSession
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 我的留言列表页面
 * 展示当前登录用户提交的所有求片留言
 */
class MyMovieRequestsActivity : AppCompatActivity() {

    private lateinit var ivBack: ImageView
    private lateinit var ivRefresh: ImageView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var loadingView: View
    private lateinit var emptyView: View
    private lateinit var btnGoRequest: Button

    private lateinit var movieRequestAdapter: MovieRequestAdapter
    /**
     * Handed to the adapter in setupRecyclerView; updateMovieRequests replaces its contents in
     * place instead of assigning a new list, then notifies the adapter.
     */
    private val movieRequests = mutableListOf<MovieRequest>()
    private lateinit var userSession: UserSession

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_movie_requests)

        setupStatusBar()
        userSession = UserSession.getInstance(this)
        initViews()
        setupRecyclerView()
        setupListeners()
        loadMovieRequests()
    }

    private fun initViews() {
        ivBack = findViewById(R.id.iv_back)
        ivRefresh = findViewById(R.id.iv_refresh)
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
        recyclerView = findViewById(R.id.recycler_view)
        loadingView = findViewById(R.id.loading_view)
        emptyView = findViewById(R.id.empty_view)
        btnGoRequest = findViewById(R.id.btn_go_request)
    }

    private fun setupRecyclerView() {
        movieRequestAdapter = MovieRequestAdapter(movieRequests)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = movieRequestAdapter
    }

    private fun setupListeners() {
        ivBack.setOnClickListener { finish() }
        ivRefresh.setOnClickListener { loadMovieRequests() }
        swipeRefreshLayout.setOnRefreshListener { loadMovieRequests() }
        btnGoRequest.setOnClickListener {
            startActivity(Intent(this, MovieRequestActivity::class.java))
        }
    }

    private fun loadMovieRequests() {
        // Without a session the page has nothing to show, so it asks the user to log in and closes
        // itself; the token check below does the same when the session holds no usable token.
        if (!userSession.isLoggedIn()) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        val token = userSession.getToken()
        if (token.isNullOrEmpty()) {
            Toast.makeText(this, "登录状态异常，请重新登录", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // Hides both the list and the empty view while the request is in flight.
        showLoading(true)

        // Asynchronous Retrofit call; on Android its callbacks run on the main thread, so they can
        // update views directly.
        ApiClient.getApiService().getMyMovieRequests("Bearer $token").enqueue(
            object : Callback<MyMovieRequestsResponse> {
                override fun onResponse(
                    call: Call<MyMovieRequestsResponse>,
                    response: Response<MyMovieRequestsResponse>
                ) {
                    // Cleared on every outcome so the pull-to-refresh spinner stops whichever path
                    // started the load; showLoading(false) then shows the list before the branch
                    // below picks list or empty view.
                    swipeRefreshLayout.isRefreshing = false
                    showLoading(false)

                    val body = response.body()
                    // Only code 1 counts as success; a null body (such as an HTTP error) or any
                    // other code shows the server message if present, else a default text, plus
                    // the empty view.
                    if (body != null && body.code == 1) {
                        val requests = body.data
                        updateMovieRequests(requests)
                    } else {
                        val message = body?.message ?: "获取留言列表失败"
                        Toast.makeText(this@MyMovieRequestsActivity, message, Toast.LENGTH_SHORT).show()
                        showEmptyView(true)
                    }
                }

                override fun onFailure(call: Call<MyMovieRequestsResponse>, t: Throwable) {
                    swipeRefreshLayout.isRefreshing = false
                    showLoading(false)
                    Toast.makeText(
                        this@MyMovieRequestsActivity,
                        "网络错误: ${t.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                    showEmptyView(true)
                }
            }
        )
    }

    /**
     * Example: 3 requests returned leaves the list holding those 3 and visible; 0 returned clears
     * the old items and shows the empty view instead.
     */
    private fun updateMovieRequests(requests: List<MovieRequest>) {
        movieRequests.clear()
        movieRequests.addAll(requests)
        movieRequestAdapter.notifyDataSetChanged()

        if (requests.isEmpty()) {
            showEmptyView(true)
        } else {
            showEmptyView(false)
        }
    }

    /**
     * Hiding the loader only reveals the list; callers follow with showEmptyView when the empty
     * view should replace it.
     */
    private fun showLoading(show: Boolean) {
        loadingView.visibility = if (show) View.VISIBLE else View.GONE
        if (show) {
            recyclerView.visibility = View.GONE
            emptyView.visibility = View.GONE
        } else {
            recyclerView.visibility = View.VISIBLE
        }
    }

    private fun showEmptyView(show: Boolean) {
        emptyView.visibility = if (show) View.VISIBLE else View.GONE
        recyclerView.visibility = if (show) View.GONE else View.VISIBLE
    }

    /**
     * Also runs right after onCreate and on every return from another page such as
     * MovieRequestActivity, so the list is fetched again each time the page becomes visible.
     */
    override fun onResume() {
        super.onResume()
        if (userSession.isLoggedIn()) {
            loadMovieRequests()
        }
    }

    private fun setupStatusBar() {
        // White status bar with dark icons and a stable layout; the translucent flag is cleared so
        // the bar color takes effect.
        window.statusBarColor = Color.WHITE
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // Pads the content root by the system bar insets so the views stay clear of the status and
        // navigation bars; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content)) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }
}
