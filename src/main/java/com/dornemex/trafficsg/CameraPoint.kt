/*
 * Pairs a Camera with a name derived for JSON; the Int constructors build the Camera from a
 * numeric id, and localizedName stays empty until set.
 */
package com.dornemex.trafficsg

import com.squareup.moshi.Json

open class CameraPoint(cam : Camera){

    /* the camera id prefixed with "r" */
    @field:Json(name = "Name")
    var name: String

    @field:Json(name = "Camera")
    var camera: Camera

    var localizedName = ""
        private set


    init {
        // Example: camera id 4701 gives name r4701.
        name = "r"+cam.cameraId
        camera = cam

    }
    constructor(camId: Int) : this(Camera(camId.toString()))

    constructor(camId: Int, url : String) : this(Camera(camId.toString(), url))

    fun setLocalisedName(name : String){
        localizedName = name
    }
}
