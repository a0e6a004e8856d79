package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.app.newarch.deeplink.legacy.DeepLinkHandlerImpl
import org.nordatra.base.navigation.DeepLinkHandler

/**
 * Definitions for deeplinks, one of the modules App starts. Their holders join here as they come
 * into the build: deeplink/legacy/DeeplinkModuleSetup.kt (DeepLinkHandler, in). The web deeplinks
 * the activators share have no holder in the first commit and are defined here, with the launcher's
 * new-intent handler and add-from-child activator (interfaces only in the first commit).
 */
object DeepLinksModule {
    fun createModule(): Module = module {
        single<DeepLinkHandler> { DeepLinkHandlerImpl.getInstance() }
        single { DeeplinkInteractor() }
        single<NewIntentHandler> { NewIntentHandlerImpl(get(), get()) }
        single<AddFromChildDeeplinkActivator> { AddFromChildDeeplinkActivatorImpl(get()) }
    }
}
