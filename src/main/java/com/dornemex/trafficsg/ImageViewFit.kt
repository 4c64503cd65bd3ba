package com.dornemex.trafficsg

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

class ImageViewFit @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ImageView(context, attrs, defStyleAttr) {

    /**
     * The width comes from the spec and the height keeps the image ratio, e.g. width 1080 with a
     * 320x240 image gives height 810. With no drawable yet it measures as an ImageView does; a set
     * drawable must have a positive intrinsic width.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (drawable == null) return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = View.MeasureSpec.getSize(widthMeasureSpec)
        val height = drawable.intrinsicHeight * width / drawable.intrinsicWidth
        setMeasuredDimension(width, height)
    }
}
