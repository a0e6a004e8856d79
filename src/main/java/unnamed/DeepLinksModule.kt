package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.app.newarch.deeplink.legacy.DeepLinkHandlerImpl
import org.nordatra.base.navigation.DeepLinkHandler

/**
 * Definitions for deeplinks, one of the modules App starts. Their holders join here as they come
 * into the build: deeplink/legacy/DeeplinkModuleSetup.kt (DeepLinkHandler, in).
 */
object DeepLinksModule {
    fun createModule(): Module = module {
        single<DeepLinkHandler> { DeepLinkHandlerImpl.getInstance() }
    }
}
