/*
 * Builds a Koin module in which one DeepLinkHandler is registered as a single shared instance.
 */
package unnamed

import org.koin.dsl.module

object CacheModule {
    fun provide() = module {
        single {
            DeepLinkHandler()
        }
    }
}
