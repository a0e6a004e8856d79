/*
 * Builds a Koin module that creates a new RouteEnterCounter per request, also resolvable as
 * StatusSource.
 */
package unnamed

import org.koin.core.module.Module as KoinModule

object KoinModuleFactory {

    @JvmStatic
    fun createModule(): KoinModule {
        return module {

            factoryOf(::RouteEnterCounter) {
                bind<StatusSource>()
            }
        }
    }
}
