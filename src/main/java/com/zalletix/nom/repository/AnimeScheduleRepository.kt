/*
 * Fetches one weekday's anime list from the API by awaiting a Retrofit call inside a coroutine.
 */
package com.zalletix.nom.repository

import android.util.Log
import com.zalletix.nom.api.RetrofitClient
import com.zalletix.nom.model.AnimeDayResponse
import retrofit2.await

/**
 * 番剧排期数据仓库
 */
class AnimeScheduleRepository {

    companion object {
        private const val TAG = "AnimeScheduleRepository"
    }

    /**
     * 获取某天（0=周日 … 6=周六）的番剧列表；网络或HTTP错误时抛出异常
     */
    suspend fun getDayAnime(weekday: Int): AnimeDayResponse {
        Log.d(TAG, "获取星期$weekday 的番剧")
        // await suspends until the call finishes and throws on a non-2xx response.
        return RetrofitClient.getApiService().getDayAnime(weekday).await()
    }
}
