package com.dornemex.trafficsg

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.util.DisplayMetrics
import android.view.WindowManager

/**
 * a simple extension of GridLayoutManager
 */
class CustomLayoutMgr(ctx : Context) : GridLayoutManager(ctx, CustomLayoutMgr.getAutoSpanCount(ctx)){

    var lookup : MySpanLookup

    init {
        // Computed the same way as the span count given to GridLayoutManager, so the lookup and
        // the grid use one value.
        val span = getAutoSpanCount(ctx)
        lookup = MySpanLookup(span)

        spanSizeLookup = lookup
    }

    companion object {

        //get the number of columns wider than 80dp that fit the screen width
        fun getAutoSpanCount(ctx : Context) : Int {

            // get display width
            val wm = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = wm.defaultDisplay
            val displayMetrics = DisplayMetrics()
            display.getMetrics(displayMetrics)

            // convert pixels to dp
            val resources = ctx.resources
            val scale = resources.displayMetrics.density
            // Width in dp, e.g. 1080 px at density 3.0 gives 360 dp.
            val dpWidth = displayMetrics.widthPixels / scale

            // For 360 dp the loop stops at 5 (360/5 = 72), so 4 columns of 90 dp are returned.
            var autoNumCols = 1

            // start with 1 column, add more while each stays wider than 80dp
            while ((dpWidth / autoNumCols) > 80) {
                autoNumCols++
            }

            // The loop ends one past the last count whose columns stay over 80 dp, hence the minus
            // one.
            return autoNumCols-1
        }
    }
}
