/*
 * A Lane with the argument "causewayjb", whose camera points can be added from an id and a URL.
 */
package com.dornemex.trafficsg

class JBCauseway(name:String) : Lane(name, "causewayjb") {

    fun addMsiaCameraPt(url: String, camId: Int) {
        val cam = CameraPoint(camId, url)
        cameraPoints.add(cam)
    }
}
