package unnamed

import android.content.Context
import org.nordatra.geo.consumer.common.NotInitialisedException

object ConsumerRegistry {
    /**
     * Stays null until initialize runs, so both getters fail before then.
     */
    var sdk: Sdk? = null
        private set

    @JvmStatic
    fun getConsumerIdSingle(consumerId: String): qjb<String> {
        // Before initialize, NotInitialisedException goes to qjb.p instead of being thrown.
        return sdk?.activationInteractor?.activate(consumerId) ?: qjb.p(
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
        isWebSocketEnabled: Boolean
    ) {
        // Each call builds a new component and replaces any earlier sdk.
        sdk = DaggerAppComponent.builder()
            .contextModule(ContextModule(context))
            .consumerConfigModule(ConsumerConfigModule(appVersion, false, isWebSocketEnabled, env))
            .urlModule(UrlModule(urlProvider))
            .build()
    }
}
