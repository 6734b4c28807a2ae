/*
 * Exercises the comment-reply endpoints of ApiClient.apiService and writes what it finds to Logcat
 * under the ReplyDebug tag, returning no results to callers. The two test methods enqueue
 * asynchronous Retrofit calls, so they return at once and their outcome shows up only in the log
 * when the callback runs. The print and validate methods run synchronously and only read the
 * Comment objects passed to them. No state is kept between calls, so the methods may be called in
 * any order.
 */
package com.zalletix.nom.debug

import android.content.Context
import android.util.Log
import com.zalletix.nom.api.ApiClient
import com.zalletix.nom.model.Comment
import com.zalletix.nom.model.CommentResponse
import com.zalletix.nom.model.SingleCommentResponse

/**
 * 调试助手类 - 用于测试和验证评论回复功能
 */
object ReplyDebugHelper {
    
    private const val TAG = "ReplyDebug"
    
    /**
     * 测试回复API调用
     */
    fun testReplyAPI(
        context: Context,
        token: String,
        parentId: Int,
        replyToUserId: Int?,
        content: String
    ) {
        Log.d(TAG, "开始测试回复API")
        Log.d(TAG, "参数: parentId=$parentId, replyToUserId=$replyToUserId, content=$content")
        
        // The caller passes the bare token and "Bearer " is prepared here, so a token that already
        // has the prefix would be sent as "Bearer Bearer …".
        ApiClient.apiService.submitReply(
            token = "Bearer $token",
            parentId = parentId,
            replyToUserId = replyToUserId,
            content = content
        ).enqueue(object : retrofit2.Callback<SingleCommentResponse> {
            // Retrofit calls onResponse for any HTTP status, including 4xx and 5xx. Only transport
            // or conversion errors go to onFailure.
            override fun onResponse(
                call: retrofit2.Call<SingleCommentResponse>,
                response: retrofit2.Response<SingleCommentResponse>
            ) {
                Log.d(TAG, "API响应: ${response.code()}")
                // On a non-2xx status body() is null, so this line logs "null" and the details
                // come from errorBody below.
                Log.d(TAG, "响应体: ${response.body()}")
                
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null) {
                        Log.d(TAG, "回复成功: code=${body.code}, message=${body.message}")
                        Log.d(TAG, "回复数据: ${body.data}")
                    } else {
                        Log.e(TAG, "响应体为空")
                    }
                } else {
                    Log.e(TAG, "API调用失败: ${response.code()}")
                    // errorBody().string() reads and consumes the stream and can throw an
                    // IOException, so it is wrapped here to keep the failure log from crashing the
                    // callback.
                    try {
                        val errorBody = response.errorBody()
                        Log.e(TAG, "错误信息: ${errorBody?.string()}")
                    } catch (e: Exception) {
                        Log.e(TAG, "读取错误信息失败: ${e.message}")
                    }
                }
            }
            
            override fun onFailure(call: retrofit2.Call<SingleCommentResponse>, t: Throwable) {
                Log.e(TAG, "网络请求失败: ${t.message}", t)
            }
        })
    }
    
    /**
     * 测试获取回复列表API
     */
    fun testGetRepliesAPI(parentId: Int) {
        Log.d(TAG, "开始测试获取回复列表API")
        Log.d(TAG, "参数: parentId=$parentId")
        
        // Always asks for the first page of 20, so a parent with more replies shows only its first
        // 20 in the log.
        ApiClient.apiService.getReplies(
            parentId = parentId,
            page = 1,
            limit = 20
        ).enqueue(object : retrofit2.Callback<CommentResponse> {
            override fun onResponse(
                call: retrofit2.Call<CommentResponse>,
                response: retrofit2.Response<CommentResponse>
            ) {
                Log.d(TAG, "获取回复API响应: ${response.code()}")
                
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body != null) {
                        Log.d(TAG, "获取回复成功: code=${body.code}, message=${body.message}")
                        Log.d(TAG, "回复数量: ${body.data.size}")
                        
                        body.data.forEachIndexed { index, reply ->
                            Log.d(TAG, "回复$index: id=${reply.id}, content=${reply.content}, username=${reply.username}")
                        }
                    } else {
                        Log.e(TAG, "获取回复响应体为空")
                    }
                } else {
                    // Unlike testReplyAPI, this branch logs only the status code and does not read
                    // the error body.
                    Log.e(TAG, "获取回复API调用失败: ${response.code()}")
                }
            }
            
            override fun onFailure(call: retrofit2.Call<CommentResponse>, t: Throwable) {
                Log.e(TAG, "获取回复网络请求失败: ${t.message}", t)
            }
        })
    }
    
    /**
     * 打印评论状态信息
     */
    fun printCommentStatus(comment: Comment) {
        Log.d(TAG, "评论状态信息:")
        Log.d(TAG, "  ID: ${comment.id}")
        Log.d(TAG, "  内容: ${comment.content}")
        Log.d(TAG, "  用户: ${comment.username}")
        Log.d(TAG, "  回复数量: ${comment.replyCount}")
        Log.d(TAG, "  是否展开: ${comment.isRepliesExpanded}")
        Log.d(TAG, "  回复列表大小: ${comment.replies.size}")
        // These two lines log the results of the model's own classification methods, not a check
        // made here.
        Log.d(TAG, "  是否主评论: ${comment.isMainComment()}")
        Log.d(TAG, "  是否回复: ${comment.isReply()}")
    }
    
    /**
     * 打印回复列表信息
     */
    fun printRepliesList(replies: List<Comment>) {
        Log.d(TAG, "回复列表信息:")
        Log.d(TAG, "  总数量: ${replies.size}")
        
        replies.forEachIndexed { index, reply ->
            Log.d(TAG, "  回复$index:")
            Log.d(TAG, "    ID: ${reply.id}")
            Log.d(TAG, "    内容: ${reply.content}")
            Log.d(TAG, "    用户: ${reply.username}")
            Log.d(TAG, "    父评论ID: ${reply.parentId}")
            Log.d(TAG, "    回复用户ID: ${reply.replyToUserId}")
            Log.d(TAG, "    回复用户名: ${reply.replyToUsername}")
        }
    }
    
    /**
     * 验证回复数据完整性
     */
    fun validateReplyData(reply: Comment): Boolean {
        // A reply passes only with a positive id, non-empty content and username, and a positive
        // parentId. For example, id=5, content "hi", username "a", parentId=3 passes, but the same
        // reply with parentId null or 0 fails, so a top-level comment never validates.
        val isValid = reply.id > 0 &&
                     reply.content.isNotEmpty() &&
                     reply.username.isNotEmpty() &&
                     reply.parentId != null &&
                     (reply.parentId ?: 0) > 0
        
        Log.d(TAG, "回复数据验证: ${if (isValid) "通过" else "失败"}")
        if (!isValid) {
            // Logs the whole Comment through its toString, so any failing field can be found in a
            // single line.
            Log.e(TAG, "无效的回复数据: $reply")
        }
        
        return isValid
    }
}
