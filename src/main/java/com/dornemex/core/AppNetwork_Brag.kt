/*
 * Mirrors the app-wall helper for brag content. Cached data is loaded at construction, replaced
 * and preheated by load, and shown through BragActivity under BRAG_CODE. shouldShow returns
 * (should show, ready), and here ready also requires the brag item's content to have an OK/skip
 * button.
 */
package com.dornemex.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dornemex.core.services.BragData
import com.dornemex.core.ui.BragActivity

class AppNetwork_Brag {
    var data: BragData = BragData()

    val mContext: Context

    constructor(context: Context) {
        mContext = context
        initData()
    }

    private fun initData() {
        data.loadFromCache(mContext)
    }

    fun load(data: BragData?) {
        if (data != null) {
            this.data = data
            this.data.preHeat(mContext)
        }
    }

    fun shouldShow(): Pair<Boolean, Boolean>  {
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

        // For example, cached images but a null item give (true, false), so showStartupUI launches
        // nothing.
        val imageCached = data.isImagesReadyInCache() && hasOkSkipButton()
        return Pair(shouldShow, imageCached)
    }

    private fun hasOkSkipButton(): Boolean {
        val content = data.item?.content
        return content?.hasOkSkipButton() ?: false
    }

    fun show(hideStatusBar: Boolean, context: Activity) {
        val intent = Intent(mContext, BragActivity::class.java)
        // calling activity must handle result
        context.startActivityForResult(intent, XSDKRequestCode.BRAG_CODE)
    }
}
