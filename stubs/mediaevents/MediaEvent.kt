// Stand-in for a media3 event.
package mediaevents

class MediaEvent(@JvmField val id: Int)
