package unnamed

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import org.nordatra.app.activityes.secondParent.FamilyCodeFromDeeplinkActivator
import org.nordatra.app.faq.FaqNavigator
import org.nordatra.app.newarch.deeplink.legacy.DeepLinkHandlerImpl
import org.nordatra.app.newarch.deeplink.mappers.ActionOnlyDeeplinkMapper
import org.nordatra.app.newarch.deeplink.mappers.UrlDeeplinkMapper
import org.nordatra.app.newarch.deeplink.mappers.WebScreenDeeplinkMapper
import org.nordatra.base.navigation.DeepLinkHandler
import org.nordatra.app.activityes.parent.InformerActionDelegate
import org.nordatra.app.activityes.parent.InformerActionDelegateImpl
import org.nordatra.app.newarch.deeplink.context.ChildContextCreator
import org.nordatra.app.newarch.deeplink.navigators.DeeplinkNavigator
import org.nordatra.app.newarch.deeplink.navigators.child.specific.AppStatDeeplinkNavigator
import org.nordatra.app.newarch.deeplink.navigators.child.specific.ChatDeeplinkNavigator
import org.nordatra.app.newarch.deeplink.navigators.child.specific.CreatePlaceDeeplinkNavigator
import org.nordatra.app.newarch.deeplink.navigators.child.specific.HistoryDeeplinkNavigator
import org.nordatra.app.newarch.deeplink.navigators.child.specific.LiveDeeplinkNavigator
import org.nordatra.app.newarch.deeplink.navigators.child.specific.MapDeeplinkNavigator
import org.nordatra.app.newarch.deeplink.navigators.child.specific.PaywallDeeplinkNavigator
import org.nordatra.app.newarch.deeplink.navigators.child.specific.RoutesDeeplinkNavigator
import org.nordatra.app.newarch.deeplink.navigators.child.specific.SignalDeeplinkNavigator
import org.nordatra.app.newarch.deeplink.navigators.child.specific.StoriesDeeplinkNavigator
import org.nordatra.app.stories.StoriesInteractor
import org.nordatra.app.stories.StoriesStarter
import org.nordatra.app.stories.data.StoriesExperiment
import org.nordatra.app.stories.data.StoriesRepository
import org.nordatra.app.stories.domain.StoriesInteractorImpl
import kotlinx.coroutines.CoroutineScope

/**
 * Definitions for deeplinks, one of the modules App starts. Their holders join here as they come
 * into the build: deeplink/legacy/DeeplinkModuleSetup.kt (DeepLinkHandler, the web-screen deeplink mappers, the child
 * context creator and navigators and DeeplinkNavigator, in), MapMainModule's InformerActionDelegate. The web deeplinks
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
        // DeeplinkModuleSetup's child-context creator, child navigators and DeeplinkNavigator
        // (its SubscriptionManagerStarter and ActivitiesStackProvider are defined elsewhere).
        single { ChildContextCreator(get(), get(), get(), get()) }
        single { CreatePlaceDeeplinkNavigator() }
        single { LiveDeeplinkNavigator(get(), get()) }
        single { ChatDeeplinkNavigator() }
        single { AppStatDeeplinkNavigator() }
        single { SignalDeeplinkNavigator() }
        single { HistoryDeeplinkNavigator() }
        single { RoutesDeeplinkNavigator(get()) }
        // The stories the deeplink opens: the holder over the stories SDK's view (a stand-in,
        // stubs/com/appsamurai/storyly), its presenter, the interactor and its data.
        single { StoriesHolder(get()) } bind StoriesStarter::class
        factory { (scope: CoroutineScope) -> StoriesPresenter(get(), get(), scope) }
        single<StoriesInteractor> { StoriesInteractorImpl(get(), get(), get()) }
        single { StoriesExperiment(get()) }
        single { StoriesRepository(get(), get(), get()) }
        single { StoriesDeeplinkNavigator(get()) }
        single { PaywallDeeplinkNavigator(get()) }
        // The security push's deeplink (the paywall once the next screen opens), the child's warning and the feed's
        // block, by their actions.
        single { PingoSecurityDeeplinkNavigator(get(), get()) }
        single { WarningDeeplinkNavigator(get(), get()) }
        single { FeedDeeplinkNavigator(get(), get()) }
        single { MapDeeplinkNavigator() }
        // The location widget's places deeplink (its main click, LocationUseCase).
        single { PlacesDeeplinkHandler(get()) }
        // The support chat bot's minutes and subscription paywalls, the special paywall and the help
        // centre (its starter, FaqNavigator, has no other definition), by their actions.
        single { ChatbotDeeplinkHandler(get(), get(), get()) }
        single { PaywallDeeplinkHandler(get(), get(), get()) }
        single { PaywallDeeplinkHandler2(get(), get()) }
        single { FaqNavigator(get(), get(), get(), get(), get(), get(), get(), get()) }
        single { SupportDeeplinkHandler(get()) }
        // The widget's instructions and the email confirmation, by their actions.
        single { LocationWidgetDeeplinkHandler(get()) }
        single { ChildSelectDeeplinkHandler(get()) }
        single { DeeplinkNavigator(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) } bind DeepLinkRouter::class
        // MapMainModule's informer click (the map screen and the children list share it).
        single<InformerActionDelegate> { InformerActionDelegateImpl(get(), get(), get()) }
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
