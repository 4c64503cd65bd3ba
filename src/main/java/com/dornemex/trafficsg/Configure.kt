package com.dornemex.trafficsg

/**
 * control the configuration of the app
 */
object Configure {
    /* whether to use the live server */
    const val USE_LIVE_AB_SERVER = true

    /* control to use pro or normal*/
    const val IS_PRO = false

    /* decide whether to use actual ad id */
    const val USE_REAL_ADMOB = true
}
