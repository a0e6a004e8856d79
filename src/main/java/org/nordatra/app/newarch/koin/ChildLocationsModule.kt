package org.nordatra.app.newarch.koin

import org.nordatra.app.newarch.data.provider.GeoObserverProvider
import org.nordatra.app.newarch.domain.interactor.ChildLocationsInteractor
import org.koin.core.module.Module
import org.koin.dsl.module

object ChildLocationsModule {

    fun create(): Module = module {

        single {
            GeoObserverProvider(
                uidProvider = get(),
            )
        }

        // childrenInteractor and saleRealtimeSettings must be declared in some loaded module,
        // or the first get() of this interactor fails.
        single {
            ChildLocationsInteractor(
                geoObserverProvider = get(),
                childrenInteractor = get(),
                saleRealtimeSettings = get(),
            )
        }
    }
}
