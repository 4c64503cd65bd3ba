package com.dornemex.core

import android.content.Context
import android.net.ConnectivityManager
import com.dornemex.core.services.TokenData

/**
 * Holds the token from the last connect response and tells whether the device is online.
 */
class Session {
    var token: TokenData? = null

    fun load(token: TokenData?) {
        this.token = token
    }

    fun checkInternet(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo?.isConnected ?: false
    }
}
