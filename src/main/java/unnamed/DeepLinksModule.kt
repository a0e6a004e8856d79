package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for deeplinks, one of the modules App starts. Their holders join here as they come
 * into the build: deeplink/legacy/DeeplinkModuleSetup.kt. The web deeplinks the activators share
 * have no holder in the first commit and are defined here.
 */
object DeepLinksModule {
    fun createModule(): Module = module {
        single { DeeplinkInteractor() }
    }
}
