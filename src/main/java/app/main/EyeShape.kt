/*
 * Each name joins the frame shape and ball shape with an underscore. Only the listed pairings
 * exist, and their order fixes the ordinals.
 */
package app.main

/** Shape of the three finder patterns ("eyes"): outer frame shape, then inner ball shape. */
enum class EyeShape {
    SQUARE_SQUARE,
    SQUARE_CIRCLE,
    SQUARE_OVAL,
    SQUARE_RHOMBUS,
    CIRCLE_CIRCLE,
    CIRCLE_RHOMBUS,
    CIRCLE_OVAL,
    OVAL_OVAL,
    OVAL_CIRCLE,
    OVAL_RHOMBUS
}
