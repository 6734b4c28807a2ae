package com.zalletix.nom.api

import com.zalletix.nom.model.ShortDramaRandomResponse
import com.zalletix.nom.model.ShortDramaResponse
import retrofit2.Response
import retrofit2.http.GET

/**
 * 短剧API服务接口
 */
interface ShortDramaService {

    /**
     * 获取短剧列表
     * GET /api_short_drama.php?action=list&page=1&limit=20&sort=hits
     */
    @GET("api_short_drama.php")
    suspend fun getShortDramaList(
        @retrofit2.http.Query("action") action: String = "list",
        @retrofit2.http.Query("page") page: Int = 1,
        @retrofit2.http.Query("limit") limit: Int = 20,
        @retrofit2.http.Query("sort") sort: String = "hits"
    ): Response<ShortDramaResponse>

    /**
     * 获取随机短剧列表
     * GET /api_short_drama.php?action=random&limit=10
     */
    @GET("api_short_drama.php")
    suspend fun getRandomShortDramas(
        @retrofit2.http.Query("action") action: String = "random",
        @retrofit2.http.Query("limit") limit: Int = 10
    ): Response<ShortDramaRandomResponse>
}
