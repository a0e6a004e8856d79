package unnamed

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import org.nordatra.family.parent.Child
import org.nordatra.feed.data.remote.feed.FeedApi
import org.nordatra.feed.data.remote.feed.FeedRemoteApiImpl
import org.nordatra.feed.presentation.screen.timeline.TimelineViewModel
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
     * The delegate yields one DataStore per process for "RoutesSettings". Declare it only here,
     * because a second DataStore on the same file fails at runtime.
     */
    private val Context.routesDataStore: DataStore<Preferences> by preferencesDataStore(name = "RoutesSettings")

    private fun isFeedEnabled(): Boolean {
        return get<FeedFeatureFlags>().isFeedEnabled()
    }

    private fun isExtendedFeedEnabled(): Boolean {
        return get<FeedFeatureFlags>().isExtendedFeedEnabled()
    }

    private fun isSessionActive(): Boolean {
        return get<SessionState>().isActive()
    }

    fun createModule(): Module = module {
        singleOf(::FeedEventsImpl) { bind<FeedEvents>() }
        factoryOf(::FeedStatusInteractor)
        // One instance serves both counter interfaces.
        singleOf(::FeedCounterInteractor) {
            bind<FeedCounterProvider>()
            bind<RouteCounterProvider>()
        }
        singleOf(::FeedStateHolder)
        single {
            // This is a single, so the label is fixed by the flag value at first resolution.
            RoutesHistoryAnalytics(get(), if (isFeedEnabled()) "feed" else "routes_history", get())
        }
        single<FeedApi> {
            get<ApiFactory>().create(
                FeedApi::class.java,
                { get<ServerUrlProvider>().getBaseUrl() },
                ConverterType.Gson
            )
        }
        single<RoutesApi> {
            get<ApiFactory>().create(
                RoutesApi::class.java,
                { get<ServerUrlProvider>().getBaseUrl() },
                ConverterType.Gson
            )
        }
        viewModel { (childId: String) ->
            val childScope = tc6.d().getOrCreateScope<Child>(childId)
            FeedViewModel(
                childId,
                x33.b(),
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
                get(),
                childScope.get(),
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }
        viewModel { (childId: String) ->
            val childScope = tc6.d().getOrCreateScope<Child>(childId)
            TimelineViewModel(
                childId,
                x33.b(),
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
        viewModel { (childId: String, routeId: String) ->
            val childScope = tc6.d().getOrCreateScope<Child>(childId)
            RouteViewModel(
                x33.b(),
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
        scope<Child> {
            scoped { ChildEventsBus() }
            // Sender and receiver are the same bus, so events reach only listeners of the same
            // child.
            scoped<ChildEventsSender> { get<ChildEventsBus>() }
            scoped<ChildEventsReceiver> { get<ChildEventsBus>() }
            scoped { DateSelection() }
            // Reader and writer share one DateSelection, so a date written is visible to every
            // reader in this child scope.
            scoped<DateSelectionReader> { get<DateSelection>() }
            scoped<DateSelectionWriter> { get<DateSelection>() }
            scopedOf(::FeedRemoteApiImpl)
            scopedOf(::RoutesRemoteDataSource)
            // Feed source when the feed flag is on, routes history source otherwise
            scoped<HistoryDataSource> {
                // The choice is made once per child scope, on first resolution. A flag change
                // takes effect only in a newly created scope.
                if (isFeedEnabled()) {
                    // FeedRemoteApiImpl is scoped, so these flag and session values are used
                    // only when it is first created in a child scope. Later calls get the cached
                    // instance and their parameters are ignored.
                    get<FeedRemoteApiImpl> { parametersOf(isExtendedFeedEnabled(), isSessionActive()) }
                } else {
                    get<RoutesRemoteDataSource>()
                }
            }
            factory { FeedTimelineInteractor(get(), get(), get(), x33.b()) }
            factoryOf(::FeedHistoryPager)
            factoryOf(::RoutesHistoryPager)
            // The pagers themselves are factories, but this binding caches one pager per child
            // scope.
            scoped<HistoryPager> {
                get(if (isFeedEnabled()) FeedHistoryPager::class else RoutesHistoryPager::class)
            }
            scoped {
                // Here id is the child scope id, which is the childId used to create the scope.
                FeedRepository(id, get(), get<Context>().routesDataStore, get(), get(), get())
            }
            scopedOf(::RouteMapper)
            scoped { RouteModelMapper(get()) }
            scoped { FeedItemMapper(get(), get(), get(), id, get(), get(), get(), get()) }
            scoped { FeedInteractor(get(), get(), get(), id, get(), get(), get(), get(), get(), get()) }
            scopedOf(::RouteRepository)
            scoped { FeedPromoInteractor(get(), id, get(), get(), get(), get(), get(), get(), get()) }
            scopedOf(::RouteInfoMapper)
            scopedOf(::RouteMarkerFactory)
            scopedOf(::RouteTimeFormatter)
        }
        factoryOf(::DistanceFormatter)
    }
}
