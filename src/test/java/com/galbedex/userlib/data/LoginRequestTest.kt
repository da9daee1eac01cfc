package com.galbedex.userlib.data

import android.preference.PreferenceManager
import com.galbedex.tower.basekit.ext.md5
import com.galbedex.tower.basekit.http.RetrofitHelper
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.userlib.data.bean.LoginRequest
import com.galbedex.userlib.utils.InjectorUtil
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Login (job 1): the account request as the app sends it, against a local stand-in of the account server. */
@RunWith(RobolectricTestRunner::class)
class LoginRequestTest {
    companion object {
        /** One server for the class: the app binds its account service to the base URL on first use. */
        private val server = MockWebServer().apply { start(java.net.InetAddress.getLoopbackAddress(), 0) }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.shutdown()
    }

    @Before
    fun setUp() {
        PreferenceManager.getDefaultSharedPreferences(LibKit.getContext()).edit()
            .putString(RetrofitHelper.PREF_BASE_URL, server.url("/api/").toString()).commit()
    }

    private fun login(password: String) = runBlocking {
        InjectorUtil.getUserRepository().appLogin(LoginRequest().apply {
            loginName = "pilot"
            this.password = password.md5()
        })
    }

    @Test
    fun loginPostsAccountAndReadsToken() {
        server.enqueue(MockResponse().setBody("""{"success":true,"msg":"ok","code":200,"obj":
            {"id":"7","userName":"Pilot","loginName":"pilot","superAdmin":false,"accessToken":"t-123"}}"""))
        val result = login("secret")
        val request = server.takeRequest()
        assertEquals("POST", request.method)
        assertEquals("/api/sso/appLogin", request.path)
        val body = request.body.readUtf8()
        assertTrue(body, body.contains("\"loginName\":\"pilot\""))
        assertTrue(body, body.contains("\"password\":\"" + "secret".md5() + "\""))
        assertTrue(result.isSuccess())
        assertEquals("t-123", result.data().accessToken)
    }

    @Test
    fun wrongPasswordIsRefused() {
        server.enqueue(MockResponse().setBody("""{"success":false,"msg":"wrong password","code":2001,"obj":null}"""))
        val result = login("wrong")
        assertFalse(result.isSuccess())
        assertEquals(2001, result.code())
        assertNull(result.obj)
    }
}
