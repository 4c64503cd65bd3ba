/*
 * Maps integer codes from the font and alignment model to Android Gravity and Typeface constants,
 * and falls back to centered and normal for codes it does not match.
 */
package com.dornemex.core.tools

import android.graphics.Typeface
import android.view.Gravity

import com.dornemex.core.services.BragFont
import com.dornemex.core.services.FontStyle
import com.dornemex.core.services.FontWeight
import com.dornemex.core.services.TextAlign

class TextTransform {

    companion object {

        fun textAlignment(align: Int?) : Int {

            // A null or unknown align matches no branch and ends at Gravity.CENTER.
            if (align == TextAlign.center.value) {
                return Gravity.CENTER
            }
            if (align == TextAlign.left.value) {
                return Gravity.LEFT
            }
            if (align == TextAlign.right.value) {
                return Gravity.RIGHT
            }

            return Gravity.CENTER
        }

        fun textFontStyle(font: BragFont) : Int {

            // Order matters: a normal style returns NORMAL even when the weight is bold, bold
            // weight wins over an italic style, and so BOLD_ITALIC is never returned.
            if (font.style == FontStyle.normal.value) {
                return Typeface.NORMAL
            }
            if (font.weight == FontWeight.bold.value) {
                return Typeface.BOLD
            }

            if (font.style == FontStyle.italic.value) {
                return Typeface.ITALIC
            }

            return Typeface.NORMAL

        }

    }
}
