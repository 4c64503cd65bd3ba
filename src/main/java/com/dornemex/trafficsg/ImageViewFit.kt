package com.dornemex.trafficsg

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

class ImageViewFit @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ImageView(context, attrs, defStyleAttr) {

    /**
     * The width comes from the spec and the height keeps the image ratio, e.g. width 1080 with a
     * 320x240 image gives height 810. The drawable must be set and have a positive intrinsic
     * width.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = drawable.intrinsicHeight * width / drawable.intrinsicWidth
        setMeasuredDimension(width, height)
    }
}
