/*
 * Frame given in fractions of the parent, turned into pixel layout parameters.
 */
package com.dornemex.core.services

import android.widget.RelativeLayout
import com.squareup.moshi.Json

class BragFrame {
    @field:Json(name = "h")
    var rHeight: Float? = null
    @field:Json(name = "w")
    var rWidth: Float? = null
    @field:Json(name = "x")
    var rX: Float? = null
    @field:Json(name = "y")
    var rY: Float? = null

    /**
     * Needs all four fields set; results are truncated, so rX 0.25 with parentW 1080 gives
     * leftMargin 270.
     */
    fun getLayoutParams(parentW:Int, parentH:Int) :RelativeLayout.LayoutParams {
        val params = RelativeLayout.LayoutParams((rWidth!! * parentW).toInt(), (rHeight!! * parentH).toInt())
        params.leftMargin = (rX!!*parentW).toInt()
        params.topMargin =  (rY!!*parentH).toInt()
        return params
    }
}
