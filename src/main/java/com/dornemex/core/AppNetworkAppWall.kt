/*
 * Keeps the app-wall data and decides whether the wall can be shown. Construction fills the data
 * from the cache, and load replaces it with a connect response's data and calls preHeat.
 * shouldShow returns (should show, images ready), and both are false unless Session.checkInternet
 * passes and the data has show set and is not missing. show starts AppWallActivity for a result
 * under AW_CODE.
 */
package com.dornemex.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dornemex.core.services.AWItem
import com.dornemex.core.services.AppWallData
import com.dornemex.core.ui.AppWallActivity

class AppNetworkAppWall {
    var data: AppWallData = AppWallData()

    
    private val mContext: Context

    constructor(context: Context) {
        mContext = context
        initData()
    }

    private fun initData() {
        data.loadFromCache(mContext)
    }

    fun load(data: AppWallData?) {
        if (data != null) {
            this.data = data
            this.data.preHeat(mContext)
        }
    }

    val count: Int
        get() {
            val items = data.items
            return items?.size ?: 0
        }

    fun getItem(index: Int): AWItem? {
        // Any index at or past count returns null, including every index when items is null, while
        // a negative index still reaches the list.
        if (index >= count) {
            return null
        }
        val items = data.items!!
        return items[index]
    }

    fun shouldShow(): Pair<Boolean, Boolean> {
        val appNetwork = AppNetwork.getInstance(mContext)
        val session = appNetwork.session
        val checkInternet = session.checkInternet(mContext)
        if (!checkInternet) {
            return Pair(false, false)
        }
        val shouldShow = data.show && !data.isMissing()
        if (!shouldShow) {
            return Pair(false, false)
        }

        val imageCached = data.isImagesReadyInCache(mContext)
        return Pair(shouldShow, imageCached)
    }

    fun show(hideStatusBar: Boolean, context: Activity) {
        val intent = Intent(mContext, AppWallActivity::class.java)
        // calling activity must handle result
        context.startActivityForResult(intent, XSDKRequestCode.AW_CODE)
    }
}
