package app.style2

/**
 * All three fields are required; equality compares name, code and flag together.
 */
data class Language(val name: String, val code: String, val flag: Int)
