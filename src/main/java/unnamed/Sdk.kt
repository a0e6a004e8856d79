package unnamed

import android.content.Context
import dagger.Component
import dagger.Module
import dagger.Provides
import io.reactivex.Single
import javax.inject.Singleton

/** The geo consumer SDK's component as the app reads it (ConsumerRegistry.sdk). */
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

/**
 * The SDK's graph that ConsumerRegistry.initialize builds (DaggerAppComponent, written by Dagger): the application
 * context, the consumer's configuration and the geo URL provider, and the SDK's pieces, from [ConsumerSdk].
 */
@Singleton
@Component(modules = [ContextModule::class, ConsumerConfigModule::class, UrlModule::class, SdkModule::class])
interface AppComponent : Sdk

/** The SDK's pieces that the component hands out, all from one [ConsumerSdk]. */
@Module
object SdkModule {

    @Provides
    @Singleton
    fun provideSdk(context: Context): Sdk = ConsumerSdk(context)

    @Provides
    fun provideActivationInteractor(sdk: Sdk): Sdk.Activation? = sdk.activationInteractor

    @Provides
    fun provideStateInteractor(sdk: Sdk): ProducerRepository? = sdk.stateInteractor

    @Provides
    fun provideRoomProducers(sdk: Sdk): RoomProducers? = sdk.roomProducers()

    @Provides
    fun provideProducerDataSource(sdk: Sdk): ProducerDataSource? = sdk.getProducerDataSource()
}
