/*
 * Builds the Koin module for the routes and feed screens: app-wide singletons, three view models
 * keyed by child, and a scope per child. Each view model opens or reuses the Child scope named by
 * its childId. It takes some arguments from that scope and some from the root, so screens for the
 * same child share one event bus, date selection and remote source. Feature flags and session
 * state are read through this object's KoinComponent get at resolution time. Several
 * feed-or-history choices are made then, and single or scoped definitions keep the first choice.
 */
package unnamed

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.base.network.Serializer
import org.nordatra.family.parent.Child
import org.nordatra.feed.data.remote.feed.FeedApi
import org.nordatra.feed.data.remote.feed.FeedRemoteApiImpl
import org.nordatra.feed.presentation.screen.timeline.TimelineViewModel
import org.nordatra.routes.DistanceLocalizer
import org.nordatra.routes.domain.interactor.DistanceLocalizerInteractor
import org.nordatra.urls.domain.UrlsProvider
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.scopedOf
import org.koin.core.module.dsl.singleOf
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

object RoutesModule : KoinComponent {
    /**
     * Declared once on this object so that every FeedRepository gets the same DataStore for
     * "RoutesSettings". DataStore does not allow two active instances over one file in a process.
     */
    private val Context.routesDataStore: DataStore<Preferences> by preferencesDataStore(name = "RoutesSettings")

    /**
     * Resolves FeedFeatureFlags from the global Koin on every call, so Koin must be started with
     * this module before any definition that calls it is resolved.
     */
    private fun isFeedEnabled(): Boolean {
        return get<FeedFeatureFlags>().isFeedEnabled()
    }

    private fun isExtendedFeedEnabled(): Boolean {
        return get<FeedFeatureFlags>().isExtendedFeedEnabled()
    }

    private fun isSessionActive(): Boolean {
        return get<SessionState>().isActive()
    }

