package unnamed

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import org.nordatra.urls.domain.UrlsProvider

/**
 * Definitions for child data kept on the device, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/ChildRoomModule.kt (RelationRepository, ActivationRepository, ChildRoomInteractor, ChildDataRepository: joined);
 * the children's location states (ChildStateInteractor and its mapper and texts) have no holder of their own.
 */
object ChildModule {
    fun createModule(): Module = module {
        includes(create())
        // The consumer id that the geo relations are activated with (ActivationRepository).
        single<GeoUuidApi> {
            get<RetrofitProvider>().createService(GeoUuidApi::class.java, { get<UrlsProvider>().getApiUrl() }, ConverterType.Gson)
        }
        // The children's location states and their texts (ChildStateProvider, status and time texts).
        single { ChildStateTimeFormatter(get()) } bind StateTimeFormatter::class
        single { ChildStatusTextInteractor(get(), get()) } bind ChildStatusTextSource::class
        single { ChildStateMapper(get()) }
        single { ChildStateInteractor(get(), get(), get(), get(), get(), get(), get()) } bind ChildStateProvider::class
    }
}
