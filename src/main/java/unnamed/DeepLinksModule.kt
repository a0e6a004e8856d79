package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.app.activityes.secondParent.FamilyCodeFromDeeplinkActivator
import org.nordatra.app.newarch.deeplink.legacy.DeepLinkHandlerImpl
import org.nordatra.app.newarch.deeplink.mappers.ActionOnlyDeeplinkMapper
import org.nordatra.app.newarch.deeplink.mappers.UrlDeeplinkMapper
import org.nordatra.app.newarch.deeplink.mappers.WebScreenDeeplinkMapper
import org.nordatra.base.navigation.DeepLinkHandler

/**
 * Definitions for deeplinks, one of the modules App starts. Their holders join here as they come
 * into the build: deeplink/legacy/DeeplinkModuleSetup.kt (DeepLinkHandler and the web-screen deeplink mappers, in). The web deeplinks
 * the activators share have no holder in the first commit and are defined here, with the launcher's
 * new-intent handler, add-from-child activator (interfaces only in the first commit) and the
 * family-code, trial promo-code and promo-code activators the launcher starts (with the promo
 * detector and the promo links' analytics).
 */
object DeepLinksModule {
    fun createModule(): Module = module {
        single<DeepLinkHandler> { DeepLinkHandlerImpl.getInstance() }
        factory { ActionOnlyDeeplinkMapper() }
        factory { UrlDeeplinkMapper() }
        factory { WebScreenDeeplinkMapper(get(), get()) }
        single { DeeplinkInteractor() }
        single<NewIntentHandler> { NewIntentHandlerImpl(get(), get()) }
        single<AddFromChildDeeplinkActivator> { AddFromChildDeeplinkActivatorImpl(get()) }
        single { FamilyCodeFromDeeplinkActivator(get(), get(), get(), get(), get(), get()) }
        single { PromoActivateDetector() }
        single {
            TrialPromoCodeDeeplinkActivator(
                get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()
            )
        }
        single { PromoLinkAnalytics(get()) }
        single { PromoCodeFromDeeplinkActivator(get(), get(), get(), get(), get(), get()) }
    }
}
