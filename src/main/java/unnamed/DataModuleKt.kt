/*
 * Builds a Koin module that registers four singletons; two of them are also bound to an interface
 * type, so they resolve by that type too.
 */
package unnamed

import org.koin.dsl.bind

fun createDataModule(): org.koin.core.module.Module {
    return org.koin.dsl.module {
        single { org.nordatra.deeplink.DeeplinkFactory } bind(CacheStore::class)

        single { DeeplinkCarrier() }

        single { DelegatingRepository(get()) }

        single { WrapperService(get()) } bind IntentMapper::class
    }
}
