package unnamed

import org.koin.dsl.bind

fun dataModule(): org.koin.core.module.Module {
    return org.koin.dsl.module {
        // The same DeeplinkFactory instance also answers requests for CacheStore.
        single { DeeplinkFactory() } bind(CacheStore::class)

        single { DeeplinkCarrier(get(), get(), get()) }

        single { DelegatingRepository(get()) }

        single { WrapperService(get()) } bind IntentMapper::class
    }
}
