/*
 * Robolectric tests of DisplayActivity, the camera screen. A MockWebServer serves the LTA method
 * (a 500 by default) and two stub images, and lta.url points at it. setUp maps three lane-0
 * cameras into DataMgr.shared, which outlives each test, so tests clear what they rely on. The
 * tests cover row marks and image downloads, a failed download, ImageViewFit measuring, refresh,
 * favourites, sharing behind the storage permission, and ads.
 */
package com.dornemex.trafficsg

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dornemex.Host.settle
import com.google.android.gms.ads.InterstitialAd
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DisplayActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    /**
     * A refresh fails unless a test sets a real answer.
     */
    private var ltaAnswer = MockResponse().setResponseCode(500)

    /**
     * The two stubs have different bitmap heights, 240 and 160, so the image on screen can be told
     * apart by its height.
     */
    private fun image(name: String) = MockResponse().setBody(Buffer().write(File("stubs/data/$name").readBytes()))

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            // request.path starts with a slash, so the LTA method is matched with one prefixed.
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                "/" + Constants.LTA_METHOD -> ltaAnswer
                "/a.jpg" -> image("cameras/4701.jpg")
                "/b.png" -> image("promo/cover1.png")
                else -> MockResponse().setResponseCode(404)
            }
        }
        System.setProperty("lta.url", server.url("/").toString())
        // Names are localized first, so favourite messages can include the lane's localized name.
        DataMgr.shared.localizeAllNames(app)
        // Cameras 4701 and 4702 get the two stub images, and 4704 gets a path the dispatcher
        // answers with 404.
        DataMgr.shared.mapDataFromLtaServer(LtaResponse().apply {
            value = mutableListOf(Camera("4701", server.url("/a.jpg").toString()), Camera("4702", server.url("/b.png").toString()),
                Camera("4704", server.url("/gone.jpg").toString()))
        })
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * These extras match what MainActivity.openDisplay sends.
     */
    private fun open(lane: Int, road: Int): DisplayActivity {
        val intent = Intent(app, DisplayActivity::class.java).putExtra(Constants.LANE_INDEX, lane).putExtra(Constants.ROAD_INDEX, road)
        return Robolectric.buildActivity(DisplayActivity::class.java, intent).setup().get()
    }

    private fun DisplayActivity.imageHeight() = (findViewById<ImageView>(R.id.imageViewRoad).drawable as BitmapDrawable).bitmap.height

    /**
     * createdFromResId is 0 for a drawable that was not loaded from a resource, such as a
     * downloaded bitmap.
     */
    private fun DisplayActivity.shownResource() = shadowOf(findViewById<ImageView>(R.id.imageViewRoad).drawable).createdFromResId

    private fun DisplayActivity.rows(): List<View> {
        val list = findViewById<RecyclerView>(R.id.listViewRoad)
        // Idling first lets pending layout run, so the children reflect the latest state.
        shadowOf(Looper.getMainLooper()).idle()
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * ic_100 marks the camera on screen and ic_0 marks every other row.
     */
    private fun DisplayActivity.marks() = rows().map { shadowOf(it.findViewById<ImageView>(R.id.imgIcon).drawable).createdFromResId }

    private fun DisplayActivity.menu(id: Int) = findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(id, 0)

    @Test
    fun camerasAreListedWithTheOpenedOneMarkedAndItsImageShownAndATapMovesBoth() {
        val activity = open(0, 0)

        assertEquals("Camera 4701", activity.rows()[0].findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals(listOf(R.drawable.ic_100, R.drawable.ic_0), activity.marks().take(2))
        assertEquals(R.mipmap.ic_loading, activity.shownResource())
        // A height of 240 means the 4701 stub has replaced the loading image.
        settle { activity.imageHeight() == 240 }
        assertEquals(240, activity.imageHeight())
        // The time is shown with a space on each side, as in " 09:05 AM ".
        assertTrue(activity.findViewById<TextView>(R.id.tvTime).text.matches(Regex(" \\d\\d:\\d\\d [AP]M ")))

        // One tap moves the mark to row 1 and loads 4702's image, the 160 px stub.
        activity.rows()[1].performClick()
        assertEquals(listOf(R.drawable.ic_0, R.drawable.ic_100), activity.marks().take(2))
        settle { activity.imageHeight() == 160 }
        assertEquals(160, activity.imageHeight())
    }

    @Test
    fun aFailedDownloadShowsTheOfflineImage() {
        // Road 2 fails to download, so the offline image replaces the loading one.
        val activity = open(0, 2)
        settle { activity.shownResource() == R.mipmap.ic_offline }
        assertEquals(R.mipmap.ic_offline, activity.shownResource())
    }

    @Test
    fun theImageViewMeasuresBeforeAnyImageIsSet() {
        val view = ImageViewFit(app)
        // Width is exact and height is unspecified, and the view must still take the full width
        // while it has no drawable.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        assertEquals(1080, view.measuredWidth)
    }

    @Test
    fun refreshShowsTheNewLinksImageAndAFailedAnswerKeepsTheData() {
        val activity = open(0, 0)
        settle { activity.imageHeight() == 240 }
        // The new answer points 4701 at the 160 px stub.
        ltaAnswer = MockResponse().setBody("""{"value":[{"CameraID":"4701","ImageLink":"${server.url("/b.png")}"}]}""")
        activity.menu(R.id.action_refresh)
        // A refresh shows the loading image at once, before any answer arrives.
        assertEquals(R.mipmap.ic_loading, activity.shownResource())
        settle { activity.shownResource() == 0 && activity.imageHeight() == 160 }
        assertEquals(160, activity.imageHeight())

        ltaAnswer = MockResponse().setResponseCode(500)
        // The count lets the wait below end only once the failing refresh has reached the server.
        val requests = server.requestCount
        activity.menu(R.id.action_refresh)
        settle { server.requestCount > requests }
        // The extra time lets the 500 answer be handled before the checks run.
        Thread.sleep(300)
        settle { true }
        // The failed refresh keeps the link from the earlier successful one.
        assertEquals(server.url("/b.png").toString(), DataMgr.shared.getLane(0).cameraPoints[0].camera.imageLink)
        // After the failure, the loading image stays on screen.
        assertEquals(R.mipmap.ic_loading, activity.shownResource())
    }

    @Test
    fun favouriteIsAddedOnceWithItsMessageAndKeptOnDisk() {
        // DataMgr.shared outlives other tests, so the favourites start empty here.
        DataMgr.shared.favorites.clear()
        val activity = open(7, 3)
        activity.menu(R.id.action_fav)
        assertEquals("Added Pan Island Expressway - Camera 5798", ShadowToast.getTextOfLatestToast())
        activity.menu(R.id.action_fav)
        // A second add of the same camera is refused with its own message.
        assertEquals("Already a favourite", ShadowToast.getTextOfLatestToast())

        // Clearing memory and reloading from the file shows the favourite was written to disk.
        DataMgr.shared.favorites.clear()
        DataMgr.shared.loadFavoriteFromFile(app)
        val favorite = DataMgr.shared.favorites.single()
        assertEquals(listOf("5798", "7"), listOf(favorite.camera.cameraId, "${favorite.laneIndex}"))
        assertEquals("Pan Island Expressway - Camera 5798", favorite.localizedName)
    }

    @Test
    fun shareAsksForStorageThenWritesTheImageAddsItsMediaRowAndOffersItToAChooser() {
        val activity = open(0, 0)
        settle { activity.imageHeight() == 240 }
        activity.menu(R.id.action_share)
        val file = File(Environment.getExternalStorageDirectory(), "share.jpg")
        // Sharing first asks for the storage permission and writes nothing before the grant.
        assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, "false"),
            listOf(shadowOf(activity).lastRequestedPermission.requestedPermissions.single(), "${file.exists()}"))

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Forwarding the grant with the request's own code drives the write.
        activity.onRequestPermissionsResult(shadowOf(activity).lastRequestedPermission.requestCode,
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(file.length() > 0)
        // Exactly one MediaStore image row is inserted, and its DATA column holds the file path.
        val row = shadowOf(app.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.uri)
        assertEquals(file.absolutePath, row.contentValues.getAsString(MediaStore.Images.ImageColumns.DATA))
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps an intent whose stream is the written file's URI.
        assertEquals(Uri.fromFile(file), chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))
    }

    @Test
    fun theBannerGetsARequestAndAClosedInterstitialIsRequestedAgain() {
        val activity = open(0, 0)
        assertEquals("Ad", activity.findViewById<TextView>(R.id.adView).text.toString())
        // The private interstitial is read through reflection.
        val ad = DisplayActivity::class.java.getDeclaredField("interstitialAd").apply { isAccessible = true }.get(activity) as InterstitialAd
        val rows = activity.rows()
        var taps = 0
        // Rows 0 and 1 alternate, so each tap changes the camera, for at most 200 taps or until
        // the loaded ad has been shown.
        while (ad.isLoaded && taps < 200) rows[taps++ % 2].performClick()

        assertFalse("an interstitial shows on some camera changes", ad.isLoaded)
        shadowOf(Looper.getMainLooper()).idle()
        // Idling runs the close callback, which requests a new interstitial.
        assertTrue("another is requested once it closes", ad.isLoaded)
    }
}
