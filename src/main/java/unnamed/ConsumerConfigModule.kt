package unnamed

import dagger.Module
import dagger.Provides

/** The geo consumer SDK's configuration: the app's version, the debug mode, the device's id and the environment. */
data class ConsumerConfig(
    val appVersion: String,
    val isDebug: Boolean,
    val deviceId: String,
    val env: String,
)

/** The configuration that ConsumerRegistry.initialize hands to the geo consumer SDK's graph. */
@Module
class ConsumerConfigModule(
    private val appVersion: String,
    private val isDebug: Boolean,
    private val deviceId: String,
    private val env: String,
) {

    @Provides
    fun provideConfig(): ConsumerConfig = ConsumerConfig(appVersion, isDebug, deviceId, env)
}
