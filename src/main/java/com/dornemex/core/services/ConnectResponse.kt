package com.dornemex.core.services

import com.squareup.moshi.Json

/**
 * Connect response is specially structurized JSON. This class serves as a model for storing this JSON
 */
class ConnectResponse {
    /**
     * Every section is optional, so a response may carry any subset of them.
     */
    @field:Json(name = "brag")
    var brag: BragData? = null
    @field:Json(name = "aw")
    var appWall: AppWallData? = null
    @field:Json(name = "token")
    var token: TokenData?=null
}
