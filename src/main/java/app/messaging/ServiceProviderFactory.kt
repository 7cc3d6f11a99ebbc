/*
 * Supplies the initializer lambda that OneSignalServices hands to lazy; each invocation builds a
 * new a_2.
 */
package app.messaging

import com.onesignal.internal.a_2

object ServiceProviderFactory {
    val INSTANCE: () -> Any = {
        a_2()
    }

}
