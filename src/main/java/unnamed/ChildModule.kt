package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.urls.domain.UrlsProvider

/**
 * Definitions for child data kept on the device, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/ChildRoomModule.kt (RelationRepository, ActivationRepository, ChildRoomInteractor, ChildDataRepository: joined).
 */
object ChildModule {
    fun createModule(): Module = module {
        includes(create())
        // The consumer id that the geo relations are activated with (ActivationRepository).
        single<GeoUuidApi> {
            get<RetrofitProvider>().createService(GeoUuidApi::class.java, { get<UrlsProvider>().getApiUrl() }, ConverterType.Gson)
        }
    }
}
