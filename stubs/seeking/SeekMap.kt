// Stand-in for media3's SeekMap and its unseekable form.
package seeking

interface SeekMap {
    fun getDurationUs(): Long
    fun isSeekable(): Boolean
}

class UnseekableSeekMap(private val durationUs: Long) : SeekMap {
    override fun getDurationUs(): Long = durationUs

    override fun isSeekable(): Boolean = false
}
