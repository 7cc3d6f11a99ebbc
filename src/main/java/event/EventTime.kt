package event

/** A calendar time of a scanned event, as its raw text (e.g. "20240305T093000Z"). */
data class EventTime(val value: String?, val isUtc: Boolean)
