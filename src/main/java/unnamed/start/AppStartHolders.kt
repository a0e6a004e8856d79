package unnamed

import android.content.Context
import io.reactivex.Single
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import org.nordatra.support.realtime.internal.RealtimeNavigator
import org.nordatra.support.realtime.internal.RealtimeViewModel
import org.nordatra.geo.consumer.common.NotInitialisedException
import org.nordatra.app.App

/*
 * Start copies of the module objects and helpers App's list names whose holder files (named on
 * each) do not compile yet: each holds the holder's definitions whose classes are in the build.
 * When a holder compiles, it joins the build and its copy here is deleted.
 */

/** Copy of unnamed/GeoUrlProvider.kt (geo server URL from the servers API). */
internal class GeoUrlProvider

/**
 * Copy of unnamed/ConsumerRegistry.kt: the geo consumer SDK graph (DaggerAppComponent) is not in
 * the build, so initialize keeps what it was given for it and sets [sdk] to the SDK's plain form
 * ([ConsumerSdk]); before it, the SDK's entry points fail with NotInitialisedException.
 */
object ConsumerRegistry {
    var settings: List<Any>? = null
        private set

    var sdk: Sdk? = null
        private set

    @JvmStatic
    fun getConsumerIdSingle(consumerId: String): Single<String> {
        return sdk?.activationInteractor?.activate(consumerId) ?: Single.error(NotInitialisedException())
    }

    @JvmStatic
    fun getConsumerConfig(consumerId: String): ActivationState {
        return sdk?.activationInteractor?.getActivationState(consumerId)
            ?: throw NotInitialisedException()
    }

    @JvmStatic
    internal fun initialize(context: Context, appVersion: String, urlProvider: GeoUrlProvider, env: String, deviceId: String) {
        settings = listOf(appVersion, urlProvider, env, deviceId)
        sdk = ConsumerSdk(context)
    }
}

/** The geo consumer SDK's component as the app reads it (its Dagger graph, with ActivationInteractor, is not built). */
interface Sdk {
    val activationInteractor: Activation?
    val stateInteractor: ProducerRepository?
    fun roomProducers(): RoomProducers?
    fun getProducerDataSource(): ProducerDataSource?

    /** What ConsumerRegistry calls on the SDK's ActivationInteractor. */
    interface Activation {
        fun activate(consumerId: String): Single<String>
        fun getActivationState(consumerId: String): ActivationState
    }
}

