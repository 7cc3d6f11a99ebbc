// Reaches media3's package-private AsynchronousMediaCodecAdapter (this file sits in its package
// androidx.media3.exoplayer.mediacodec for that reason): its public factory for a track type.
package androidx.media3.exoplayer.mediacodec;

public final class AsyncCodecAdapters {
    private AsyncCodecAdapters() {}

    /** The asynchronous codec adapter factory whose callback and queueing threads are named after trackType. */
    public static MediaCodecAdapter.Factory forTrackType(int trackType) {
        return new AsynchronousMediaCodecAdapter.Factory(trackType);
    }
}
