/*
 * Shows the signed-in user's name, points and membership expiry, and lists membership packages
 * that can be bought with a button or unlocked by redeeming a card. One user-info request supplies
 * both the profile and the package list. The packages are copied into membershipPackages, which
 * backs a horizontal RecyclerView. Tapping a package stores it in selectedPackage, and the
 * purchase button reads that field. A successful purchase or card exchange calls
 * loadUserInfoAndPackages again, so points, expiry and packages refresh. Every request is an
 * enqueued Retrofit call that sends the session token as a "Bearer" authorization value.
 */
package com.zalletix.nom.activity

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalletix.nom.R
import com.zalletix.nom.adapter.VipPackageAdapter
import com.zalletix.nom.api.ApiClient
import com.zalletix.nom.model.MembershipPackage
import com.zalletix.nom.model.UserInfo
import com.zalletix.nom.model.UserInfoResponse
import com.zalletix.nom.model.VipPurchaseResponse
import com.zalletix.nom.ui.components.CardExchangeDialog
import com.zalletix.nom.utils.UserSession

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class VipPurchaseActivity : AppCompatActivity() {

    private lateinit var btnBack: ImageButton
    private lateinit var tvTitle: TextView
    private lateinit var tvUsername: TextView
    private lateinit var tvCurrentPoints: TextView
    private lateinit var tvVipExpire: TextView
    private lateinit var recyclerViewPackages: RecyclerView
    private lateinit var btnPurchase: Button
    private lateinit var btnRecharge: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var layoutUserInfo: LinearLayout

    private lateinit var packageAdapter: VipPackageAdapter
    private lateinit var userSession: UserSession
    /**
     * Backing list shared with the adapter; it is refilled in place, so the list object the
     * adapter holds stays the same one.
     */
    private val membershipPackages = mutableListOf<MembershipPackage>()
    /**
     * Stays null until a package is tapped and is never cleared on reload, so it can still hold a
     * package from an earlier list.
     */
    private var selectedPackage: MembershipPackage? = null

    companion object {
        private const val TAG = "VipPurchaseActivity"
    }

    /**
     * The order matters: views must be bound before listeners and loading touch them, because the
     * lateinit fields would otherwise throw when first read.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip_purchase)
        
        setupStatusBar()
        
        userSession = UserSession.getInstance(this)
        
        initViews()
        setupClickListeners()
        loadUserInfoAndPackages()
    }

    private fun setupStatusBar() {
        window.statusBarColor = Color.WHITE
        // LIGHT_STATUS_BAR draws dark status icons so they stay visible on the white bar set
        // above.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        
        // Pads the root content by the system bar insets so the layout is not drawn under the
        // bars; the insets are returned unconsumed.
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content)) { view, insets ->
            val systemBars = insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.systemBars())
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
    }

    private fun initViews() {
        btnBack = findViewById(R.id.btn_back)
        tvTitle = findViewById(R.id.tv_title)
        tvUsername = findViewById(R.id.tv_username)
        tvCurrentPoints = findViewById(R.id.tv_current_points)
        tvVipExpire = findViewById(R.id.tv_vip_expire)
        recyclerViewPackages = findViewById(R.id.recycler_view_packages)
        btnPurchase = findViewById(R.id.btn_purchase)
        btnRecharge = findViewById(R.id.btn_recharge)
        progressBar = findViewById(R.id.progress_bar)
        layoutUserInfo = findViewById(R.id.layout_user_info)

        tvTitle.text = "会员中心"
        
        // 设置套餐列表
        recyclerViewPackages.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The click callback only records the tapped package; nothing is bought until the purchase
        // button is pressed.
        packageAdapter = VipPackageAdapter(membershipPackages) { packageItem ->
            selectedPackage = packageItem
        }
        recyclerViewPackages.adapter = packageAdapter
        
        Log.d(TAG, "RecyclerView初始化完成，初始套餐数量: ${membershipPackages.size}")
    }

    private fun setupClickListeners() {
        btnBack.setOnClickListener {
            finish()
        }

        btnPurchase.setOnClickListener {
            // With no package chosen yet, a toast asks the user to pick one instead of calling the
            // server.
            selectedPackage?.let { membershipPackage ->
                purchaseVip(membershipPackage)
            } ?: run {
                Toast.makeText(this, "请先选择会员套餐", Toast.LENGTH_SHORT).show()
            }
        }

        btnRecharge.setOnClickListener {
            showCardExchangeDialog()
        }
    }

    /**
     * Without a login or a token the screen closes; otherwise the loading state hides the profile
     * and list until a callback ends it.
     */
    private fun loadUserInfoAndPackages() {
        if (!userSession.isLoggedIn()) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        showLoading(true)

        val token = userSession.getToken()
        if (token.isNullOrEmpty()) {
            Toast.makeText(this, "登录状态异常，请重新登录", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // The profile is shown only when the request succeeds, the body is non-null, code equals 1
        // and data is non-null; a null body shows nothing and keeps the loading state cleared.
        ApiClient.getApiService().getUserInfo("Bearer $token").enqueue(object : Callback<UserInfoResponse> {
            override fun onResponse(call: Call<UserInfoResponse>, response: Response<UserInfoResponse>) {
                showLoading(false)
                if (response.isSuccessful) {
                    response.body()?.let { userInfoResponse ->
                        if (userInfoResponse.code == 1 && userInfoResponse.data != null) {
                            // When packages is null, the profile updates but the previous package
                            // list is left as it was.
                            updateUserInfo(userInfoResponse.data)
                            
                            // 更新套餐列表
                            userInfoResponse.data.packages?.let { packages ->
                                membershipPackages.clear()
                                // Clearing before adding keeps repeated reloads after a purchase
                                // or exchange from piling up duplicate packages.
                                membershipPackages.addAll(packages)

                                // 更新适配器
                                packageAdapter = VipPackageAdapter(membershipPackages) { packageItem ->
                                    selectedPackage = packageItem
                                }
                                // A new adapter over the same list replaces the old one instead of
                                // notifying it, which rebinds every item.
                                recyclerViewPackages.adapter = packageAdapter

                                Log.d(TAG, "套餐数据已更新，共${packages.size}个套餐")
                            }
                        } else {
                            Toast.makeText(this@VipPurchaseActivity, 
                                userInfoResponse.message ?: "获取用户信息失败", Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {
                    // Non-2xx HTTP status; the server's error body is not read.
                    Toast.makeText(this@VipPurchaseActivity, "网络请求失败", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<UserInfoResponse>, t: Throwable) {
                showLoading(false)
                Log.e(TAG, "获取用户信息失败", t)
                // Transport failures, such as no connection or a timeout, end up here rather than
                // in onResponse.
                Toast.makeText(this@VipPurchaseActivity, "网络连接失败", Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun updateUserInfo(userInfo: UserInfo) {
        tvUsername.text = userInfo.username
        // Points are shown as their plain toString form, with no formatting.
        tvCurrentPoints.text = userInfo.points.toString()

        if (userInfo.isVip) {
            // Keeps the first ten characters, so a value shaped like "YYYY-MM-DD hh:mm:ss" becomes
            // "YYYY-MM-DD"; a value shorter than ten characters throws
            // StringIndexOutOfBoundsException.
            tvVipExpire.text = "有效期至：${userInfo.vipExpire.substring(0, 10)}"
            tvVipExpire.visibility = android.view.View.VISIBLE
        } else {
            // Non-members get no expiry line, and GONE also frees its layout space.
            tvVipExpire.visibility = android.view.View.GONE
        }
    }

    private fun showCardExchangeDialog() {
        // The dialog hands the entered card number and password straight to exchangeCard.
        CardExchangeDialog(this) { cardNumber, cardPassword ->
            exchangeCard(cardNumber, cardPassword)
        }.show()
    }

    private fun purchaseVip(membershipPackage: MembershipPackage) {
        val token = userSession.getToken()
        // Unlike loading, a missing token here only shows a message and leaves the screen open.
        if (token.isNullOrEmpty()) {
            Toast.makeText(this, "登录状态异常，请重新登录", Toast.LENGTH_SHORT).show()
            return
        }

        showLoading(true)

        // Only the package id goes to the server, which decides the price and deducts it.
        ApiClient.getApiService().purchaseVip("Bearer $token", membershipPackage.id)
            .enqueue(object : Callback<VipPurchaseResponse> {
                override fun onResponse(call: Call<VipPurchaseResponse>, response: Response<VipPurchaseResponse>) {
                    showLoading(false)
                    if (response.isSuccessful) {
                        response.body()?.let { purchaseResponse ->
                            if (purchaseResponse.code == 1) {
                                Toast.makeText(this@VipPurchaseActivity, 
                                    purchaseResponse.message ?: "购买成功", Toast.LENGTH_SHORT).show()
                                // 重新加载用户信息和套餐列表
                                loadUserInfoAndPackages()
                            } else {
                                Toast.makeText(this@VipPurchaseActivity, 
                                    purchaseResponse.message ?: "购买失败", Toast.LENGTH_SHORT).show()
                            }
                        }
                    } else {
                        Toast.makeText(this@VipPurchaseActivity, "网络请求失败", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<VipPurchaseResponse>, t: Throwable) {
                    showLoading(false)
                    Log.e(TAG, "购买VIP失败", t)
                    Toast.makeText(this@VipPurchaseActivity, "网络连接失败", Toast.LENGTH_SHORT).show()
                }
            })
    }

    private fun exchangeCard(cardNumber: String, cardPassword: String) {
        // Only the card number is logged, not the password.
        Log.d(TAG, "开始卡密兑换: 卡号=$cardNumber")
        
        val token = userSession.getToken()
        if (token.isNullOrEmpty()) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show()
            return
        }

        // The request body is a map whose keys are the field names the server expects.
        val request = mapOf(
            "card_no" to cardNumber,
            "card_pwd" to cardPassword
        )

        // No loading indicator is shown for this request, so the profile and list stay visible
        // while it runs.
        ApiClient.getApiService().exchangeCard("Bearer $token", request)
            .enqueue(object : Callback<VipPurchaseResponse> {
                override fun onResponse(call: Call<VipPurchaseResponse>, response: Response<VipPurchaseResponse>) {
                    if (response.isSuccessful) {
                        response.body()?.let { exchangeResponse ->
                            if (exchangeResponse.code == 1) {
                                Toast.makeText(this@VipPurchaseActivity, 
                                    exchangeResponse.message ?: "兑换成功", Toast.LENGTH_SHORT).show()
                                // 重新加载用户信息和套餐列表
                                loadUserInfoAndPackages()
                            } else {
                                Toast.makeText(this@VipPurchaseActivity, 
                                    exchangeResponse.message ?: "兑换失败", Toast.LENGTH_SHORT).show()
                            }
                        }
                    } else {
                        Toast.makeText(this@VipPurchaseActivity, "网络请求失败", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<VipPurchaseResponse>, t: Throwable) {
                    Log.e(TAG, "卡密兑换失败", t)
                    Toast.makeText(this@VipPurchaseActivity, "网络连接失败", Toast.LENGTH_SHORT).show()
                }
            })
    }

    /**
     * The progress bar and the content are toggled in opposite directions, so exactly one of them
     * is visible at a time.
     */
    private fun showLoading(show: Boolean) {
        progressBar.visibility = if (show) android.view.View.VISIBLE else android.view.View.GONE
        layoutUserInfo.visibility = if (show) android.view.View.GONE else android.view.View.VISIBLE
        recyclerViewPackages.visibility = if (show) android.view.View.GONE else android.view.View.VISIBLE
    }
}
