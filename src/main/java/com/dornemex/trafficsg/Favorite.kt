/*
 * A CameraPoint plus its lane index, stored under JSON key "LaneIndex".
 */
package com.dornemex.trafficsg

import com.squareup.moshi.Json

class Favorite(cam: CameraPoint, index:Int) : CameraPoint(cam.camera) {


    @field:Json(name = "LaneIndex")
    var laneIndex : Int = index
}
