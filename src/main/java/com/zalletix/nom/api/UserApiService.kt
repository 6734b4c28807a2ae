package com.zalletix.nom.api

import com.zalletix.nom.model.LoginResponse
import com.zalletix.nom.model.RegisterResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 用户账号接口：登录、注册、邮箱验证码、重置密码
 */
interface UserApiService {
    // 登录
    @FormUrlEncoded
    @POST("api.php?action=login")
    fun login(
        @Field("username") username: String,
        @Field("password") password: String
    ): Call<LoginResponse>

    // 注册
    @FormUrlEncoded
    @POST("api.php?action=register")
    fun register(
        @Field("username") username: String,
        @Field("password") password: String
    ): Call<RegisterResponse>

    // 邮箱注册
    @FormUrlEncoded
    @POST("api.php?action=register")
    fun registerWithEmail(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("email") email: String,
        @Field("email_code") emailCode: String
    ): Call<RegisterResponse>

    // 发送邮箱验证码（type: register / reset_password）
    @FormUrlEncoded
    @POST("api.php?action=send_email_code")
    fun sendEmailCode(
        @Field("email") email: String,
        @Field("type") type: String
    ): Call<RegisterResponse>

    // 重置密码
    @FormUrlEncoded
    @POST("api.php?action=reset_password")
    fun resetPassword(
        @Field("email") email: String,
        @Field("code") code: String,
        @Field("new_password") newPassword: String
    ): Call<RegisterResponse>
}
