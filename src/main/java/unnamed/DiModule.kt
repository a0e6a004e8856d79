package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

internal object DiModule {

    fun createModule(): Module {
        return module {
            single<ChildLocationsApi> {
                // The base URL is passed as a lambda rather than as a value.
                get<RetrofitProvider>().createService(
                    ChildLocationsApi::class.java,
                    { get<ServiceStringProvider>().baseUrl },
                    ConverterType.Gson
                )
            }
            single { ChildLocationsRepository(get()) }
            single { ChildLocationsInteractor(get(), get(), get(), get()) }
            // Exposes the same interactor singleton under the provider interface, so no second
            // instance is created.
            single<ChildLocationsProvider> { get<ChildLocationsInteractor>() }
        }
    }
}
