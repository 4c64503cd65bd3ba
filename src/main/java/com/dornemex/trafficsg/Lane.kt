package com.dornemex.trafficsg

/**
 * A road with its camera points; name is also the key of its string resource.
 */
open class Lane(var name: String, var type: String) {

    var cameraPoints: MutableList<CameraPoint> = mutableListOf()

    var localizedName = ""
        private set

    fun setLocalisedName(name : String){
        localizedName = name
    }

    fun addEmptyCameraPoint(id: Int) {
        cameraPoints.add(CameraPoint(id))
    }
}
