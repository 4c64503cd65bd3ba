package com.dornemex

import android.provider.Settings
import com.facebook.soloader.SoLoader
import org.robolectric.RuntimeEnvironment

/**
 * What a device has and Robolectric's host lacks: an ANDROID_ID, and SoLoader in test mode so that
 * Fresco can initialise without its native libraries.
 */
object Host {
    fun setUp() {
        SoLoader.setInTestMode()
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "host-device")
    }
}
