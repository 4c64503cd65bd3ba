package com.dornemex.core.services

import com.squareup.moshi.Json

/**
 * Stores details of the App Wall item: links to the app in Google Play or App Store, and the app image
 */
class AWItemSubContent {
    /**
     * Each key maps a short JSON field name onto a clearer property name.
     */
    @field:Json(name="ios")
    var iOSLink: String? = null
    @field:Json(name="droid")
    var androidLink: String? = null
    @field:Json(name="image")
    var imageUrl: String? = null
}
