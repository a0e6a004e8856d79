/*
 * Koin module providing a single Service instance, which can also be resolved as ServiceContract.
 */
package unnamed

import unnamed.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

fun createModule(): Module = module {
    singleOf(::Service) {
        bind<ServiceContract>()
    }
}
