/*
 * Calls the short-drama endpoints of ShortDramaService and writes what comes back to the log;
 * nothing is asserted or returned. Each function builds the service from ApiClient, runs the
 * suspend calls inside runBlocking, checks first the HTTP status and then the body's code, and
 * logs either the items or the failure. testCompareApis runs the sorted list call and the random
 * call one after the other so their logs can be read side by side.
 */
package com.zalletix.nom.test

import android.util.Log
import com.zalletix.nom.api.ApiClient
import com.zalletix.nom.api.ShortDramaService
import kotlinx.coroutines.runBlocking

/**
 * 短剧随机API测试类
 */
object ShortDramaRandomTest {
    private const val TAG = "ShortDramaRandomTest"

    /**
     * 测试随机短剧API
     */
    fun testRandomShortDramaApi() {
        // runBlocking holds the calling thread until the suspend call returns, so this function
        // finishes only after the response is handled.
        runBlocking {
            try {
                val shortDramaService = ApiClient.getInstance().create(ShortDramaService::class.java)
                // Here data is iterated directly as a list, while the list endpoint below nests
                // its items under data.list.
                val response = shortDramaService.getRandomShortDramas(
                    limit = 5
                )

                if (response.isSuccessful) {
                    val body = response.body()
                    // Only code 1 counts as success; a null body or any other code falls to the
                    // else branch, where a null body logs its message as "null".
                    if (body != null && body.code == 1) {
                        Log.d(TAG, "随机短剧API测试成功!")
                        Log.d(TAG, "获取到 ${body.data.size} 部随机短剧")
                        body.data.forEach { drama ->
                            Log.d(TAG, "短剧: ${drama.vodName}, ID: ${drama.vodId}, 播放量: ${drama.vodHits}")
                        }
                    } else {
                        Log.e(TAG, "API返回错误: ${body?.message}")
                    }
                } else {
                    // Non-2xx HTTP responses end here and log only the status code, not the body.
                    Log.e(TAG, "网络请求失败: ${response.code()}")
                }

            } catch (e: Exception) {
                // Exceptions from building the service, from the network or from parsing are all
                // caught here and logged with their stack trace; none is rethrown.
                Log.e(TAG, "随机短剧API测试异常: ${e.message}", e)
            }
        }
    }

    /**
     * 测试API对比 - 比较列表API和随机API
     */
    fun testCompareApis() {
        runBlocking {
            try {
                val shortDramaService = ApiClient.getInstance().create(ShortDramaService::class.java)

                Log.d(TAG, "=== 测试对比两种API ===")

                // 测试1: 短剧列表API
                Log.d(TAG, "1. 测试列表API (按播放量排序)")
                // Requests page 1 with up to 5 items, using the sort value "hits".
                val listResponse = shortDramaService.getShortDramaList(
                    page = 1,
                    limit = 5,
                    sort = "hits"
                )

                // Unlike the single-API test, failures here are not logged; a missing result line
                // between the step markers is the only sign that a call failed.
                if (listResponse.isSuccessful) {
                    val listBody = listResponse.body()
                    if (listBody != null && listBody.code == 1) {
                        Log.d(TAG, "列表API成功，获取到 ${listBody.data.list.size} 部短剧")
                        // At most 3 of the returned items are logged.
                        listBody.data.list.take(3).forEach { drama ->
                            Log.d(TAG, "  - ${drama.vodName} (ID: ${drama.vodId})")
                        }
                    }
                }

                // 测试2: 随机短剧API
                Log.d(TAG, "2. 测试随机API")
                // Runs only after the list call has returned, because both calls are in the same
                // coroutine.
                val randomResponse = shortDramaService.getRandomShortDramas(limit = 5)

                if (randomResponse.isSuccessful) {
                    val randomBody = randomResponse.body()
                    if (randomBody != null && randomBody.code == 1) {
                        Log.d(TAG, "随机API成功，获取到 ${randomBody.data.size} 部短剧")
                        randomBody.data.take(3).forEach { drama ->
                            Log.d(TAG, "  - ${drama.vodName} (ID: ${drama.vodId})")
                        }
                    }
                }

                Log.d(TAG, "=== 对比测试完成 ===")

            } catch (e: Exception) {
                Log.e(TAG, "对比测试异常: ${e.message}", e)
            }
        }
    }
}
