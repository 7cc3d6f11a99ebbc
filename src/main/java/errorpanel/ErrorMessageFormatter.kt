/*
 * Holds lambdas that render a throwable as a list line starting with " - "; withDetails puts an
 * ExceptionWithDetails's details and a colon before the rest.
 */
package errorpanel

import exceptions.ExceptionWithDetails

object ErrorMessageFormatter {

    @JvmField
    val withDetails: (Throwable) -> String = {
        if (it is ExceptionWithDetails) {
            " - ${it.details}: ${android.support.v4.media.session.a_2.b(it)}"
        } else {
            " - ${android.support.v4.media.session.a_2.b(it)}"
        }
    }

    @JvmField
    val simple: (Throwable) -> String = { " - ${android.support.v4.media.session.a_2.b(it)}" }

    // Accepts a text and does nothing with it.
    @JvmField
    val ignoreText: (String) -> Unit = { }
}
