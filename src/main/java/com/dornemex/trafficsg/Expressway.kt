/*
 * A Lane whose second argument is fixed to "expressway".
 */
package com.dornemex.trafficsg

class Expressway (name:String) : Lane(name, "expressway") {


}
