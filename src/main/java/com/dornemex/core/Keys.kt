/*
 * String cache keys, where AppNetwork.cache stores the whole connect response under CACHE_ALL.
 */
package com.dornemex.core

object Keys {
    val CACHE_BRAG = "CacheBrag"
    val CACHE_APP_WALL = "CacheAppWall"
    var CACHE_ALL = "CacheAll"
}
