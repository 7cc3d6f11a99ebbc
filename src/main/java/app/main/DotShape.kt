/*
 * Four shapes; the declaration order fixes each one's ordinal.
 */
package app.main

/** Shape of the data modules ("dots") of a styled QR code. */
enum class DotShape {
    DEFAULT,
    CIRCLE,
    RHOMBUS,
    STAR
}
