/*
 * Declaration order is the step order, so a step's ordinal is its position.
 */
package app.style2

/** The steps of the QR style editor, in the order the user goes through them. */
enum class EditStep {
    TEMPLATE,
    COLOR,
    DOTS,
    EYES,
    LOGO,
    SAVE
}
