/*
 * Lets a waiting flow go on once its full-screen ad step ends.
 */
package adflow

/** Continues the flow that waited for a full-screen ad, whether it was shown or not. */
interface AdResultHandler {
    fun onAdFinished()
}
