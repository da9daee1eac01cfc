package com.galbedex.userlib.ui

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.preference.PreferenceManager
import com.galbedex.tower.basekit.http.RetrofitHelper
import com.galbedex.tower.basekit.utils.common.CacheHelper
import com.galbedex.tower.basekit.utils.common.LibKit
import com.galbedex.userlib.data.repository.DataRepository
import com.galbedex.userlib.ui.state.ActivationViewModel
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.concurrent.TimeUnit

/** Drone activation (job 2): the drone counts as activated only when the account server says so. */
@RunWith(RobolectricTestRunner::class)
class ActivationRequestTest {
    private val server = MockWebServer().apply { start(java.net.InetAddress.getLoopbackAddress(), 0) }

    @After
    fun stopServer() = server.shutdown()

    @Test
    fun activationRefusedByTheServerLeavesTheDroneNotActivated() {
        PreferenceManager.getDefaultSharedPreferences(LibKit.getContext()).edit()
            .putString(RetrofitHelper.PREF_BASE_URL, server.url("/api/").toString()).commit()
        val cm = LibKit.getContext().getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        DataRepository.saveLogin(true)
        DataRepository.isActivation = false
        CacheHelper.isActivation = false
        server.enqueue(MockResponse().setBody("""{"success":false,"msg":"unknown drone","code":3001,"obj":null}"""))

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val viewModel = ActivationViewModel()
        val answers = mutableListOf<Boolean>()
        viewModel.activationSuccess.observeForever { answers.add(it) }
        viewModel.activation("SN0001", "Drone", activity)
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (answers.size > 1) break
            Thread.sleep(10)
        }

        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/api/yzDrone/activate", request.path)
        assertTrue(request.body.readUtf8().contains("\"sn\":\"SN0001\""))
        assertEquals(listOf(false, false), answers)
        assertFalse(DataRepository.isActivation)
        assertFalse(CacheHelper.isActivation)
    }
}
