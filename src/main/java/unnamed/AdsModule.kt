package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for the advertising id, one of the modules App starts. Their holders join here as they come
 * into the build: com/example/ad_id/AdIdModule.kt, unnamed/AppModules2.kt (GoogleAdIdProvider).
 */
object AdsModule {
    fun createModule(): Module = module { }
}
