/*
 * Robolectric tests of AppNetwork against a MockWebServer. The dispatcher answers the connect path
 * with a per-test answer, serves any other path from files under stubs/data, and returns 404
 * otherwise. The SDK finds the server through the appnetwork.url property. The tests check the
 * connect request body, that only a successful answer sets the token, wall, brag and cache, that
 * an instance built from the cached answer prefetches its images, and that startup picks the wall,
 * then the brag, then nothing when offline.
 */
package com.dornemex.core

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import com.dornemex.Host
import com.dornemex.Host.settle
import com.dornemex.core.services.CacheMgr
import com.dornemex.core.services.ImageCacheMgr
import com.dornemex.core.ui.AppWallActivity
import com.dornemex.core.ui.BragActivity
import com.squareup.moshi.Moshi
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * Native graphics and the Java memory-chunk shadow let Fresco fetch and cache images under
 * Robolectric, which the prefetch checks need.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [Host.JavaMemoryChunks::class])
class AppNetworkTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    /**
     * The address ends with a slash, and Host.promoJson trims it before filling {base}, so
     * "{base}/promo/brag.png" becomes base + "promo/brag.png".
     */
    private val base by lazy { server.url("/").toString() }
    /**
     * The first connect in each test is refused with 401 until a test replaces this answer.
     */
    private var connectAnswer = MockResponse().setResponseCode(401)

    @Before
    fun setUp() {
        Host.setUp()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // request.path starts with a slash, so "/promo/cover1.png" maps to
                // stubs/data/promo/cover1.png.
                val file = File("stubs/data" + request.path)
                // The connect path is checked first, so a stub file at that path can never replace
                // the per-test answer.
                return if (request.path == Constants.API_CONNECT) connectAnswer
                else if (file.isFile) MockResponse().setBody(Buffer().write(file.readBytes()))
                else MockResponse().setResponseCode(404)
            }
        }
        // This is set before any AppNetwork is created in the test.
        System.setProperty("appnetwork.url", base)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun connectPostsTheRequestAndLoadsAndCachesOnlyASuccessfulAnswer() {
        val network = AppNetwork.getInstance(app)
        network.connect(ConnectParams("app-1", "secret-1", false, PurchaseState.pro))

        // The wait is at most five seconds, and !! fails the test if no request arrived.
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        // device_id comes from the ANDROID_ID that Host.setUp stores, and purchased_state comes
        // from PurchaseState.pro.
        assertEquals(mapOf("platform" to "android", "device_id" to "host-device", "app_id" to "app-1",
            "secret_key" to "secret-1", "lang" to "en_US", "purchased_state" to "pro", "version" to "1.0"),
            Moshi.Builder().build().adapter(Map::class.java).fromJson(request.body.readUtf8()))
        // The sleep and one main-looper pass let the 401 answer arrive and be handled, so the null
        // checks below test a rejected answer rather than one that has not arrived yet.
        Thread.sleep(300)
        settle { true }
        assertNull(network.session.token)
        // Even before any success, the wall exists with zero items.
        assertEquals(0, network.appWall!!.count)
        assertNull(CacheMgr.getInstance(app).get(Keys.CACHE_ALL))

        // drop(1) removes the promo JSON's opening brace, so the token becomes the first member of
        // the same object.
        connectAnswer = MockResponse().setBody("""{"token":{"access_token":"t-1"},""" + Host.promoJson(base).drop(1))
        network.connect(ConnectParams("app-1", "secret-1", false, PurchaseState.pro))
        settle { network.session.token != null }
        assertEquals("t-1", network.session.token!!.token)
        assertEquals(2, network.appWall!!.count)
        assertEquals("Skip", network.brag.data.item!!.content!!.btnSkip!!.text)
        val cached = CacheMgr.getInstance(app).get(Keys.CACHE_ALL)!!
        assertEquals("t-1", cached.token!!.token)
        // The cached items keep their order, and index 1 is the second app.
        assertEquals("market://details?id=com.dornemex.bussg", cached.appWall!!.items!![1].content.androidLink)
        assertEquals(base + "promo/brag.png", cached.brag!!.item!!.content!!.image!!.url)
    }

    @Test
    fun aNewAppNetworkStartsFromTheCachedAnswerWithOrWithoutAWallAndPrefetchesItsImages() {
        AppNetwork.getInstance(app)
        CacheMgr.getInstance(app).put(Keys.CACHE_ALL, Host.promo(base))
        // This instance is built directly, not through getInstance, and has the cached data from
        // construction on without any load call.
        val network = AppNetwork(app)

        assertEquals(listOf(true, true), listOf(network.appWall!!.data.show, network.brag.data.show))
        assertEquals(listOf("Traffic SG", "Bus SG"), (0..1).map { network.appWall!!.getItem(it)!!.name })
        // Template version 0 is the layout that BragActivity builds.
        assertEquals(0, network.brag.data.item!!.templateVersion)
        val images = listOf("promo/cover1.png", "promo/cover2.png", "promo/brag.png").map { base + it }
        // Nothing displays these links, so their arrival in Fresco's cache can only come from
        // prefetching.
        settle { images.all { ImageCacheMgr.isCached(it) } }
        assertTrue(images.all { ImageCacheMgr.isCached(it) })

        // Without a wall in the answer, the new instance still has a wall object: it has no items,
        // its shouldShow first value is false, and its show flag is false.
        CacheMgr.getInstance(app).put(Keys.CACHE_ALL, Host.promo(base).apply { appWall = null })
        val noWall = AppNetwork(app)
        assertEquals(listOf(0, false, false), listOf(noWall.appWall!!.count, noWall.appWall!!.shouldShow().first, noWall.appWall!!.data.show))
        // The brag is read the same way whether or not the wall is present.
        assertEquals(listOf(true, base + "promo/brag.png"), listOf(noWall.brag.data.show, noWall.brag.data.item!!.content!!.image!!.url))
    }

    /**
     * The helper shows the startup UI and runs the main looper for 1.5 s. It returns the class and
     * request code of the activity started for a result, or null when none was started.
     */
    private fun startupScreen(activity: Activity): Pair<String, Int>? {
        AppNetwork.getInstance(activity).showStartupUI(activity, false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        return shadowOf(activity).nextStartedActivityForResult?.let { it.intent.component!!.className to it.requestCode }
    }

    @Test
    fun startupShowsTheWallWhenItsImagesAreCachedElseTheBragAndNothingOffline() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val network = AppNetwork.getInstance(activity)
        network.load(Host.promo(base))
        // The test waits until the second value of shouldShow is true for both the wall and the
        // brag.
        settle { network.appWall!!.shouldShow().second && network.brag.shouldShow().second }

        // When both can show, the wall wins.
        assertEquals(AppWallActivity::class.java.name to XSDKRequestCode.AW_CODE, startupScreen(activity))
        // Clearing the wall's show flag hands startup to the brag.
        network.appWall!!.data.show = false
        assertEquals(BragActivity::class.java.name to XSDKRequestCode.BRAG_CODE, startupScreen(activity))
        // With no active network, Session.checkInternet gives false, and startup opens nothing.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        assertNull(startupScreen(activity))
    }
}
