// Stand-ins for media3 extractor types used by the CEA-608/708 user-data reader.
package extractor

import util.ParsableByteArray

interface TrackOutput {
    fun format(format: Any?)
}

interface ExtractorOutput {
    fun track(id: Int, type: Int): TrackOutput
}

/**
 * Media3's consume writes the caption samples out.
 */
object CeaUtil {
    /** Hands the caption bytes to the outputs; nothing consumes them here. */
    @JvmStatic
    fun consume(timeUs: Long, data: ParsableByteArray, outputs: Array<TrackOutput>) {
    }
}
