/*
 * Holds a mutable live-server flag, which AppNetwork.connect sets from ConnectParams.
 */
package com.dornemex.core

class Configure {
    var usingLiveServer: Boolean = false
}
