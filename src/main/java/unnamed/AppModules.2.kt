/*
 * Builds a Koin module that makes a new PriceGroupApi per request through ApiFactory, with the key
 * read from ApiKeyStore, and one eager PriceGroupProvider shared as EventProvider and
 * PriceGroupRepository.
 */
package unnamed

import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.createdAtStart
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

fun appModule() = module {
    factory<PriceGroupApi> {
        get<ApiFactory>().create(PriceGroupApi::class.java, { get<ApiKeyStore>().apiKey() }, SerializationType.Kotlin)
    }
    singleOf(::PriceGroupProvider) {
        createdAtStart()
        bind<EventProvider>()
        bind<PriceGroupRepository>()
    }
}
