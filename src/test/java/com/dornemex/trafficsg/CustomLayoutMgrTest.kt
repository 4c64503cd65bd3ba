/*
 * Robolectric tests of CustomLayoutMgr's column count from screen width and of its span lookup.
 */
package com.dornemex.trafficsg

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class CustomLayoutMgrTest {

    @Test
    @Config(qualifiers = "w360dp-xxhdpi")
    fun columnsStayWiderThan80dpAndOnlyLanesTakeOneColumn() {
        val mgr = CustomLayoutMgr(RuntimeEnvironment.getApplication())

        // 360dp / 80dp = 4.5 gives 4 columns. Lanes at 0 and 14 take 1 column, and later rows take
        // all 4.
        assertEquals(4, mgr.spanCount)
        assertEquals(listOf(1, 1, 4, 4), listOf(0, 14, 15, 16).map { mgr.spanSizeLookup.getSpanSize(it) })
    }

    @Test
    @Config(qualifiers = "w320dp")
    fun aColumnOfExactly80dpIsNotCounted() {
        // 320dp / 80dp = 4 exactly, yet only 3 columns count, because a column must exceed 80dp.
        assertEquals(3, CustomLayoutMgr.getAutoSpanCount(RuntimeEnvironment.getApplication()))
    }
}
