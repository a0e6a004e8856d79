package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.base.network.Serializer
import org.nordatra.urls.domain.UrlsProvider

/**
 * Definitions for battery, one of the modules App starts. Their holders join here as they come
 * into the build: screen/watchenergy/WatchEnergyModule.kt, unnamed/LowBatteryNotificationsSingle.kt.
 */
object BatteryModule {
    fun createModule(): Module = module {
        // The child's low-battery pushes: the subscription API and the interactor that turns them on.
        single<PushApi> {
            get<FmkApiAdapterFactory>().createAdapter(PushApi::class.java, { get<UrlsProvider>().getApiUrl() }, Serializer.Jackson)
        }
        single<Syncer>(definition = LowBatteryNotificationsSingle)
    }
}
