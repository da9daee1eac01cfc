package com.galbedex.tower.basekit.http

import android.preference.PreferenceManager
import com.galbedex.tower.basekit.utils.common.LibKit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the Retrofit services of the app's API server (JSON over HTTP). The server is the one
 * named by the setting [PREF_BASE_URL] in the app's default preferences, else [DEFAULT_BASE_URL];
 * a changed setting takes effect on the next [getService].
 */
object RetrofitHelper {
    const val DEFAULT_BASE_URL = "http://api.vendor.example/"
    const val PREF_BASE_URL = "api_base_url"

    private var retrofit: Retrofit? = null

    /**
     * One client for every Retrofit built here, so a base-URL change keeps the same timeouts and
     * connection pool.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }

    @JvmStatic
    fun getBaseUrl(): String =
        PreferenceManager.getDefaultSharedPreferences(LibKit.getContext())
            .getString(PREF_BASE_URL, null) ?: DEFAULT_BASE_URL

    /**
     * Synchronized so two threads cannot both build and store a Retrofit at once.
     */
    @JvmStatic
    @Synchronized
    fun <T> getService(service: Class<T>): T? {
        val url = getBaseUrl()
        var current = retrofit
        // Rebuilt only when the base URL changed; Retrofit's build throws unless that URL ends in
        // "/".
        if (current == null || current.baseUrl().toString() != url) {
            current = Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
            retrofit = current
        }
        // Each service is bound to its Retrofit, so services made before a URL change keep using
        // the old server.
        return current!!.create(service)
    }
}
