/*
 * Holds a mutable list. add appends in call order and accepts duplicates, and options exposes the
 * list itself.
 */
package app.options

import app.style.BackgroundOption

/** Collects the background options of a colour choice (StyleApplier's colours stage adds them). */
class OptionsBuilder {
    val options = ArrayList<BackgroundOption>()

    fun add(option: BackgroundOption) {
        options.add(option)
    }
}
