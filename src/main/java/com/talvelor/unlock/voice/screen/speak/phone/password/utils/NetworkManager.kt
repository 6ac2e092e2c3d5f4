/*
 * Reports whether the device has an active network that also says it is connected;
 * AppHelper.isOnline answers with the same check.
 */
package com.talvelor.unlock.voice.screen.speak.phone.password.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkManager {
    /**
     * The device's real connectivity: an active network that is connected.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isInternetConnected(context: Context): Boolean {
        // If the connectivity service is unavailable, the manager is null and the result is false.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val networkInfo = manager?.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }
}
