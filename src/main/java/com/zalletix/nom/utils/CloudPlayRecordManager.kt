/*
 * Keeps the local play history and the server's play records in step, as a process-wide singleton.
 * init must run before any sync; until then the session is null, so every sync reports that the
 * user is not logged in. Uploading turns local history into server records, with positions
 * converted from milliseconds to seconds. Downloading merges server records into local history,
 * replacing a local entry only when the server position is further ahead. performFullSync chains
 * the two, and every result comes back through an optional (success, message) callback after the
 * Retrofit call finishes.
 */
package com.zalletix.nom.utils

import android.content.Context
import android.util.Log
import com.zalletix.nom.api.ApiClient
import com.zalletix.nom.model.CloudPlayRecord
import com.zalletix.nom.model.CloudPlayRecordItem
import com.zalletix.nom.model.GetPlayRecordsResponse
import com.zalletix.nom.model.PlayHistory
import com.zalletix.nom.model.SyncPlayRecordsRequest
import com.zalletix.nom.model.SyncPlayRecordsResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 云端播放记录管理类
 * 负责本地播放记录与云端的同步
 */
class CloudPlayRecordManager private constructor() {

    private var context: Context? = null
    /**
     * Null until init runs; each sync reads the token through it and treats null the same as an
     * empty token.
     */
    private var userSession: UserSession? = null
    /**
     * Supplies the local history for uploads and receives merged records from downloads; it is
     * initialised with the same context inside init.
     */
    private var playHistoryManager: PlayHistoryManager? = null

    companion object {
        private const val TAG = "CloudPlayRecordManager"

        /**
         * Volatile lets the unsynchronized first read in getInstance see an instance that another
         * thread has fully published.
         */
        @Volatile
        private var INSTANCE: CloudPlayRecordManager? = null

        fun getInstance(): CloudPlayRecordManager {
            return INSTANCE ?: synchronized(this) {
                // Checks again under the lock so two threads racing past the first null check
                // still create only one instance.
                INSTANCE ?: CloudPlayRecordManager().also { INSTANCE = it }
            }
        }
    }

    /**
     * 初始化管理类
     */
    fun init(context: Context) {
        // Calling init again replaces the context, session and history reference used by later
        // syncs.
        this.context = context
        this.userSession = UserSession.getInstance(context)
        this.playHistoryManager = PlayHistoryManager.getInstance()
        this.playHistoryManager?.init(context)
    }

    /**
     * 同步本地播放记录到云端
     */
    fun syncLocalRecordsToCloud(callback: ((Boolean, String) -> Unit)? = null) {
        val token = userSession?.getToken()

        // A missing session and an empty token take the same path: the callback gets false and no
        // request is sent.
        if (token.isNullOrEmpty()) {
            Log.d(TAG, "用户未登录，跳过播放记录同步")
            callback?.invoke(false, "用户未登录")
            return
        }

        // 获取本地播放记录
        val localRecords = playHistoryManager?.getAllHistory() ?: emptyList()

        // Nothing to upload counts as success, so performFullSync still goes on to the download
        // step.
        if (localRecords.isEmpty()) {
            Log.d(TAG, "本地无播放记录，跳过同步")
            callback?.invoke(true, "无记录需要同步")
            return
        }

        // 转换为云端格式
        val cloudRecords =
            localRecords.map { history ->
                CloudPlayRecord(
                    vodId = history.videoId,
                    title = history.videoName,
                    coverImage = history.posterUrl,
                    episodeIndex = history.episodeIndex,
                    playPosition = history.currentPosition / 1000, // 转换为秒
                    duration = history.totalDuration / 1000 // 转换为秒
                )
            }

        // Positions and durations in the request are in seconds; with integer values, 90500 ms is
        // sent as 90 s, and after a download it comes back as 90000 ms.
        val request = SyncPlayRecordsRequest(cloudRecords)
        // The token is sent with the Bearer scheme in the header argument of each request.
        val authToken = "Bearer $token"

        // 记录请求日志
        Log.d(TAG, "开始同步播放记录到云端，共${cloudRecords.size}条记录")

        ApiClient.getApiService().syncPlayRecords(authToken, request)
            .enqueue(object : Callback<SyncPlayRecordsResponse> {
                override fun onResponse(
                    call: Call<SyncPlayRecordsResponse>,
                    response: Response<SyncPlayRecordsResponse>
                ) {
                    if (response.isSuccessful) {
                        val result = response.body()
                        // Success needs both a 2xx status and a body whose code is 1; a 2xx
                        // response with no body or any other code is reported as failure.
                        if (result != null && result.code == 1) {
                            val data = result.data
                            // The server counts are only logged and fall back to 0 when data is
                            // absent.
                            Log.d(TAG, "播放记录同步成功: 更新${data?.updatedCount ?: 0}条，新增${data?.addedCount ?: 0}条")
                            callback?.invoke(true, "同步成功")
                        } else {
                            Log.e(TAG, "播放记录同步失败: ${result?.message}")
                            callback?.invoke(false, result?.message ?: "同步失败")
                        }
                    } else {
                        // For non-2xx responses the status code is only logged; the callback gets
                        // a generic message.
                        Log.e(TAG, "播放记录同步请求失败: ${response.code()}")
                        callback?.invoke(false, "网络请求失败")
                    }
                }

                // Called for transport failures such as no connection, where no HTTP response
                // exists.
                override fun onFailure(call: Call<SyncPlayRecordsResponse>, t: Throwable) {
                    Log.e(TAG, "播放记录同步网络错误", t)
                    callback?.invoke(false, "网络错误: ${t.message}")
                }
            })
    }

