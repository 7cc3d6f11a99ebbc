/*
 * Creates a new one-shot effect on each call. VibrationEffect requires API 26.
 */
package app.main2

import android.os.VibrationEffect

/** The vibration of a scan: one 500 ms pulse at the default strength. */
object VibrationPattern {
    fun oneShot(): VibrationEffect = VibrationEffect.createOneShot(500L, VibrationEffect.DEFAULT_AMPLITUDE)
}
