package person

/** A contact's display name as read from a scanned code. */
data class ContactName(val name: String?, val isStructured: Boolean)
