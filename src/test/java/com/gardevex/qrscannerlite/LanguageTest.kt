/*
 * Checks the locale MainActivity starts in for a stored "QRAppLanguageCode". startWith writes or
 * removes the key, builds the activity and returns its first locale's language. The device
 * language comes from each test's qualifiers.
 */
package com.gardevex.qrscannerlite

import android.content.Context
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** MainActivity.attachBaseContext applies the stored "QRAppLanguageCode". */
@RunWith(RobolectricTestRunner::class)
class LanguageTest {
    private fun startWith(code: String?): String {
        val prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("QRCodePreferencess", Context.MODE_PRIVATE)
        // commit writes synchronously, so the stored value is in place before setup runs.
        prefs.edit().apply { if (code == null) remove("QRAppLanguageCode") else putString("QRAppLanguageCode", code) }.commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return activity.resources.configuration.locales[0].language
    }

    @Test
    fun storedLanguageIsAppliedAndMissingOneIsEnglish() {
        assertEquals("de", startWith("de"))
        assertEquals("en", startWith(null))
    }

    @Test
    @Config(qualifiers = "fr")
    fun followDeviceKeepsAListedDeviceLanguage() {
        // The string "null", unlike a missing key, means follow the device, so French is kept.
        assertEquals("fr", startWith("null"))
    }

    @Test
    @Config(qualifiers = "sw")
    fun followDeviceFallsBackToEnglishForAnUnlistedLanguage() {
        // The device's Swahili is not taken up, so the activity falls back to English.
        assertEquals("en", startWith("null"))
    }
}
