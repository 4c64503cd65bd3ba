/*
 * Caller-supplied settings for AppNetwork.connect, whose ID, key and purchase state go into
 * ConnectRequest.
 */
package com.dornemex.core

open class ConnectParams (
        val appId: String,
        val secretKey: String,
        val useLiveServer: Boolean,
        val purchaseState: PurchaseState
)
