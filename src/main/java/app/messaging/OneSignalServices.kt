/*
 * Lazily creates one shared messaging client through ServiceProviderFactory, then exposes it both
 * as the push client and as a ServiceProvider, and initializes it with a context.
 */
package app.messaging

import android.content.Context

import services.ServiceProvider
import app.messaging.MessagingSdk as PushClient

object OneSignalServices {

    /**
     * lazy with only an initializer is synchronized, so the factory lambda runs at most once and
     * every getter shares that instance.
     */
    val services =
        lazy(ServiceProviderFactory.INSTANCE)

    fun getServiceProvider(): PushClient {
        return services.value as PushClient
    }

    fun getServices(): ServiceProvider =
        getServiceProvider() as ServiceProvider

    /**
     * Passes null as the second argument, unlike OneSignalInitCoroutine, which passes an app id
     * string.
     */
    fun initialize(context: Context): Boolean =
        getServiceProvider().initWithContext(context, null)

}
