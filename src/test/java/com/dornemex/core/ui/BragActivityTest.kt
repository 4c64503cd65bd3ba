/*
 * Robolectric tests of the template-0 brag screen that BragActivity builds in code from the promo
 * brag data. The root RelativeLayout's children are read in order as image, title, description, OK
 * and Skip. The image frame is sized from screen fractions, and the text colours, sizes, gravity
 * and typefaces follow the JSON. OK finishes with RESULT_OK, Skip finishes with RESULT_CANCELED,
 * and any other template version closes at once.
 */
package com.dornemex.core.ui

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.dornemex.Host
import com.dornemex.core.AppNetwork
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BragActivityTest {

    private val network by lazy { AppNetwork.getInstance(RuntimeEnvironment.getApplication()) }

    @Before
    fun setUp() {
        Host.setUp()
        // The data must be loaded before each activity is built.
        network.load(Host.promo("http://127.0.0.1:9"))
    }

    private fun open(): Pair<Activity, List<android.view.View>> {
        val activity = Robolectric.buildActivity(BragActivity::class.java).setup().get()
        // The first child of the content frame is the layout that holds the template views.
        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RelativeLayout
        return activity to (0 until root.childCount).map { root.getChildAt(it) }
    }

    @Test
    fun template0IsBuiltFromTheJsonAndOkGivesResultOk() {
        val (activity, views) = open()
        val metrics = activity.resources.displayMetrics
        // This destructuring depends on the children being added in exactly this order.
        val (image, title, description, ok, skip) = views

        assertTrue(image is BragImageView)
        val frame = image.layoutParams as RelativeLayout.LayoutParams
        // The frame is 0.8 of the width with 0.1 margin, so the image is centred: a 320 px screen
        // gives 256 px width and a 32 px left margin.
        assertEquals(listOf((0.8f * metrics.widthPixels).toInt(), (0.45f * metrics.heightPixels).toInt(),
            (0.1f * metrics.widthPixels).toInt(), (0.05f * metrics.heightPixels).toInt()),
            listOf(frame.width, frame.height, frame.leftMargin, frame.topMargin))
        title as TextView
        assertEquals("Traffic SG", title.text.toString())
        assertEquals(Color.WHITE, title.currentTextColor)
        // textSize is in pixels, so 24 sp becomes 24 × scaledDensity.
        assertEquals(24f * metrics.scaledDensity, title.textSize)
        assertEquals(Color.argb(255, 2, 119, 189), (title.background as ColorDrawable).color)
        assertEquals(listOf(Gravity.CENTER, Typeface.BOLD), listOf(title.gravity, title.typeface.style))
        description as TextView
        // The mask drops the vertical bits, so only the horizontal LEFT is compared.
        assertEquals(Gravity.LEFT, description.gravity and Gravity.HORIZONTAL_GRAVITY_MASK)
        // A null typeface counts as normal.
        assertEquals(Typeface.NORMAL, description.typeface?.style ?: Typeface.NORMAL)
        assertEquals(listOf("OK", "Skip"), listOf((ok as Button).text, (skip as Button).text).map { it.toString() })
        assertTrue(ok.background is GradientDrawable)

        ok.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun skipGivesResultCanceledAndAnotherTemplateClosesAtOnce() {
        val (activity, views) = open()
        views[4].performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)

        // The brag data is shared, so the next BragActivity sees version 1 and finishes during
        // setup.
        network.brag.data.item!!.templateVersion = 1
        assertTrue(Robolectric.buildActivity(BragActivity::class.java).setup().get().isFinishing)
    }
}
