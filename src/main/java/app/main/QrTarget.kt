/*
 * Eleven choices; the declaration order fixes their ordinals.
 */
package app.main

/** The logo drawn in the middle of a styled QR code. */
enum class QrTarget {
    NONE,
    IMPORT,
    YOUTUBE,
    WHATSAPP,
    PINTEREST,
    TWITTER,
    FACEBOOK,
    INSTAGRAM,
    EMPTYLOGO,
    CHECK,
    REDTWITTER
}
