/*
 * Robolectric test of AppWallActivity built from the promo data loaded into the AppNetwork
 * singleton. The list has one row per app, and all four images in each row get a Fresco
 * controller. A cover click opens that app's store link, while a link reading "null" opens
 * nothing. The close menu item finishes the activity with RESULT_CANCELED.
 */
package com.dornemex.core.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.support.v7.widget.RecyclerView
import com.dornemex.Host
import com.dornemex.R
import com.dornemex.core.AppNetwork
import com.facebook.drawee.view.SimpleDraweeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppWallActivityTest {

    @Test
    fun wallListsItsAppsACoverOpensItsStoreLinkAndCloseCancels() {
        Host.setUp()
        val network = AppNetwork.getInstance(RuntimeEnvironment.getApplication())
        // The image links point at a local port, and the test checks only that controllers are
        // attached, not that images load.
        network.load(Host.promo("http://127.0.0.1:9"))
        // The second app's link becomes the text "null" before the activity is built, so its cover
        // click must start nothing.
        network.appWall!!.getItem(1)!!.content.androidLink = "null"
        val activity = Robolectric.buildActivity(AppWallActivity::class.java).setup().get()
        // Idling lets the RecyclerView lay out its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle()

        val list = activity.findViewById<RecyclerView>(R.id.my_recycler_view)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(2, rows.size)
        val images = listOf(R.id.awUser1, R.id.awUser2, R.id.awUser3, R.id.awCover)
        assertTrue(rows.all { row -> images.all { row.findViewById<SimpleDraweeView>(it).hasController() } })

        rows[0].findViewById<SimpleDraweeView>(R.id.awCover).performClick()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("market://details?id=com.dornemex.trafficsg"), store.data)
        rows[1].findViewById<SimpleDraweeView>(R.id.awCover).performClick()
        // The "null" link is not turned into a store intent.
        assertNull(shadowOf(activity).nextStartedActivity)

        shadowOf(activity).clickMenuItem(R.id.action_close)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
