/*
 * Turns a CSS-style "rgba(r, g, b, a)" string into a packed Android color int, or null when the
 * input is missing or too short.
 */
package com.dornemex.core.tools

import android.graphics.Color

open class RGBAColorTransform {

    fun transformFromJSON(rgba: String?) : Int? {
        if (rgba == null) {
            return null
        }
        // need to remove rgba( )
        if (rgba.length < 13) {
            // The shortest full form, "rgba(0,0,0,0)", is exactly 13 characters.
            return null
        }
        val sub = rgba.removeRange(0, 5).toString()
        // to
        // 14, 230, 214, 0.35 )

        val subSub = sub.removeRange(sub.length -1, sub.length).toString()
        // 14, 230, 214, 0.35

        return getColor(subSub)
    }

    private fun getColor(values: String) : Int? {

        val items = values.split(",")
        if (items.size < 4) {
            return null
        }

        val red = items[0].trim().toInt()
        val green = items[1].trim().toInt()
        val blue = items[2].trim().toInt()
        // The 0–1 alpha is scaled to 0–255: 0.35 gives 89 and 1.0 gives 255.
        val alpha = (items[3].toFloat()  * 255.999f ).toInt()

        return Color.argb(alpha, red, green, blue)
    }

}
