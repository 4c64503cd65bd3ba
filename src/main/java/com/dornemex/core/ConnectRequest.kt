/*
 * Request body for connect, in which Moshi field annotations rename four properties to snake_case
 * keys while platform, lang and version keep their own names.
 */
package com.dornemex.core

import com.squareup.moshi.Json

class ConnectRequest(
    val platform: Platform,
    @field:Json(name = "device_id") val deviceId: String,
    @field:Json(name = "app_id") val appId: String,
    @field:Json(name = "secret_key") val secretKey: String,
    val lang: String,
    @field:Json(name = "purchased_state") val purchaseState: PurchaseState,
    val version: String
)
