package calendar

import event.EventTime

/** The calendar event of a scanned code. */
data class CalendarEvent(
    val title: String?,
    val description: String?,
    val location: String?,
    val organizer: String?,
    val status: String?,
    val start: EventTime?,
    val end: EventTime?,
)
