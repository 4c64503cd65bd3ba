/*
 * Brag panel image: its URL, its frame and the scale_fit flag from JSON.
 */
package com.dornemex.core.services

import com.squareup.moshi.Json

class BragImage {
    var url: String? = null
    var frame: BragFrame? = null
    @field:Json(name = "scale_fit")
    var aspectFill: Boolean? = null
}
