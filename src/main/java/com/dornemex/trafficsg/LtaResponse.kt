package com.dornemex.trafficsg

/**
 * The LTA traffic-images answer: one Camera per camera id with its current image link.
 */
class LtaResponse {
    var value: MutableList<Camera> = mutableListOf()
}
