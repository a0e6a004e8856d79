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
import unnamed.RouteEnterCounter
import unnamed.RouteInfoMapper
import unnamed.RouteMarkerFactory
import unnamed.RouteModelMapper
import unnamed.RouteObserver
import unnamed.RouteTimelineRenderer
import unnamed.RouteViewModel
import unnamed.StatusSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.androidx.viewmodel.dsl.viewModel
import org.nordatra.support.realtime.internal.RealtimeNavigator
import org.nordatra.support.realtime.internal.RealtimeViewModel
import org.nordatra.app.App
import org.nordatra.routes.DistanceLocalizer
import org.nordatra.routes.domain.interactor.DistanceLocalizerInteractor
import org.nordatra.urls.domain.UrlsProvider

/*
 * Start copies of the module objects and helpers App's list names whose holder files (named on
 * each) do not compile yet: each holds the holder's definitions whose classes are in the build.
 * When a holder compiles, it joins the build and its copy here is deleted.
 */

/**
 * Copy of unnamed/RoutesModule.kt (feed and routes history), with the distance texts of
 * org/nordatra/routes/RoutesModule.kt.
 */
object RoutesModule {
    /** One DataStore per process for "RoutesSettings" (the feed's likes, poll answers and rated routes). */
    private val Context.routesDataStore: DataStore<Preferences> by preferencesDataStore(name = "RoutesSettings")

    fun createRoutesModule(): Module = module {
        // The feed sheet's state between FeedBehavior and the feed's view model: one holder under
        // each of its interfaces.
        single { FeedStateHolder() } binds arrayOf(
            BehaviorEmitter::class,
            BehaviorDataObserver::class,
            BehaviorContentStateEmitter::class,
            ContentStateObserver::class,
        )
        single { ParallaxVisibilityTracker() }
        single<DistanceLocalizer> { DistanceLocalizerInteractor(get(), get()) }
        single<FeedApi> {
            get<FmkApiAdapterFactory>().createAdapter(FeedApi::class.java, { get<UrlsProvider>().getApiUrl() }, Serializer.Gson)
        }
        // The routes' addresses: the reverse geocoder at the geo host of the settings.
        single {
            get<FmkApiAdapterFactory>().createAdapter(
                org.nordatra.routes.data.source.remote.api.GetAddressApi::class.java,
                { "https://${get<UrlsProvider>().getGeoContextHost()}/" },
                Serializer.Gson,
                false
            )
        }
        single { org.nordatra.routes.data.repository.AddressRepository(get()) }
        // The feed of one child, in the child's scope (its id is the child's id). The feed's flags
        // (FeedFeatureFlags, SessionState) are not in the build: content cards and statistics
        // highlights are asked for.
        scope<Child> {
            scoped<RemoteApi> { FeedRemoteApiImpl(get(), true, true) }
            scoped { PlaceEventModelMapper(get()) }
            scoped { FeedItemMapper(get(), get(), get(), id, get(), get(), get(), get()) }
            scoped { FeedRepository(id, get(), androidContext().routesDataStore, get(), get()) }
            scoped { FeedInteractor(get(), get(), get(), id, get(), get(), get(), get(), get(), get()) }
            // The items shown above the feed: the timeline's delegate, which shows none (the map feed's menu row,
            // FeedMenuStateInteractor, waits for its state sources, which are not in the build).
            scoped<ItemsProvider3> { TimelineInteractorDelegate() }
            scoped {
                DigestFeedBuilder(androidContext(), id, get(), get(), get(), get(), GeoReportTextFormatter(get()), get(), get())
            }
            scoped { FeedItemsDelegate(get(), get(), get(), Dispatchers.IO) }
        }
        // The routes history's timeline (screen 89) over the child's feed, in the child's scope.
        single { FeedAnalytics(get()) }
        single<ExperimentFlag2> { FeedExperimentFlags(get()) }
        single<GeoSharingNavigatorApi> { GeoSharingNavigator() }
        single { OpeningsCounter(androidContext().getSharedPreferences("geo_sharing", Context.MODE_PRIVATE)) }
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
                childScope.get(),
            )
        }
        // The map's feed (FeedFragment) over the child's feed, and its navigator (the feed's sheet, its routes and
        // places, the paywall).
        single { FeedBlockTrackOffer(get(), get()) }
        single { RoutesFeedNavigator(get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) } bind FeedNavigator::class
        viewModel { (childId: String) ->
            val childScope = getKoin().getOrCreateScope<Child>(childId)
            FeedViewModel(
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
                get(),
            )
        }
        // The route screen (the feed's RouteFragment, which RoutesRouter.navigateToDetails opens) over the child's
        // feed; how often it opened decides its share tooltip (KoinModuleFactory's RouteEnterCounter, not built).
        factory<StatusSource> { RouteEnterCounter(androidContext().getSharedPreferences("routes_enter", Context.MODE_PRIVATE)) }
        viewModel { (childId: String, routeId: String) ->
            val childScope = getKoin().getOrCreateScope<Child>(childId)
            RouteViewModel(
                Dispatchers.IO,
                routeId,
                RouteObserver(childScope.get(), get(), RouteModelMapper(childScope.get())),
                RouteTimelineRenderer(androidContext(), get(), get()),
                RouteMarkerFactory(androidContext(), get(), get()),
                get(),
                get(),
                RouteInfoMapper(get(), get(), get(), androidContext()),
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
            )
        }
    }
}
