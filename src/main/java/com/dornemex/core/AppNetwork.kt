/*
 * Holds the SDK's single shared instance and its per-app state. getInstance initializes Fresco
 * once and builds an AppNetwork, whose constructor creates a Session plus app-wall and brag
 * helpers. connect builds a ConnectRequest from the device's Android ID, locale and app version
 * name and sends it asynchronously through Retrofit. A response with a body is passed to load,
 * which hands the token, app-wall and brag sections to those helpers, and is then stored whole
 * under Keys.CACHE_ALL. After a delay, showStartupUI asks the app wall and then the brag helper
 * whether to display, and launches at most one of them.
 */
package com.dornemex.core

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.provider.Settings
import android.util.Log
import com.dornemex.core.services.ApiServices
import com.dornemex.core.services.CacheMgr
import com.dornemex.core.services.ConnectResponse
import com.facebook.drawee.backends.pipeline.Fresco
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AppNetwork(context: Context) {
    val mContext: Context
    var config = Configure()
    var session: Session
    var appWall: AppNetworkAppWall? = null
    val brag: AppNetwork_Brag

    init {
        mContext = context
        session = Session()
        // Both helpers fill themselves from the cache as they are built, so shouldShow has data
        // even before any connect call completes.
        appWall = AppNetworkAppWall(mContext)
        brag = AppNetwork_Brag(mContext)
    }

    fun connect(params: ConnectParams) {
        config.usingLiveServer = params.useLiveServer

        val androidId = Settings.Secure.getString(
            mContext.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        // This local config shadows the Configure field, so within the rest of connect, config
        // means the resource Configuration.
        val config = mContext.resources?.configuration ?: throw NullPointerException()
        val locale = config.locale ?: throw NullPointerException()
        // For example, language en and country US give en_US, and a locale without a country gives
        // en_.
        val lang: String = locale.language + "_" + locale.country
        // Falls back to "1" when the version name is null or the package lookup fails.
        val version: String = getBuildVersion() ?: "1"

        val connectJson = ConnectRequest(Platform.android, androidId, params.appId, params.secretKey, lang, params.purchaseState, version)

        try {
            val service = ApiServices()
            val call = service.connect(connectJson)

            call.enqueue(object : Callback<ConnectResponse> {
                override fun onResponse(call: Call<ConnectResponse>,
                                        response: Response<ConnectResponse>) {
                    // Retrofit gives a null body for unsuccessful replies, so such a response ends
                    // here without loading or caching anything.
                    val connectResponse = response.body() ?: return
                    this@AppNetwork.load(connectResponse)
                    this@AppNetwork.cache(connectResponse)
                }

                override fun onFailure(call: Call<ConnectResponse>, t: Throwable) {

                }
            })

        } catch (e: Exception) {
            e.printStackTrace()
            Log.e("Error", Unit.toString())
        }
    }

    /**
     * Looks up this app's own package and returns its version name, or null if
     * NameNotFoundException is thrown.
     */
    private fun getBuildVersion() : String? {
        try {
            val packageInfo = mContext.packageManager.getPackageInfo(mContext.packageName, 0)
            return packageInfo?.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

    fun load(resp: ConnectResponse) {
        session.load(resp.token)
        appWall?.load(resp.appWall)
        brag.load(resp.brag)
    }

    fun cache(json: ConnectResponse) {
        val cacheMgr = CacheMgr.getInstance(mContext)
        cacheMgr.put(Keys.CACHE_ALL, json)
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must be called from a
     * thread that has one. The app wall has priority: when it should show, the brag screen is
     * never checked, even if the wall's images are not ready and nothing appears.
     */
    fun showStartupUI(context: Activity, hideStatusBar: Boolean, delayMS: Int = 1500) {
        Handler().postDelayed({
            try {
                // Throws if appWall is null, and the catch below then swallows it, so nothing is
                // shown.
                val appWall = this@AppNetwork.appWall!!
                val (shouldShow, imagesAreReady) = appWall.shouldShow()
                if (shouldShow) {
                    if (imagesAreReady) {
                        this@AppNetwork.appWall?.show(hideStatusBar, context)
                    }
                } else {
                    val brag = this@AppNetwork.brag
                    val (shouldShow, imagesAreReady) = brag.shouldShow()
                    if (shouldShow && imagesAreReady) {
                        brag.show(hideStatusBar, context)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("Error", Unit.toString())
            }
        }, delayMS.toLong())
    }

    companion object {
        private var instance: AppNetwork? = null

        @JvmStatic
        fun getInstance(context: Context?): AppNetwork {
            if (instance == null) {
                // A null context is accepted only after the instance exists, and on the first call
                // it throws.
                if (context == null) {
                    throw NullPointerException()
                }
                Fresco.initialize(context)

                instance = AppNetwork(context)
            }
            return instance!!
        }
    }

}
