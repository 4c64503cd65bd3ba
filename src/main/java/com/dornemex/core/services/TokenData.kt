/*
 * Moshi fills these nullable properties from the access_token and token_type JSON fields.
 */
package com.dornemex.core.services

import com.squareup.moshi.Json

class TokenData {
    @field:Json(name = "access_token")
    var token: String? = null

    @field:Json(name = "token_type")
    var tokenType: String? = null
}
