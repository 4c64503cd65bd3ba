/*
 * Font settings for Brag text, read from JSON; style defaults to 0 and has no public setter.
 */
package com.dornemex.core.services

import com.squareup.moshi.Json

class BragFont {
    var name: String? = null
    @field:Json(name = "size")
    var size: Int? = null
    @field:Json(name = "style")
    var style: Int = 0
        private set
    @field:Json(name = "weight")
    var weight: Int? = null
}
