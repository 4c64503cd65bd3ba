package com.dornemex.trafficsg

import com.squareup.moshi.Json

/**
 * stores the id and image link of a camera
 */
class Camera {

    /**
     * Leaves imageLink empty until a link is assigned later.
     */
    constructor(cameraId: String) {
        this.cameraId = cameraId
        imageLink = ""
    }

    /**
     * Used when the image link is already known, as for the Malaysian cameras.
     */
    constructor(cameraId: String, imageLink: String) {
        this.cameraId = cameraId
        this.imageLink = imageLink
    }

    @field:Json(name = "CameraID")
    var cameraId: String
    @field:Json(name = "ImageLink")
    var imageLink: String
}
