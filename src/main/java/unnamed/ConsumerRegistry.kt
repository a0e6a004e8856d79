/*
 * Holds one process-wide SDK component and exposes consumer activation through it. initialize
 * builds the component with Dagger and must run before the lookups. Until then,
 * getConsumerIdSingle yields an errored Single and getConsumerConfig throws
 * NotInitialisedException.
 */
package unnamed

import android.content.Context
import io.reactivex.Single
import org.nordatra.geo.consumer.common.NotInitialisedException

object ConsumerRegistry {
    /**
     * Stays null until initialize runs; only this object can assign it.
     */
    var sdk: Sdk? = null
        private set

    @JvmStatic
    fun getConsumerIdSingle(consumerId: String): Single<String> {
        // Before initialize, NotInitialisedException goes to Single.error instead of being thrown.
        return sdk?.activationInteractor?.activate(consumerId) ?: Single.error(
            NotInitialisedException()
        )
    }

    @JvmStatic
    fun getConsumerConfig(consumerId: String): ActivationState {
        return sdk?.activationInteractor?.getActivationState(consumerId)
            ?: throw NotInitialisedException()
    }

    @JvmStatic
    fun initialize(
        context: Context,
        appVersion: String,
        urlProvider: UrlProvider,
        env: String,
        deviceId: String
    ) {
        // Calling initialize again replaces the previous component, and later lookups use the new
        // one.
        sdk = DaggerAppComponent.builder()
            .contextModule(ContextModule(context))
            .consumerConfigModule(ConsumerConfigModule(appVersion, false, deviceId, env))
            .urlModule(UrlModule(urlProvider))
            .build()
    }
}
