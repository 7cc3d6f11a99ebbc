/*
 * Names the colour filter that is passed to the photo editor's filter view.
 */
package filters

/** Colour filter of the photo editor's image; NONE shows the photo unchanged. */
enum class FilterEffect {
    NONE,
}
