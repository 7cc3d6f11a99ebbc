/*
 * Lets a caller learn that a full-screen ad failed to show.
 */
package adfailures

/** Told when a full-screen ad could not be shown. */
interface AdFailureListener {
    fun onAdFailedToShow()
}
