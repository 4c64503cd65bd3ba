package com.dornemex.core.services

import android.content.Context
import android.net.Uri

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder

class ImageCacheMgr {

    companion object {

        /**
         * Starts a full network fetch and decode so the bitmap reaches Fresco's memory cache, which
         * alone keeps it. The returned result is not observed, so failures go unreported.
         */
        fun preFetch(context: Context, imageUrl: String) {
            val imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(imageUrl))
                    .setImageDecodeOptions(ImageDecodeOptions.newBuilder().build())
                    .setAutoRotateEnabled(true)
                    .setLocalThumbnailPreviewsEnabled(true)
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .setProgressiveRenderingEnabled(false)
                    .build()

            Fresco.getImagePipeline().prefetchToBitmapCache(imageRequest, context)
        }

        fun isCached(imageUrl: String) : Boolean {
            // Only the in-memory bitmap cache is checked, so an image held only on disk reports
            // false.
            return Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(imageUrl))
        }

    }

}
