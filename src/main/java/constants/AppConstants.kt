/*
 * Holds one zero Int constant, exposed to Java as a static field.
 */
package constants

/** App-wide constant read by ActionClickListener's default branch (the value is not used there). */
object AppConstants {
    @JvmField
    val value: Int = 0
}
