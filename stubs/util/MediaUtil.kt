// Stand-ins for media3 and DivKit utilities used by MultiRoleHandler: argument check, handler
// wrapper, interpolator mapping and a parsable byte array.
package util

import android.animation.TimeInterpolator
import android.os.Handler
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.OvershootInterpolator
import model.DivAnimationInterpolator

object ArgumentChecks {
    @JvmStatic
    fun check(message: String, expression: Boolean) {
        if (!expression) throw IllegalArgumentException(message)
    }
}

class HandlerWrapper(private val handler: Handler) {
    fun post(runnable: Runnable): Boolean = handler.post(runnable)
}

object InterpolatorConverter {
    @JvmStatic
    fun toInterpolator(value: DivAnimationInterpolator): TimeInterpolator = when (value) {
        DivAnimationInterpolator.LINEAR -> LinearInterpolator()
        DivAnimationInterpolator.EASE, DivAnimationInterpolator.EASE_IN_OUT -> AccelerateDecelerateInterpolator()
        DivAnimationInterpolator.EASE_IN -> AccelerateInterpolator()
        DivAnimationInterpolator.EASE_OUT -> DecelerateInterpolator()
        DivAnimationInterpolator.SPRING -> OvershootInterpolator()
    }
}

class ParsableByteArray(@JvmField val data: ByteArray) {
    @JvmField var position = 0

    /**
     * Counts to the array's end, since this stub has no limit; media3 counts to a settable limit.
     */
    fun bytesLeft(): Int = data.size - position

    fun readUnsignedByte(): Int = data[position++].toInt() and 0xff

    fun readInt(): Int {
        var value = 0
        repeat(4) { value = (value shl 8) or readUnsignedByte() }
        return value
    }
}
