// Stands in for media3's handler-thread suppliers of AsynchronousMediaCodecAdapter.Factory (kind 1:
// callback thread, kind 2: queueing thread) for a track type.
package threads

class HandlerThreadSupplier(val trackType: Int, val kind: Int)
