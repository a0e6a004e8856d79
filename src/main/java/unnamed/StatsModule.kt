package unnamed

import android.content.Context
import androidx.room.Room
import kotlinx.serialization.json.Json
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.core.parameter.parametersOf
import org.nordatra.appusage.parent.presentation.AppClickDelegate
import org.nordatra.app.activityes.functions.appStat.AppStatisticExternalRouter
import org.nordatra.appusage.parent.data.db.AppsUsagesDatabase
import org.nordatra.appusage.parent.presentation.onboarding.StatisticsOnboardingViewModel
import org.nordatra.appusage.parent.warning.AppUsageWarning
import org.nordatra.appusage.superparentchild.data.SettingsStore
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.base.network.Serializer
import org.nordatra.urls.domain.UrlsProvider

/**
 * Definitions for statistics, one of the modules App starts. unnamed/StatisticsModule.kt (createStatisticsModule)
 * would join here; it stays out: its StatisticsRepository exists nowhere.
 */
object StatsModule {
    fun createModule(): Module = module {
        // The selected child's app statistics of today (the menu's and the statistics row's), kept
        // in the app's preferences.
        single<ChildControls> { StatisticsInteractorImpl(ChildFetcher(), get(), get(), StatisticsStorage(get(), Json)) }
        // The app statistics' overlay of a child (KeyedViewModelDefinition: the child's id first).
        viewModel { (childId: String) -> OverlayViewModel(childId, get(), get()) }
        // A child's app statistics (the menu's, the local push's and the app-statistics deeplink's
        // StatisticStarter): the loader or the collect screen first, then the statistics screen.
        single<StatisticExternalRouter> { AppStatisticExternalRouter(get()) }
        single { AppStatisticRouter(get(), get(), get(), get(), get(), get(), get(), get()) } bind StatisticStarter::class
        viewModel { (context: StatisticsLoaderContext) ->
            StatisticsLoaderViewModel(context, get(), get(), get(), get(), get(), get())
        }
        viewModel { (context: ChildIdParcel) -> SettingsStatsPresenter(context, get(), get(), get(), get(), get()) }
        // The app blocker on this phone (the parent-as-child mode): its lock status from the backend, read by
        // DeviceMonitorService's monitors and refreshed by UpdateLockStatusService, and the guard it opens.
        single {
            LockStatusUseCase(get<FmkApiAdapterFactory>().createAdapter(LockStatusApi::class.java, { get<UrlsProvider>().getApiUrl() }, Serializer.Gson))
        }
        single { GuardViewBuilder() }
        single { SpamChecker() }
        single { NotificationHelper(androidContext()) }
        single { AppStateStore(get()) }
        single { SettingsStore(androidContext()) }
        single { ServiceConfig(get()) }
        single { AppBlocker(get()) }
        // A child's app statistics, kept in the app-usage database after the first load: the periods, the apps with
        // their usage, the categories, the excluded apps and the time in places; the loader picks the first period
        // with usage, and the interactor preloads it and keeps whether the onboarding was shown.
        // The database name is a guess.
        single { Room.databaseBuilder(androidContext(), AppsUsagesDatabase::class.java, "apps_usages").build() }
        single { CategoriesStorage(get<AppsUsagesDatabase>().getCategoryDao()) }
        single { AppsUsagesStorage(get<AppsUsagesDatabase>().getAppsUsagesDao(), get<AppsUsagesDatabase>().getPreviousPeriodDao(), get()) }
        single { PlaceUsageStorage(get<AppsUsagesDatabase>().getPlaceUsageDao()) }
        single { ExcludesStorage(get<AppsUsagesDatabase>().getExcludeAppDao(), get()) }
        single { AppUsageTracker(get(), get()) }
        single { PeriodsRepository(get<AppsUsagesDatabase>().getPeriodsDao(), get(), get()) } bind ChildTrackRepository::class
        single { CategoriesRepository(androidContext(), get(), get(), get()) } bind ChildItemsSource::class
        single<AppUsageRepository> { AppsUsagesRepository(get(), get(), get(), androidContext(), get(), get(), get()) }
        single { PlaceUsageRepository(androidContext(), get(), get(), get()) } bind PlaceUsageSource::class
        single<ChildAppRepository> { AppExcludesRepository(androidContext(), get(), get(), get(), get(), get()) }
        single { AppStatLoader(get(), get(), get(), get(), get()) }
        single {
            StatisticsInteractor(
                androidContext().getSharedPreferences("app_statistics", Context.MODE_PRIVATE), get(), get(), get(), get(), get()
            )
        }
        single { StatisticsOnboardingMapper(androidContext().resources) }
        // The newer statistics' screens (the menu's WarningNavigator): the root with the child's usage list, a
        // place's apps, their router, the updater that turns the loads into the screen's states, and the
        // delegate that blocks and allows a child's apps.
        single { AppsUsagesRouter(get(), get(), get(), get(), get(), get(), get(), get()) } bind WarningNavigator::class
        single { BackgroundUpdater(get(), get(), get(), get(), get(), get()) }
        factory { (childId: String) -> AppClickDelegate(childId, get(), get(), get(), get(), get(), get(), get()) }
        viewModel { (parameters: ChildInfo2) ->
            AppsUsagesRootViewModel(
                parameters, get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
                get(), AppComparator(), get(), get { parametersOf(parameters.childId) }, get(), get(),
                BannerPreferences(androidContext().getSharedPreferences("app_statistics", Context.MODE_PRIVATE)), get(),
                androidContext().getSharedPreferences("app_statistics", Context.MODE_PRIVATE), get(), get(), get(), get(), get(),
            )
        }
        viewModel { (args: PlaceUsagesArguments) ->
            PlaceUsagesViewModel(
                args, AppComparator(), get(), get(), AppUsagesInPlaceRepository(androidContext(), get(), get()), get(), get(),
                get(), get(), get(), get(), get { parametersOf(args.childId) }, get(), get(), get(), get(), get(),
            )
        }
        viewModel { StatisticsOnboardingViewModel(get(), get(), get(), get()) }
        // The warning popup the router opens (StatsWarningPopupFragment): the child, the warning, after a purchase, the referrer.
        viewModel { (childId: String, warning: AppUsageWarning, isAfterBought: Boolean, ar: String) ->
            StatsWarningViewModel(childId, warning, get(), get(), get(), get(), get(), get(), androidContext(), isAfterBought, ar)
        }
    }
}
