package com.dornemex.core.services

import android.content.Context
import com.dornemex.core.Keys

/**
 * Data of the App Wall panel listing applications
 */
class AppWallData {
    /**
     * List of App Wall items
     */
    var items: List<AWItem>? = null
    /**
     * Stays false when nothing was loaded from the cache.
     */
    var show: Boolean = false

    /**
     * Pre-fetch images from URLs to ImageCacheMgr
     */
    fun preHeat(context:Context) {
        if (items!=null) {
            // Items without an image URL are skipped; a missing content object throws instead.
            for (someAppContent in items!!) {
                if(someAppContent.content.imageUrl!=null)
                    ImageCacheMgr.preFetch(context,someAppContent.content.imageUrl!!)
            }
        }
    }

    /**
     * Check whether the App Wall items are missing or empty
     */
    fun isMissing() : Boolean {
        // Null and empty lists both count as missing.
        if (items!=null) {
            return items!!.isEmpty()
        }
        return true
    }

    /**
     * Check if all images from URL have been properly downloaded and cached in ImageCacheMgr
     */
    fun isImagesReadyInCache(context:Context) : Boolean {
        // True only if every item that has an image URL is cached; items without one do not block
        // readiness, and a null list reports not ready.
        if (items!=null) {
            for (someAppContent in items!!) {
                if(someAppContent.content.imageUrl!=null)
                {
                    if(!ImageCacheMgr.isCached(someAppContent.content.imageUrl!!))
                        return false
                }
            }
            return true
        }
        return false
    }

    /**
     * Load App Wall from cache
     * @param context Context object used to perform caching
     */
    fun loadFromCache(context:Context) {
        val cache : CacheMgr = CacheMgr.getInstance(context)
        val connectResponse = cache.get(Keys.CACHE_ALL)
        if (connectResponse!= null) {
            // A cached response without an app wall leaves the current values untouched.
            connectResponse.appWall?.let {
                items = it.items
                show = it.show
                // Images start downloading as soon as the cache is read, so they may be ready before
                // the wall is shown.
                preHeat(context)
            }
        }
    }
}
