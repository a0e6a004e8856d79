package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for supported map/data providers, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/SupportedProviders.kt (AppModuleHolder is in: the marketing watch activator, its prefs and
 * analytics).
 */
object ProviderModule {
    fun createModule(): Module = module {
        includes(AppModuleHolder.createModule())
    }
}
