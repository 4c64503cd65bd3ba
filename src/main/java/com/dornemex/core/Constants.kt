/*
 * Holds the API base URLs, the connect endpoint path and a default live-server flag.
 */
package com.dornemex.core

object Constants {
    const val AB_URL_LIVE_SERVER = "https://api.sdk-server.example"
    const val AB_URL_SANDBOX_SERVER = "http://dev-api.sdk-server.example"
    const val USING_LIVE_SERVER = false

    const val API_CONNECT = "/v1/appnetwork/connect"
}
