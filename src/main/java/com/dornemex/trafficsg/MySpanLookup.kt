package com.dornemex.trafficsg

import android.support.v7.widget.GridLayoutManager

/**
 * A lane takes one column; the divider and favourite rows take the whole width.
 */
class MySpanLookup(private val span: Int) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        return if (DataMgr.shared.getUIType(position) == UIType.Lanes) 1 else span
    }
}
