/*
 * Holds the Brag panel state: loadFromCache copies show and item from the cached connect response
 * and starts prefetching the image, which isImagesReadyInCache later checks.
 */
package com.dornemex.core.services

import android.content.Context
import com.dornemex.core.Keys

class BragData {
    var show: Boolean = false
    var item: BragItem?=null

    fun preHeat(context: Context) {
        if (item?.content?.image?.url!=null) {
            ImageCacheMgr.preFetch(context,item!!.content!!.image!!.url!!)
        }
    }

    fun loadFromCache(context: Context) {
        val cache : CacheMgr = CacheMgr.getInstance(context)
        val connectResponse = cache.get(Keys.CACHE_ALL)
        if (connectResponse!=null) {
            (connectResponse.brag)?.let {
                show = it.show
                item = it.item
                preHeat(context)
            }
        }
    }

    fun isMissing() : Boolean {
        return item==null
    }

    /**
     * Returns false when no image URL is present at all.
     */
    fun isImagesReadyInCache() : Boolean {
        item?.content?.image?.url?.let {
            return ImageCacheMgr.isCached(it)
        }
        return false
    }
}
