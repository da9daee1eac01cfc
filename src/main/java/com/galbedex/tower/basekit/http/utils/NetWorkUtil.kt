package com.galbedex.tower.basekit.http.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Whether the device has a network connection right now.
 */
class NetWorkUtil {
    companion object {
        /** True when the active network is connected. */
        fun isNetworkConnected(context: Context): Boolean {
            // No ConnectivityManager counts as no network.
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
            @Suppress("DEPRECATION")
            return cm.activeNetworkInfo?.isConnected == true
        }

        /** True when the active network is connected and offers internet access. */
        fun checkNetworkConnected(context: Context): Boolean {
            if (!isNetworkConnected(context)) return false
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // No capabilities for the active network counts as internet, since the connection
            // check above passed.
            val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return true
            return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        }
    }
}
