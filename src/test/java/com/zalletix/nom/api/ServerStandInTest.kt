/*
 * Exercises the shared server through the app's Retrofit services: registration, a refused login,
 * and then adding and listing a favourite.
 */
package com.zalletix.nom.api

import com.zalletix.nom.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** 服务端替身：通过应用自己的 Retrofit 接口登录、收藏 */
@RunWith(RobolectricTestRunner::class)
class ServerStandInTest {

    @Test
    fun loginRefusesWrongPasswordThenFavouriteIsListed() {
        AppTest.server()
        val users = ApiClient.getUserApiService()
        // A code of 1 marks success in these replies. A wrong password must give a different code
        // and the fixed message.
        assertEquals(1, users.register("alice", "secret1").execute().body()!!.code)
        val wrong = users.login("alice", "nope").execute().body()!!
        assertNotEquals(1, wrong.code)
        assertEquals("用户名或密码错误", wrong.message)

        val user = AppTest.loginNewUser("alice2")
        val api = ApiClient.getApiService()
        val added = api.addFavorite("Bearer ${user.token}", "3", "片名", "").execute().body()!!
        assertEquals(1, added.code)
        val listed = api.getFavorites("Bearer ${user.token}").execute().body()!!
        // The favourite is sent with the id "3" and listed back as the number 3.
        assertTrue(listed.data.any { it.vodId == 3 })
    }
}
