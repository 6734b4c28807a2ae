/*
 * Shows the logged-in user's favorite videos in a list fetched from the server with a Bearer
 * token, and reloads it on pull-down. onCreate sets up the views first, then the listeners, then
 * starts the first load. Each load clears favoriteList and refills it in place, then tells the
 * adapter to redraw. Edit mode is turned on and off by the edit label or a long press; while it is
 * on, taps no longer open video details and delete clicks take effect. Deletes by button or swipe
 * call the remove endpoint by vodId, and only button deletes remove the matching row from
 * favoriteList when the server replies with code 1.
 */
package com.zalletix.nom.activity

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zalletix.nom.R
import com.zalletix.nom.adapter.FavoriteAdapter
import com.zalletix.nom.api.RetrofitClient
import com.zalletix.nom.model.FavoriteActionResponse
import com.zalletix.nom.model.FavoriteItem
import com.zalletix.nom.model.FavoriteResponse
import com.zalletix.nom.ui.VideoDetailActivity
import com.zalletix.nom.utils.FavoriteSwipeToDeleteCallback
import com.zalletix.nom.utils.UserSession

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyCollectionActivity : AppCompatActivity() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var emptyView: View
    private lateinit var loadingView: View
    private lateinit var ivBack: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvEdit: TextView

    private lateinit var favoriteAdapter: FavoriteAdapter
    /**
     * Backing list given to the adapter when it is built; loads clear and refill this same
     * instance and then notify the adapter.
     */
    private val favoriteList = mutableListOf<FavoriteItem>()
    /**
     * Controls how item taps, long presses and delete-button clicks behave; only toggleEditMode
     * changes it, so the edit label and the adapter's mode stay in step.
     */
    private var isEditMode = false

    private lateinit var userSession: UserSession

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_collection)

        setupStatusBar()

        userSession = UserSession.getInstance(this)

        // initViews must run after setContentView because it looks the views up, and before
        // setupListeners and loadFavorites, which use the lateinit fields it assigns.
        initViews()
        setupListeners()
        loadFavorites()
    }

    private fun initViews() {
        recyclerView = findViewById(R.id.recycler_view)
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout)
        emptyView = findViewById(R.id.empty_view)
        loadingView = findViewById(R.id.loading_view)
        ivBack = findViewById(R.id.iv_back)
        tvTitle = findViewById(R.id.tv_title)
        tvEdit = findViewById(R.id.tv_edit)

        // 设置标题
        tvTitle.text = "我的收藏"

        recyclerView.layoutManager = LinearLayoutManager(this)
        favoriteAdapter = FavoriteAdapter(this, favoriteList)
        recyclerView.adapter = favoriteAdapter

        // 设置点击事件
        favoriteAdapter.setOnItemClickListener { position ->
            val item = favoriteList[position]
            // Outside edit mode a tap opens the detail page for the item's vodId; in edit mode
            // taps do nothing.
            if (!isEditMode) {
                // 跳转到视频详情页
                VideoDetailActivity.start(this, item.vodId.toString())
            }
        }

        // The return value tells whether the long press was consumed: true when it switched into
        // edit mode, false when already editing and nothing happens.
        favoriteAdapter.setOnItemLongClickListener { position ->
            if (!isEditMode) {
                toggleEditMode()
                true
            } else {
                false
            }
        }

        favoriteAdapter.setOnDeleteClickListener { position ->
            if (isEditMode) {
                // The position indexes favoriteList only to find the vodId; the row itself is
                // removed later, looked up by vodId, once the server confirms.
                val item = favoriteList[position]
                removeFavorite(item.vodId, position)
            }
        }

        // 设置滑动删除回调
        favoriteAdapter.setOnSwipeDeleteListener { item ->
            removeFavoriteByItem(item)
        }

        // 设置滑动删除功能
        setupSwipeToDelete()
    }

    private fun setupListeners() {
        ivBack.setOnClickListener { finish() }
        tvEdit.setOnClickListener { toggleEditMode() }
        swipeRefreshLayout.setOnRefreshListener { loadFavorites() }
    }

    private fun setupSwipeToDelete() {
        // The lambda gets the swiped adapter position and removes the row at once, before any
        // server reply; positions for which getItemAt returns null are skipped.
        val callback = FavoriteSwipeToDeleteCallback(this, favoriteAdapter) { position ->
            // 项目存在时从适配器中移除
            if (favoriteAdapter.getItemAt(position) != null) {
                favoriteAdapter.removeItem(position)
            }
        }
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(recyclerView)
    }

    // 仅按 vodId 删除，不按位置更新列表
    private fun removeFavoriteByItem(item: FavoriteItem) {
        // Passing -1 skips the removal in removeFavorite, so on success the list is not touched;
        // the swipe callback has already removed the row from the adapter.
        removeFavorite(item.vodId, -1)
    }

    private fun toggleEditMode() {
        isEditMode = !isEditMode
        tvEdit.text = if (isEditMode) "完成" else "编辑"
        favoriteAdapter.setEditMode(isEditMode)
    }

    private fun loadFavorites() {
        // The loading view is shown first, so each early return below must hide it and stop the
        // pull-to-refresh spinner too.
        showLoading(true)

        if (!userSession.isLoggedIn()) {
            showToast("请先登录")
            showEmpty(true)
            showLoading(false)
            swipeRefreshLayout.isRefreshing = false
            return
        }

        val token = userSession.getToken()
        if (token.isNullOrEmpty()) {
            showToast("登录状态异常，请重新登录")
            showEmpty(true)
            showLoading(false)
            swipeRefreshLayout.isRefreshing = false
            return
        }

        // The token goes in Bearer form; for example, token abc gives "Bearer abc".
        val authorization = "Bearer $token"

        RetrofitClient.getApiService().getFavorites(authorization)
            .enqueue(object : Callback<FavoriteResponse> {
                override fun onResponse(
                    call: Call<FavoriteResponse>,
                    response: Response<FavoriteResponse>
                ) {
                    // Retrofit on Android runs these callbacks on the main thread, so the views
                    // can be updated here; the spinner and the loading view are cleared before any
                    // branch runs.
                    swipeRefreshLayout.isRefreshing = false
                    showLoading(false)

                    if (response.isSuccessful) {
                        val favoriteResponse = response.body()
                        // A body with code 1 counts as success; any other code, or a missing body,
                        // shows the server message or a fallback text, plus the empty state.
                        if (favoriteResponse != null && favoriteResponse.code == 1) {
                            favoriteList.clear()
                            favoriteList.addAll(favoriteResponse.data)
                            // The whole list has been replaced, so the adapter redraws everything
                            // rather than getting per-item notices.
                            favoriteAdapter.notifyDataSetChanged()
                            showEmpty(favoriteList.isEmpty())
                        } else {
                            val message = favoriteResponse?.message ?: "未知错误"
                            showToast("获取收藏失败: $message")
                            showEmpty(true)
                        }
                    } else {
                        showToast("请求失败: ${response.code()}")
                        showEmpty(true)
                    }
                }

                override fun onFailure(call: Call<FavoriteResponse>, t: Throwable) {
                    swipeRefreshLayout.isRefreshing = false
                    showLoading(false)
                    showToast("网络错误: ${t.message}")
                    showEmpty(true)
                }
            })
    }

    /**
     * position only works as a flag: a non-negative value asks for the matching row to be removed
     * on success, while -1 leaves favoriteList unchanged.
     */
    private fun removeFavorite(vodId: Int, position: Int) {
        if (!userSession.isLoggedIn()) {
            showToast("请先登录")
            return
        }

        val token = userSession.getToken()
        if (token.isNullOrEmpty()) {
            showToast("登录状态异常，请重新登录")
            return
        }

        val authorization = "Bearer $token"

        RetrofitClient.getApiService().removeFavorite(authorization, vodId.toString())
            .enqueue(object : Callback<FavoriteActionResponse> {
                override fun onResponse(
                    call: Call<FavoriteActionResponse>,
                    response: Response<FavoriteActionResponse>
                ) {
                    if (response.isSuccessful) {
                        val actionResponse = response.body()
                        if (actionResponse != null && actionResponse.code == 1) {
                            // 从列表中删除
                            val index = if (position >= 0) favoriteList.indexOfFirst { it.vodId == vodId } else -1
                            if (index >= 0) {
                                favoriteList.removeAt(index)
                                favoriteAdapter.notifyItemRemoved(index)
                            }
                            // This runs even when no row was removed, so the empty view follows
                            // the list's current size after either delete path.
                            showEmpty(favoriteList.isEmpty())
                            showToast("已取消收藏")
                        } else {
                            val message = actionResponse?.message ?: "未知错误"
                            showToast("取消收藏失败: $message")
                        }
                    } else {
                        showToast("请求失败: ${response.code()}")
                    }
                }

                override fun onFailure(call: Call<FavoriteActionResponse>, t: Throwable) {
                    showToast("网络错误: ${t.message}")
                }
            })
    }

    private fun showLoading(show: Boolean) {
        loadingView.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun showEmpty(show: Boolean) {
        emptyView.visibility = if (show) View.VISIBLE else View.GONE
        // The empty view and the list always get opposite visibility, so exactly one of them is
        // shown.
        recyclerView.visibility = if (show) View.GONE else View.VISIBLE
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    private fun setupStatusBar() {
        // 设置状态栏为白色
        window.statusBarColor = android.graphics.Color.WHITE

        // 由于状态栏背景是白色，需要让状态栏文字和图标显示为深色
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        // 取消半透明状态栏，由窗口绘制系统栏背景
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // 按系统栏内边距调整内容区域
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content)) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Padding the content view by the system bar insets keeps the header and the list from
            // drawing under the status and navigation bars.
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
    }
}
