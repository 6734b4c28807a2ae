/*
 * Hosts the preset avatar picker and sends the chosen avatar id to the server using the stored
 * login token. The screen's confirm callback leads to selectAvatar, while dismissing the picker
 * just finishes the activity. Only a response with code 1 sets RESULT_OK before finishing, so a
 * caller started for a result can tell a completed change from a dismissal, which leaves the
 * default result. Every failure path only shows a toast and keeps the activity open.
 */
package com.zalletix.nom.ui.compose

import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.zalletix.nom.api.ApiClient
import com.zalletix.nom.model.UserInfoResponse
import com.zalletix.nom.ui.theme.XinjieappyingsTheme
import com.zalletix.nom.utils.UserSession
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AvatarSelectionActivity : ComponentActivity() {

    /**
     * Assigned in onCreate before setContent, so it is always ready by the time the screen can
     * call selectAvatar.
     */
    private lateinit var userSession: UserSession

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        userSession = UserSession.getInstance(this)
        
        setContent {
            XinjieappyingsTheme {
                AvatarSelectionScreen(
                    onAvatarSelected = { avatar ->
                        selectAvatar(avatar.id)
                    },
                    onDismiss = {
                        finish()
                    }
                )
            }
        }
    }

    private fun selectAvatar(avatarId: Int) {
        val token = userSession.getToken()
        // A null or empty token stops here with a toast, and no request is sent.
        if (token.isNullOrEmpty()) {
            showToast("用户未登录")
            return
        }

        // The token goes in as a Bearer authorization header, and enqueue runs the call
        // asynchronously with Retrofit's callbacks delivered on the main thread, so the toasts and
        // finish below run there directly.
        ApiClient.getApiService().selectAvatar("Bearer $token", avatarId)
            .enqueue(object : Callback<UserInfoResponse> {
                override fun onResponse(call: Call<UserInfoResponse>, response: Response<UserInfoResponse>) {
                    if (response.isSuccessful) {
                        val res = response.body()
                        // Success needs both an HTTP 2xx status and a body whose code is 1, while
                        // a 2xx with any other code shows the server's message or the fallback
                        // text.
                        if (res != null && res.code == 1) {
                            showToast("头像更换成功")
                            val updatedUser = res.data
                            
                            setResult(RESULT_OK)
                            finish()
                        } else {
                            showToast(res?.message ?: "头像更换失败")
                        }
                    } else {
                        showToast("网络请求失败")
                    }
                }

                override fun onFailure(call: Call<UserInfoResponse>, t: Throwable) {
                    showToast("网络连接失败")
                }
            })
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
