/*
 * Registers Koin singletons: a Gson-converted Retrofit RingmodeApi service whose base URL is read
 * through a lambda, a repository on it, and one interactor.
 */
package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.urls.domain.UrlsProvider

internal object DiModule {

    fun createModule(): Module {
        return module {
            single<RingmodeApi> {
                get<RetrofitProvider>().createService(
                    RingmodeApi::class.java,
                    { get<UrlsProvider>().getApiUrl() },
                    ConverterType.Gson
                )
            }
            single { RingModeRepository(get()) }
            single { ChildLocationsInteractor(get(), get(), get(), get()) }
            // Returns the same interactor singleton under the provider type.
            single<ChildLocationsProvider> { get<ChildLocationsInteractor>() }
        }
    }
}
