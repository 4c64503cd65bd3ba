package com.dornemex

import android.os.Looper
import android.provider.Settings
import com.dornemex.core.AppNetwork
import com.dornemex.core.services.CacheMgr
import com.dornemex.core.services.ConnectResponse
import com.facebook.imagepipeline.core.ImagePipelineExperiments
import com.facebook.soloader.SoLoader
import com.squareup.moshi.Moshi
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.time.Duration

/**
 * What a device has and Robolectric's host lacks: an ANDROID_ID, and SoLoader in test mode so that
 * Fresco can initialise without its native libraries. Each test starts as a new process would, with
 * no SDK instances yet. Helpers shared by the tests.
 */
object Host {
    fun setUp() {
        for (type in listOf(AppNetwork::class.java, CacheMgr::class.java)) {
            type.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        SoLoader.setInTestMode()
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "host-device")
    }

    /** Runs the main looper and lets background work go on until [done] or about ten seconds. */
    fun settle(done: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(50)
        }
    }

    private val moshi = Moshi.Builder().build()

    /** The connect answer of the stub server's promo data, its image links under [base]. */
    fun promoJson(base: String): String {
        val promo = moshi.adapter(Any::class.java).fromJson(File("stubs/data/promo.json").readText()) as Map<*, *>
        return moshi.adapter(Any::class.java).toJson(promo["response"]).replace("{base}", base.trimEnd('/'))
    }

    fun promo(base: String): ConnectResponse = moshi.adapter(ConnectResponse::class.java).fromJson(promoJson(base))!!

    /** Fresco's native memory chunks can't load here: its Java ones stand in. */
    @Implements(ImagePipelineExperiments::class)
    class JavaMemoryChunks {
        @Implementation
        fun isNativeCodeDisabled() = true
    }
}
