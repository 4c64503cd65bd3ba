/*
 * Holds a Brag panel button's style as read from JSON and turns its colours, border and corner
 * radius into a GradientDrawable background.
 */
package com.dornemex.core.services

import android.graphics.drawable.GradientDrawable
import com.dornemex.core.tools.RGBAColorTransform
import com.squareup.moshi.Json

class BragButton {
    @field:Json(name = "fg_color")
    var textColor: String? = null
    @field:Json(name = "bg_color")
    var bgColor: String? = null
    @field:Json(name = "border_color")
    var borderColor: String? = null
    @field:Json(name = "corner_radius")
    var rCornerRadius: Float? = null
    var frame: BragFrame? = null
    var font: BragFont? = null
    var text: String? = null
    @field:Json(name = "text_alignment")
    var textAlignment : Int? = null
    @field:Json(name = "word_wrap")
    var wordWrap : Boolean? = null

    /**
     * Needs bgColor, borderColor and rCornerRadius to be set, and each colour must transform to a
     * non-null value, or the !! calls throw NullPointerException; the radius is scaled by 100, so
     * 0.12 becomes 12.
     */
    fun getBgDrawable() :GradientDrawable {
        val c = RGBAColorTransform()
        val bgDrawable = GradientDrawable()
        bgDrawable.setColor(c.transformFromJSON(bgColor)!!)
        // corner radius comes as a relative value
        bgDrawable.cornerRadius = rCornerRadius!! * 100
        bgDrawable.setStroke(2, c.transformFromJSON(borderColor)!!) //2 px width
        return bgDrawable
    }
}
