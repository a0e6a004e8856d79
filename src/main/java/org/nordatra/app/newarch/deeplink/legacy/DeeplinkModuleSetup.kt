/*
 * Registers the deep-link layer in a Koin module that the caller passes in. It binds the link
 * handler, the context creator, the per-feature navigators and handlers, and the central
 * DeeplinkNavigator that takes them as constructor arguments. Each get() is resolved by the type
 * of the constructor parameter it fills. Singles are built lazily the first time they are
 * requested, so the order of these declarations does not affect resolution. Mappers are factories
 * and are rebuilt on every request.
 */
package org.nordatra.app.newarch.deeplink.legacy

import org.nordatra.app.newarch.deeplink.context.ChildContextCreator
import org.nordatra.app.newarch.deeplink.mappers.ActionOnlyDeeplinkMapper
import org.nordatra.app.newarch.deeplink.mappers.UrlDeeplinkMapper
import org.nordatra.app.newarch.deeplink.mappers.WebScreenDeeplinkMapper
import org.nordatra.app.newarch.deeplink.navigators.DeeplinkNavigator
import org.nordatra.app.newarch.deeplink.navigators.child.specific.AppStatDeeplinkNavigator
import org.nordatra.app.newarch.deeplink.navigators.child.specific.ChatDeeplinkNavigator
import org.nordatra.app.newarch.deeplink.navigators.child.specific.CreatePlaceDeeplinkNavigator
import org.nordatra.app.newarch.deeplink.navigators.child.specific.HistoryDeeplinkNavigator
import org.nordatra.app.newarch.deeplink.navigators.child.specific.LiveDeeplinkNavigator
import org.nordatra.app.newarch.deeplink.navigators.child.specific.PaywallDeeplinkNavigator
import org.nordatra.app.newarch.deeplink.navigators.child.specific.RoutesDeeplinkNavigator
import org.nordatra.app.newarch.deeplink.navigators.child.specific.SignalDeeplinkNavigator
import org.nordatra.app.newarch.deeplink.navigators.child.specific.StoriesDeeplinkNavigator
import org.nordatra.base.navigation.DeepLinkHandler
import org.nordatra.base.navigation.task.ActivitiesStackProvider
import org.nordatra.subscriptionmanagement.SubscriptionManagerStarter
import org.koin.core.module.Module

/**
 * Because it implements (Module) -> Unit, it can be called as DeeplinkModuleSetup(module) or
 * passed wherever such a function is accepted.
 */
object DeeplinkModuleSetup: (Module) -> Unit {
    override fun invoke(module: Module) {
        // The explicit type argument binds the instance under the DeepLinkHandler interface, so
        // get<DeepLinkHandler>() resolves; Koin keeps whatever object getInstance returns.
        module.single<DeepLinkHandler> { DeepLinkHandlerImpl.getInstance() }
        module.single {
            // Both arguments must already be registered in the same Koin container, or creation
            // fails when the instance is first requested.
            SubscriptionManagerStarter(
                get(),
                get()
            )
        }
        module.single {
            ChildContextCreator(
                get(),
                get(),
                get(),
                get()
            )
        }
        // Navigators with no constructor arguments are built directly; each single gives every
        // dependent the same instance.
        module.single { CreatePlaceDeeplinkNavigator() }
        module.single {
            LiveDeeplinkNavigator(
                get(),
                get()
            )
        }
        module.single { ChatDeeplinkNavigator() }
        module.single { AppStatDeeplinkNavigator() }
        module.single { SignalDeeplinkNavigator() }
        module.single { HistoryDeeplinkNavigator() }
        module.single { RoutesDeeplinkNavigator(get()) }
        module.single { StoriesDeeplinkNavigator(get()) }
        module.single { PaywallDeeplinkNavigator(get()) }
        module.single { unnamed.PingoSecurityDeeplinkNavigator(get(), get()) }
        module.single { unnamed.WarningDeeplinkNavigator(get(), get()) }
        module.single { unnamed.FeedDeeplinkNavigator(get(), get()) }
        module.single { org.nordatra.app.newarch.deeplink.navigators.child.specific.MapDeeplinkNavigator() }
        module.single { unnamed.PlacesDeeplinkHandler(get()) }
        module.single { unnamed.ChatbotDeeplinkHandler(get(), get(), get()) }
        module.single { unnamed.PaywallDeeplinkHandler(get(), get(), get()) }
        // Koin keys each binding by its class, so the two paywall handler types sit side by side
        // without clashing.
        module.single { unnamed.PaywallDeeplinkHandler2(get(), get()) }
        module.single { unnamed.SupportDeeplinkHandler(get()) }
        module.single { unnamed.LocationWidgetDeeplinkHandler(get()) }
        module.single { unnamed.ChildSelectDeeplinkHandler(get()) }
        module.single {
            // Each get() is resolved by the matching constructor parameter's type, so every one of
            // the twenty-five types must be registered. Adding a constructor parameter needs another
            // get() here.
            DeeplinkNavigator(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }
        // As a single, every class that injects it receives one shared provider.
        module.single { ActivitiesStackProvider() }
        // A factory creates a new mapper on each request, so no state carries over from one
        // mapping to the next.
        module.factory { ActionOnlyDeeplinkMapper() }
        module.factory { UrlDeeplinkMapper() }
        module.factory {
            // Its two dependencies are resolved each time a mapper is built; any that are singles
            // are still shared.
            WebScreenDeeplinkMapper(
                get(),
                get()
            )
        }
    }
}
