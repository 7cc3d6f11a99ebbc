package app.style2

/**
 * All three fields are required; equality compares name, code and flag together.
 */
data class Language(val name: String, val code: String, val flag: Int) {
    /** The flag drawable under the name the settings list uses. */
    val flagRes: Int get() = flag
}
