/*
 * A Lane whose second constructor argument is always "causeway".
 */
package com.dornemex.trafficsg

class Causeway(name : String) : Lane(name, "causeway")
