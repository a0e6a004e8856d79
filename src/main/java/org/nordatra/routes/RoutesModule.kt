/*
 * Builds the Koin module for the routes feature. App-wide singletons cover routing, address
 * resolution, distance localization and the geo-address API adapter. A named scope holds per-route
 * objects such as the timeline repository, mappers, interactors and the timeline API adapter. Both
 * view model factories share one route scope through the mutable routeScope field. Asking for a
 * different scope id closes the held scope before another is fetched or created.
 */
package org.nordatra.routes

import kotlinx.coroutines.Dispatchers
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.base.network.Serializer
import org.nordatra.routes.data.mapper.TimelineItemDtoMapper
import org.nordatra.routes.data.repository.AddressRepository
import org.nordatra.routes.data.repository.TimelineRepository
import org.nordatra.routes.data.source.remote.api.GetAddressApi
import org.nordatra.routes.data.source.remote.api.TimelineApi
import org.nordatra.routes.domain.interactor.AddressInteractor
import org.nordatra.routes.domain.interactor.ClientCapabilitiesInteractor
import org.nordatra.routes.domain.interactor.DistanceLocalizerInteractor
import org.nordatra.routes.domain.interactor.LocalizationInteractor
import org.nordatra.routes.domain.interactor.RouteInteractor
import org.nordatra.routes.domain.interactor.TimelineInteractor
import org.nordatra.routes.domain.mapper.PlaceEventModelMapper
import org.nordatra.routes.domain.mapper.RouteModelMapper
import org.nordatra.routes.domain.mapper.TimelineItemModelMapper
import org.nordatra.routes.presentation.router.RoutesRouter
import org.nordatra.routes.presentation.screen.route.FullRouteMapObjectMapper
import org.nordatra.routes.presentation.screen.route.RouteItemMapper
import org.nordatra.routes.presentation.screen.route.RouteViewModel
import org.nordatra.routes.presentation.screen.timeline.TimelineAnalytics
import org.nordatra.routes.presentation.screen.timeline.TimelineItemMapper
import org.nordatra.routes.presentation.screen.timeline.TimelineViewModel
import org.nordatra.urls.domain.UrlsProvider
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.dsl.scopedOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent

object RoutesModule {

    /**
     * The one route scope both view model factories share. It is null before the first view model
     * request and after clearScope.
     */
    private var routeScope: Scope? = null

    /**
     * Closing drops the scope's scoped instances, so the next view model request builds fresh
     * ones. When no scope is held, nothing is closed.
     */
    fun clearScope() {
        routeScope?.close()
        routeScope = null
    }

    /**
     * These arguments are captured by the definitions below rather than resolved from Koin.
     */
    fun create(
        createSafeAreaArgumentFactory: CreateSafeAreaArgumentFactory,
        subscriptionRouter: SubscriptionRouter,
        faqRouter: FaqRouter,
        clientCapabilitiesInteractorFactory: ClientCapabilitiesInteractorFactory
    ) = module {
        // RoutesStarter resolves to the same RoutesRouter singleton instance.
        single<RoutesStarter> { get<RoutesRouter>() }
        single { RoutesRouter(get(), createSafeAreaArgumentFactory, get(), subscriptionRouter, faqRouter) }

        single<DistanceLocalizer> { DistanceLocalizerInteractor(get(), get()) }
        singleOf(::AddressInteractor)
        // AddressResolver is served by the same AddressInteractor singleton.
        single<AddressResolver> { get<AddressInteractor>() }
        singleOf(::AddressRepository)
        singleOf(::LocalizationInteractor)
        single {
            // The geo-context host is read from UrlsProvider inside a lambda rather than once at
            // module creation.
            get<FmkApiAdapterFactory>().createAdapter(
                GetAddressApi::class.java,
                { "https://${get<UrlsProvider>().getGeoContextHost()}/" },
                Serializer.Gson,
                false
            )
        }

        // A new route scope replaces the current one when the view model is asked for a different scope id
        viewModel { (scopeId: String, routeId: String) ->
            if (scopeId != routeScope?.id) {
                // Example: if scope "a" is held and "b" is requested, "a" is closed. Asking for
                // "a" again while it is held keeps it.
                clearScope()
            }

            val scope = KoinJavaComponent.getKoin()
                .getOrCreateScope(scopeId, named<RoutesModule>())
            // This is stored so the next request compares against this scope's id.
            routeScope = scope

            // The last three constructor arguments are resolved by type from the route scope, not
            // the root.
            RouteViewModel(Dispatchers.IO, routeId, scope.get(), scope.get(), scope.get())
        }
        viewModel { (scopeId: String) ->
            if (scopeId != routeScope?.id) {
                clearScope()
            }

            val scope = KoinJavaComponent.getKoin()
                .getOrCreateScope(scopeId, named<RoutesModule>())
            routeScope = scope

            // TimelineAnalytics takes its dependency from the root scope. The other arguments come
            // from the route scope.
            TimelineViewModel(Dispatchers.IO, scope.get(), scope.get(), TimelineAnalytics(get()), scope.get())
        }

        // Scoped singletons
        scope(named<RoutesModule>()) {
            // Here id is the route scope's id, so each route scope gets its own interactor created
            // for that id.
            scoped<ClientCapabilitiesInteractor> { clientCapabilitiesInteractorFactory.create(id) }

            // The repository is also given the scope id.
            scoped { TimelineRepository(id, get(), get()) }
            scopedOf(::TimelineItemDtoMapper)

            scopedOf(::TimelineItemModelMapper)
            scopedOf(::PlaceEventModelMapper)

            scopedOf(::TimelineInteractor)
            scopedOf(::RouteInteractor)
            scopedOf(::RouteItemMapper)
            scopedOf(::TimelineItemMapper)
            scopedOf(::FullRouteMapObjectMapper)
            scopedOf(::RouteModelMapper)

            // The timeline API adapter lives per route scope and uses UrlsProvider.apiUrl as its
            // base URL.
            scoped { get<FmkApiAdapterFactory>().createAdapter(TimelineApi::class.java, { get<UrlsProvider>().apiUrl }, Serializer.Gson) }
        }
    }
}
