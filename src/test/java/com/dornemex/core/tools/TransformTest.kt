/*
 * Unit tests of the JSON transforms: RGBA text to an ARGB colour, alignment numbers to Gravity, a
 * brag font to a Typeface style, and the enum adapter writing FontStyle as its number.
 */
package com.dornemex.core.tools

import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import com.dornemex.core.services.BragFont
import com.dornemex.core.services.FontStyle
import com.dornemex.core.services.adapter.EnumTransformMoshiJsonAdapter
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class TransformTest {

    private fun font(json: String) = Moshi.Builder().build().adapter(BragFont::class.java).fromJson(json)!!

    @Test
    fun rgbaTextBecomesAnArgbColourWithAlphaScaledTo255() {
        val transform = RGBAColorTransform()
        // 0.35 × 255 = 89.25, which gives alpha 89, while the three colour values pass through
        // unchanged.
        assertEquals(Color.argb(89, 14, 230, 214), transform.transformFromJSON("rgba(14, 230, 214, 0.35)"))
        assertEquals(Color.argb(255, 0, 0, 0), transform.transformFromJSON("rgba(0,0,0,1.0)"))
    }

    @Test
    fun rgbaTextThatIsNullShortOrMissingAValueGivesNoColour() {
        val transform = RGBAColorTransform()
        assertNull(transform.transformFromJSON(null))
        // Only three values, with or without spaces, give null.
        assertNull(transform.transformFromJSON("rgba(1,2,3)"))
        assertNull(transform.transformFromJSON("rgba(10, 20, 30)"))
    }

    @Test
    fun alignmentMapsToGravityAndFallsBackToCentre() {
        // Any number other than 0, 1 or 2, and null, falls back to centre.
        assertEquals(listOf(Gravity.LEFT, Gravity.CENTER, Gravity.RIGHT, Gravity.CENTER, Gravity.CENTER),
            listOf(0, 1, 2, 7, null).map { TextTransform.textAlignment(it) })
    }

    @Test
    fun normalStyleWinsOverBoldWhichWinsOverItalic() {
        // Style 0 gives normal even with weight 1, style 1 with weight 1 gives bold, and the
        // unknown style 5 gives normal.
        assertEquals(Typeface.NORMAL, TextTransform.textFontStyle(font("""{"style":0,"weight":1}""")))
        assertEquals(Typeface.BOLD, TextTransform.textFontStyle(font("""{"style":1,"weight":1}""")))
        assertEquals(Typeface.ITALIC, TextTransform.textFontStyle(font("""{"style":1}""")))
        assertEquals(Typeface.NORMAL, TextTransform.textFontStyle(font("""{"style":5}""")))
    }

    @Test
    fun aFontStyleIsReadBackFromTheNumberItIsWrittenAs() {
        val adapter = Moshi.Builder().add(EnumTransformMoshiJsonAdapter()).build().adapter(FontStyle::class.java)
        // The enum is written as the bare number, not the constant name.
        assertEquals("1", adapter.toJson(FontStyle.italic))
        assertEquals(FontStyle.italic, adapter.fromJson("1"))
    }
}
