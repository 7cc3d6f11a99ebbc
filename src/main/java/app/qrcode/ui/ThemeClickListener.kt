/*
 * Tile adapters call one of these with the tapped position; every method has an empty body, so a
 * screen must override the very callback its adapter calls or taps do nothing.
 */
package app.qrcode.ui

/**
 * Receives the position of a tapped template or theme tile. The screens implementing it name the
 * callback differently (the style editor applies a template, the template list selects one, the
 * onboarding theme page toggles one, the create page opens one), so each has a no-op default and a
 * screen overrides the one it handles.
 */
interface ThemeClickListener {
    fun applyClick(colorData: Int) {}

    fun onItemClick(position: Int) {}

    fun onItemToggled(position: Int) {}

    fun onThemeClick(position: Int) {}
}
