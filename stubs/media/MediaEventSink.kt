// Stand-in for a media3 event sink.
package media

import mediaevents.MediaEvent

interface MediaEventSink {
    fun onEvent(event: MediaEvent)
}
