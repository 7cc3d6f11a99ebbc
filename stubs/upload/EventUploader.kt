// Stand-in for Firebase datatransport's uploader internals: the event store it sends from and the
// store that counts dropped events.
package upload

import eventstore.SqlEventStore

class EventUploader(@JvmField val eventStore: SqlEventStore, @JvmField val droppedEventCounter: SqlEventStore)
