/*
 * Robolectric tests of the launcher's lane list, run against a MockWebServer that answers only the
 * LTA method path, with one camera record (4702), and returns 404 for any other path. Before each
 * test, setUp points both service URLs at that server and saves an empty favourites list.
 * storeFavorite writes a favourite to disk and then empties the in-memory list, so the activity
 * has to load it from the store when it starts. rows idles the main looper before reading the
 * RecyclerView, so queued list updates are counted.
 */
package com.dornemex.trafficsg

import android.app.Activity
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.dornemex.Host
import com.dornemex.Host.settle
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class MainActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    /**
     * The 15 lane names in display order, so the "Favourites" divider is row 15 and the first
     * favourite is row 16.
     */
    private val lanes = listOf("Ayer Rajah Expressway", "Bukit Timah Expressway", "Central Expressway",
        "East Coast Parkway", "Kranji Expressway", "Kallang-Paya Lebar Expressway", "Marina Coastal Expressway",
        "Pan Island Expressway", "Seletar Expressway", "Tampines Expressway", "Sentosa Gateway",
        "Woodlands Checkpoint", "Tuas Checkpoint", "Eastern Dispersal Link", "Second Link")

    @Before
    fun setUp() {
        Host.setUp()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path == "/" + Constants.LTA_METHOD)
                    MockResponse().setBody("""{"value":[{"CameraID":"4702","ImageLink":"http://cam/4702.jpg"}]}""")
                else MockResponse().setResponseCode(404)
        }
        System.setProperty("lta.url", server.url("/").toString())
        System.setProperty("appnetwork.url", server.url("/").toString())
        // Saving the emptied list means no test sees a favourite stored by an earlier one.
        DataMgr.shared.favorites.clear()
        DataMgr.shared.saveFavoriteToDisk(app)
    }

    @After
    fun tearDown() = server.shutdown()

    private fun start(): Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun rows(activity: Activity): List<TextView> {
        val list = activity.findViewById<RecyclerView>(R.id.listViewLanes)
        // Work posted to the main thread runs first, so childCount reflects it.
        shadowOf(Looper.getMainLooper()).idle()
        return (0 until list.childCount).map { list.getChildAt(it) as TextView }
    }

    private fun storeFavorite(laneIndex: Int, roadIndex: Int) {
        val point = DataMgr.shared.getLane(laneIndex).cameraPoints[roadIndex]
        // The label "stale name" is stored on purpose: the first test expects the row to read
        // "Ayer Rajah Expressway - Camera 4702", built from lane 0 and its camera.
        DataMgr.shared.addToFavoriteNoDup(app, "stale name", point, laneIndex)
        DataMgr.shared.saveFavoriteToDisk(app)
        // The in-memory list is emptied, so any favourite the activity shows must come from disk.
        DataMgr.shared.favorites.clear()
    }

    @Test
    fun startShowsLanesByLocalisedNameThenTheDividerThenFavourites() {
        storeFavorite(0, 1)
        val activity = start()

        assertEquals(lanes + "Favourites" + "Ayer Rajah Expressway - Camera 4702", rows(activity).map { it.text.toString() })
    }

    @Test
    fun startFetchesCameraLinksFromTheLtaService() {
        start()
        server.takeRequest(5, TimeUnit.SECONDS)
        // The link is filled after the request returns, so this polls until it is non-empty
        // instead of checking right away.
        settle { DataMgr.shared.getLane(0).cameraPoints[1].camera.imageLink != "" }
        assertEquals("http://cam/4702.jpg", DataMgr.shared.getLane(0).cameraPoints[1].camera.imageLink)
    }

    @Test
    fun aFavouriteOpensAtItsCameraAndALongPressRemovesItFromTheStore() {
        storeFavorite(7, 3)
        val activity = start()
        // Row 16 is the first row after the 15 lanes and the divider.
        val favorite = rows(activity)[16]
        favorite.performClick()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(7, intent.getIntExtra(Constants.LANE_INDEX, -1))
        assertEquals(3, intent.getIntExtra(Constants.ROAD_INDEX, -1))

        favorite.performLongClick()
        // Only the 15 lanes and the divider remain, and the saved list is empty.
        assertEquals(16, rows(activity).size)
        assertEquals("[]", SharedPreference.readFavorites(app))
    }

    @Test
    fun aLaneOpensTheCameraScreenAtItsFirstCameraAndItsFavouriteShowsOnReturn() {
        val activity = start()
        rows(activity)[2].performClick()

        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(DisplayActivity::class.java.name, intent.component!!.className)
        assertEquals(2, intent.getIntExtra(Constants.LANE_INDEX, -1))
        assertEquals(0, intent.getIntExtra(Constants.ROAD_INDEX, -1))

        // The favourite is added while the camera screen is open. Delivering the result must
        // refresh the list so that it shows as the last row.
        DataMgr.shared.addToFavoriteNoDup(app, "Central Expressway - Camera 1701", DataMgr.shared.getLane(2).cameraPoints[0], 2)
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null)
        assertEquals("Central Expressway - Camera 1701", rows(activity).last().text.toString())
    }
}