    fun createRoutesModule(): Module = module {
        // One FeedEventsImpl serves all injections of FeedEvents.
        singleOf(::FeedEventsImpl) { bind<FeedEvents>() }
        factoryOf(::FeedStatusInteractor)
        // A single instance behind both provider interfaces, so feed and route counters read and
        // change the same state.
        singleOf(::FeedCounterInteractor) {
            bind<FeedCounterProvider>()
            bind<RouteCounterProvider>()
        }
        singleOf(::FeedFeatureFlags)
        singleOf(::SessionState)
        // The feed sheet's state between FeedBehavior and the feed's view model: one holder under
        // each of its interfaces.
        single { FeedStateHolder() } binds arrayOf(
            BehaviorEmitter::class,
            BehaviorDataObserver::class,
            BehaviorContentStateEmitter::class,
            ContentStateObserver::class,
        )
        single { ParallaxVisibilityTracker() }
        // The screen name is fixed when the singleton is first built. For example, if the flag is
        // off then, events keep "routes_history" for the life of the process even if the flag
        // later turns on.
        single {
            RoutesHistoryAnalytics(get(), if (isFeedEnabled()) "feed" else "routes_history", get())
        }
        // The API URL is passed as a lambda rather than a value, so RetrofitProvider decides when
        // UrlsProvider is read.
        single<FeedApi> {
            get<RetrofitProvider>().createService(
                FeedApi::class.java,
                { get<UrlsProvider>().getApiUrl() },
                ConverterType.Gson
            )
        }
        single<RoutesApi> {
            get<RetrofitProvider>().createService(
                RoutesApi::class.java,
                { get<UrlsProvider>().getApiUrl() },
                ConverterType.Gson
            )
        }
        // The first view model for a childId creates the Child scope and later ones reuse it.
        // Arguments are positional: each childScope.get or get must line up with the FeedViewModel
        // constructor, and swapping one changes which graph it comes from.
        viewModel { (childId: String) ->
            val childScope = getKoin().getOrCreateScope<Child>(childId)
            FeedViewModel(
                childId,
                Dispatchers.IO,
                childScope.get(),
                get(),
                childScope.get(),
                childScope.get(),
                childScope.get(),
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
                childScope.get(),
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }
        // Shares the child's scope with FeedViewModel, so its two child-scoped arguments are the
        // same instances the feed uses.
        viewModel { (childId: String) ->
            val childScope = getKoin().getOrCreateScope<Child>(childId)
            TimelineViewModel(
                childId,
                Dispatchers.IO,
                childScope.get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                childScope.get()
            )
        }
        // Callers must pass parametersOf(childId, routeId) in that order, since destructuring is
        // positional.
        viewModel { (childId: String, routeId: String) ->
            val childScope = getKoin().getOrCreateScope<Child>(childId)
            RouteViewModel(
                Dispatchers.IO,
                routeId,
                childScope.get(),
                childScope.get(),
                childScope.get(),
                get(),
                childScope.get(),
                childScope.get(),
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
        // Definitions here resolve only inside a Child scope, and within them id is that scope's
        // id, the childId given by the view models above.
        scope<Child> {
            // One bus per child, exposed as sender and receiver so that what one side sends the
            // other receives.
            scoped { ChildEventsBus() }
            scoped<ChildEventsSender> { get<ChildEventsBus>() }
            scoped<ChildEventsReceiver> { get<ChildEventsBus>() }
            // As with the bus, the reader and writer share one DateSelection per child.
            scoped { DateSelection() }
            scoped<DateSelectionReader> { get<DateSelection>() }
            scoped<DateSelectionWriter> { get<DateSelection>() }
            scopedOf(::FeedRemoteApiImpl)
            scopedOf(::RoutesRemoteDataSource)
            // Feed source when the feed flag is on, routes history source otherwise
            scoped<RemoteApi> {
                if (isFeedEnabled()) {
                    // FeedRemoteApiImpl is scoped, so these flag and session values are used
                    // only when it is first created in a child scope. Later calls get the cached
                    // instance and their parameters are ignored.
                    get<FeedRemoteApiImpl> { parametersOf(isExtendedFeedEnabled(), isSessionActive()) }
                } else {
                    get<RoutesRemoteDataSource>()
                }
            }
            // A factory, so each resolution builds a new delegate.
            factory { FeedItemsDelegate(get(), get(), get(), Dispatchers.IO) }
            factoryOf(::FeedHistoryPager)
            factoryOf(::RoutesHistoryPager)
            // The pagers are factories, but this binding is scoped, so the pager picked by the
            // flag on first use stays for that child's scope.
            scoped<HistoryPager> {
                get(if (isFeedEnabled()) FeedHistoryPager::class else RoutesHistoryPager::class)
            }
            scoped {
                // Keyed by the child's id, and the Context must be registered through
                // androidContext for this to resolve.
                FeedRepository(id, get(), get<Context>().routesDataStore, get(), get())
            }
            scopedOf(::RouteTimelineRenderer)
            scoped { PlaceEventModelMapper(get()) }
            scoped { RouteModelMapper(get()) }
            scoped { FeedItemMapper(get(), get(), get(), id, get(), get(), get(), get()) }
            scoped { FeedInteractor(get(), get(), get(), id, get(), get(), get(), get(), get(), get()) }
            scopedOf(::RouteObserver)
            // Built once per child with that child's id.
            scoped { DigestFeedBuilder(get(), id, get(), get(), get(), get(), get(), get(), get()) }
            scopedOf(::GeoReportTextFormatter)
            // The items shown above the feed: the timeline's delegate, which shows none.
            scoped<ItemsProvider3> { TimelineInteractorDelegate() }
            scopedOf(::RouteInfoMapper)
            scopedOf(::RouteMarkerFactory)
            scopedOf(::RouteTimeFormatter)
        }
        // A single localizer serves every child.
        single<DistanceLocalizer> { DistanceLocalizerInteractor(get(), get()) }
        // The routes' addresses: the reverse geocoder at the geo host of the settings.
        single {
            // The geo host is read inside the lambda rather than when the definition is declared.
            get<FmkApiAdapterFactory>().createAdapter(
                org.nordatra.routes.data.source.remote.api.GetAddressApi::class.java,
                { "https://${get<UrlsProvider>().getGeoContextHost()}/" },
                Serializer.Gson,
                false
            )
        }
        single { org.nordatra.routes.data.repository.AddressRepository(get()) }
        single<ExperimentFlag2> { FeedExperimentFlags(get()) }
        single<GeoSharingNavigatorApi> { GeoSharingNavigator() }
        // Counts are kept in the "geo_sharing" preferences file of the application context.
        single { OpeningsCounter(androidContext().getSharedPreferences("geo_sharing", Context.MODE_PRIVATE)) }
        single { FeedBlockTrackOffer(get(), get()) }
        // One navigator instance, reachable both as RoutesFeedNavigator and as FeedNavigator.
        single { RoutesFeedNavigator(get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) } bind FeedNavigator::class
        // How often the route screen opened decides its share tooltip.
        factory<StatusSource> { RouteEnterCounter(androidContext().getSharedPreferences("routes_enter", Context.MODE_PRIVATE)) }
    }
}
