package com.galbedex.userlib.data

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.preference.PreferenceManager
import com.galbedex.tower.basekit.ext.md5
import com.galbedex.tower.basekit.http.RetrofitHelper
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.userlib.data.repository.DataRepository
import com.galbedex.userlib.ui.state.LoginViewModel
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.concurrent.TimeUnit

/** Login (job 1): the login screen's view model against a local stand-in of the account server. */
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
        // the device's network offers internet access, as on a phone online
        val cm = LibKit.getContext().getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        DataRepository.saveLogin(false)
        DataRepository.saveToKen("")
    }

    private fun login(password: String, done: () -> Boolean) {
        val viewModel = LoginViewModel()
        viewModel.loginName = "pilot"
        viewModel.password = password
        viewModel.login()
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) break
            Thread.sleep(10)
        }
    }

    @Test
    fun loginSavesSessionAndLoadsUserInfo() {
        server.enqueue(MockResponse().setBody("""{"success":true,"msg":"ok","code":200,"obj":
            {"id":"7","userName":"Pilot","loginName":"pilot","superAdmin":false,"accessToken":"t-123"}}"""))
        server.enqueue(MockResponse().setBody("""{"success":true,"msg":"ok","code":200,"obj":
            {"loginName":"pilot","telephone":"123","userName":"Pilot"}}"""))
        login("secret") { DataRepository.userInfo != null && DataRepository.isLogin }

        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/api/sso/appLogin", request.path)
        val body = request.body.readUtf8()
        assertTrue(body, body.contains("\"loginName\":\"pilot\""))
        assertTrue(body, body.contains("\"password\":\"" + "secret".md5() + "\""))
        assertEquals("/api/appUserInfo", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
        assertTrue(DataRepository.isLogin)
        assertEquals("t-123", DataRepository.token)
        assertEquals("secret".md5(), DataRepository.password)
    }

    @Test
    fun wrongPasswordIsRefused() {
        server.enqueue(MockResponse().setBody("""{"success":false,"msg":"wrong password","code":2001,"obj":null}"""))
        val before = server.requestCount
        login("wrong") { server.requestCount > before }
        assertEquals("/api/sso/appLogin", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
        for (i in 0 until 20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertFalse(DataRepository.isLogin)
        assertEquals("", DataRepository.token)
    }
}