    /**
     * 从云端获取播放记录并同步到本地
     */
    fun syncCloudRecordsToLocal(callback: ((Boolean, String) -> Unit)? = null) {
        val token = userSession?.getToken()

        if (token.isNullOrEmpty()) {
            Log.d(TAG, "用户未登录，跳过云端记录同步")
            callback?.invoke(false, "用户未登录")
            return
        }

        val authToken = "Bearer $token"

        Log.d(TAG, "开始从云端获取播放记录")

        ApiClient.getApiService().getPlayRecords(authToken)
            .enqueue(object : Callback<GetPlayRecordsResponse> {
                override fun onResponse(
                    call: Call<GetPlayRecordsResponse>,
                    response: Response<GetPlayRecordsResponse>
                ) {
                    if (response.isSuccessful) {
                        val result = response.body()
                        if (result != null && result.code == 1) {
                            val data = result.data
                            // A success response with no data or no records is treated as an empty
                            // list, so it still reports success and merges nothing.
                            val cloudRecords = data?.records ?: emptyList()

                            Log.d(TAG, "从云端获取到${cloudRecords.size}条播放记录")

                            // 合并云端记录到本地
                            mergeCloudRecordsToLocal(cloudRecords)

                            // The merge runs synchronously inside the Retrofit callback, so local
                            // history is updated before the caller hears of the result.
                            callback?.invoke(true, "同步成功，获取到${cloudRecords.size}条记录")
                        } else {
                            Log.e(TAG, "获取云端播放记录失败: ${result?.message}")
                            callback?.invoke(false, result?.message ?: "获取失败")
                        }
                    } else {
                        Log.e(TAG, "获取云端播放记录请求失败: ${response.code()}")
                        callback?.invoke(false, "网络请求失败")
                    }
                }

                override fun onFailure(call: Call<GetPlayRecordsResponse>, t: Throwable) {
                    Log.e(TAG, "获取云端播放记录网络错误", t)
                    callback?.invoke(false, "网络错误: ${t.message}")
                }
            })
    }

    /**
     * 合并云端记录到本地
     */
    private fun mergeCloudRecordsToLocal(cloudRecords: List<CloudPlayRecordItem>) {
        // A single try around the loop means an exception on one record stops the records after
        // it, while entries already written stay written.
        try {
            for (cloudRecord in cloudRecords) {
                // Records are matched by video id, so each cloud record touches at most the one
                // local entry with that id.
                val localRecord = playHistoryManager?.getVideoHistory(cloudRecord.vodId)

                // 如果本地不存在该记录，或者云端记录更新，则更新本地
                val shouldUpdate =
                    localRecord == null ||
                        shouldUpdateLocalRecord(localRecord, cloudRecord)

                // A new local entry gets a one-based episode label, so index 0 is stored as
                // episode 1.
                if (shouldUpdate) {
                    // 更新本地播放历史
                    playHistoryManager?.addOrUpdateHistory(
                        videoId = cloudRecord.vodId,
                        videoName = cloudRecord.title,
                        posterUrl = cloudRecord.coverImage,
                        episodeIndex = cloudRecord.episodeIndex,
                        episodeName = "第${cloudRecord.episodeIndex + 1}集", // 默认集名
                        currentPosition = cloudRecord.playPosition * 1000, // 转换为毫秒
                        totalDuration = cloudRecord.duration * 1000, // 转换为毫秒
                        sourceKey = ""
                    )

                    Log.d(TAG, "更新本地播放记录: ${cloudRecord.title}")
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "合并云端记录到本地失败", e)
        }
    }

    /**
     * 判断是否应该更新本地记录
     */
    private fun shouldUpdateLocalRecord(
        localRecord: PlayHistory,
        cloudRecord: CloudPlayRecordItem
    ): Boolean {
        try {
            // 比较播放位置，如果云端记录更新，则更新本地
            val cloudPosition = cloudRecord.playPosition * 1000 // 转换为毫秒
            // Both sides are compared in milliseconds: a cloud value of 120 s is 120000, which
            // beats a local 95000 and triggers an update.
            val localPosition = localRecord.currentPosition

            // 如果云端记录的播放位置更新，则更新本地
            return cloudPosition > localPosition
        } catch (e: Exception) {
            // If the comparison throws, the local entry is kept.
            Log.e(TAG, "比较记录时间失败", e)
            return false
        }
    }

    /**
     * 执行完整的播放记录同步（双向同步）
     */
    fun performFullSync(callback: ((Boolean, String) -> Unit)? = null) {
        // The token is checked here as well, so a logged-out user gets one failure and neither
        // request is made.
        val token = userSession?.getToken()

        if (token.isNullOrEmpty()) {
            Log.d(TAG, "用户未登录，跳过播放记录同步")
            callback?.invoke(false, "用户未登录")
            return
        }

        Log.d(TAG, "开始执行完整的播放记录同步")

        // 第一步：上传本地记录到云端
        syncLocalRecordsToCloud { success1, message1 ->
            if (success1) {
                // 第二步：从云端下载记录到本地
                syncCloudRecordsToLocal { success2, message2 ->
                    if (success2) {
                        Log.d(TAG, "完整同步成功")
                        // Success is reported only when both the upload and the download succeed.
                        callback?.invoke(true, "同步完成")
                    } else {
                        Log.e(TAG, "下载云端记录失败: $message2")
                        callback?.invoke(false, "下载失败: $message2")
                    }
                }
            } else {
                // An upload failure does not stop the download; the final result is the download's
                // success alone, and the upload's message is only logged.
                Log.e(TAG, "上传本地记录失败: $message1")
                // 即使上传失败，也尝试下载云端记录
                syncCloudRecordsToLocal { success2, message2 ->
                    callback?.invoke(success2, if (success2) "部分同步成功" else "同步失败")
                }
            }
        }
    }
}
