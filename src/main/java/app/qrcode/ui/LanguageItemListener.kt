/*
 * Implementers receive the picked language and its row position in the list.
 */
package app.qrcode.ui

import app.style2.Language

/** Told when the user picks a row of the language list. */
interface LanguageItemListener {
    fun onLanguageItemClicked(language: Language, position: Int)
}
