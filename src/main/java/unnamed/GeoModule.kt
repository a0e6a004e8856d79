package unnamed

import androidx.room.Room
import kotlinx.coroutines.Dispatchers
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.nordatra.app.activityes.correct_location.CorrectLocationModule
import org.nordatra.base.navigation.Screen
import org.nordatra.family.parent.Child
import org.nordatra.app.newarch.shareGeoChild.childGeoInfo.presentation.ChildGeoInfoBSFragment
import org.nordatra.app.newarch.shareGeoChild.childGeoInfoBottomSheet.ChildGeoInfoArguments
import org.nordatra.app.newarch.shareGeoChild.shareChildGeoBottomSheet.ApiGenerateChildGeoUrl
import org.nordatra.app.newarch.shareGeoChild.shareChildGeoBottomSheet.ShareChildGeoPresenter
import org.nordatra.app.App
import org.nordatra.places.presentation.screen.placeHistory.PlaceHistoryViewModel
import org.nordatra.places.presentation.screen.places.PlacesFragment
import org.nordatra.places.presentation.screen.places.PlacesParams
import org.nordatra.places.presentation.screen.prepaywall.PrepaywallViewModel
import org.nordatra.places.presentation.screen.safezoneadd.SafeZoneAddFragment
import org.nordatra.places.presentation.screen.safezoneupdate.SafeZoneUpdateFragment
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import org.nordatra.magicblock.presentation.newmagic.NewMagicViewModel
import org.nordatra.places.data.source.local.db.SafeZoneDatabase
import org.nordatra.urls.domain.UrlsProvider
import org.nordatra.urls.data.createApiForGeo
import org.nordatra.app.data.source.remote.api.BalancerApi
import org.nordatra.family.parent.ParentRouter
import org.nordatra.support.geoinfo.internal.navigation.GeoInfoRouter
import org.nordatra.support.geoinfo.internal.presentation.question.PinMenuQuestionViewModel
import org.nordatra.support.geoinfo.internal.presentation.sharing.GeoInfoSharingViewModel
import org.nordatra.support.geoinfo.internal.presentation.sharingchoice.GeoInfoSharingChoiceViewModel
import org.nordatra.base.network.FmkApiAdapterFactory

/**
 * Definitions for geo features, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/ParentGeoModule.kt (FullConnectionOfferPolicy); the places' safe zones
 * (their API, store, repository and interactor), which no holder file defines.
 */
object GeoModule {
    fun createModule(): Module = module {
        // The screen for correcting a child's wrong location (its presenter).
        includes(CorrectLocationModule.create())

        // ParentGeoModule's policy, one instance for the whole container.
        single<FullConnectionOfferPolicy> {
            FullConnectionOfferPolicy(
                childrenUtils = get(),
                sharedPreferences = get(),
                offersProvider = get(),
            )
        }

        // The geo balancer, which the geo consumer's URL provider (GeoUrlRepository) asks for a child's socket server.
        single<BalancerApi> { createApiForGeo() }

        // Places: the safe zones a parent draws and the stop places the server finds.
        single {
            get<RetrofitProvider>().createService(PlacesApi::class.java, { get<UrlsProvider>().getApiUrl() }, ConverterType.Gson)
        }
        single { Room.databaseBuilder(get(), SafeZoneDatabase::class.java, "safe_zones_db").build() }
        single { get<SafeZoneDatabase>().safeZoneDao() }
        single { SafeZoneMapper() }
        single { PlacesRepository(get(), get(), get()) }
        single<PlacesStore> { ViewedPlacesStore(ViewedPlacesPreferences(get())) }
        single { SafeZoneInteractor(get(), get()) } bind SafeZoneProvider::class
        single<StopPlaceProvider> { StopPlaceProviderImpl(get()) }
        // The geo rating popup that the map opens (GeoRatingRouter): whether it is due for a child, what it sends.
        single { GeoShowPreferences(get()) }
        single { GeoRatingInteractorImpl(get(), get(), get(), get()) } bind ChildVisibilityTracker::class
        single { GeoRatingAnalytics(get(), get(), get(), get()) }
        single<RatingDialogLauncher> { GeoRatingRouter(get(), get(), get()) }
        // The magic block's stage (the map's pin and the feed's popups), as the backend walks a child through it.
        single {
            get<RetrofitProvider>().createService(MagicBlockApi::class.java, { get<UrlsProvider>().getApiUrl() }, ConverterType.Kotlin)
        }
        single { MagicBlockRepository(get(), get(), get()) }
        single<MagicBlockDialogInteractor> { MagicBlockDialogInteractorImpl(get(), get()) }
        single { MagicBlockAnalytics(get(), get(), get(), get()) }
        single<MagicBlockStageInteractorApi> { MagicBlockStageInteractor(get(), get(), get(), get()) }
        // The new magic's steps (NewMagicFragment).
        viewModel { NewMagicViewModel(get()) }
        factory { (childId: String) -> PlacesInteractor(childId, get(), get(), get(), get(), get(), get()) }

        // The add-place screen (92): its argument names the child and the point or visit.
        single(named("screen:92")) { Screen(92) { SafeZoneAddFragment.newInstance(it as SafeZoneAddArgument) } }
        // Its name dialog checks the name against the child's zones.
        viewModel { (childId: String) -> SetNameViewModel(childId, Dispatchers.IO, get(), get(), get()) }
        factory { SafeZoneAddStateFactory(get(), get(), get(), get(), get()) }
        viewModel { (argument: SafeZoneAddArgument) ->
            SafeZoneAddViewModel(
                childId = argument.childId,
                dispatcher = Dispatchers.IO,
                safeZoneAddArgument = argument,
                safeZoneAddStateFactory = get(),
                addressResolver = get(),
                safeZoneInteractor = get(),
                analyticsTracker = get(),
                placesInteractor = get { parametersOf(argument.childId) },
                childrenInteractor = get(),
                resourcesProvider = get(),
                stopPlaceProvider = get(),
                paywallNOpenInteractor = get(),
            )
        }

        // The places' router: the way into the places screens (the list, a zone's edit screen and
        // history, the add screen, the prepaywall).
        single { PlacesRouter(get(), get(), get()) } bind PlacesStarter::class
        // The places screen (91), as the router starts it for a child: its list of zones and visited places.
        single(named("screen:91")) {
            Screen(91) {
                val args = it as PlacesStartArgs
                PlacesFragment.newInstance(PlacesParams(args.childId, args.referrer, args.isFromProtectionLevel))
            }
        }
        factory { FrequentlyVisitedPlacesMapper(get(), get()) }
        viewModel { (childId: String, referrer: String?, isFromProtectionLevel: Boolean) ->
            PlacesViewModel(
                childId = childId,
                referrer = referrer,
                isFromProtectionLevel = isFromProtectionLevel,
                dispatcher = Dispatchers.IO,
                placesInteractor = get { parametersOf(childId) },
                childLocationsProvider = get(),
                placesItemMapper = get(),
                placesAnalytics = get(),
                safeZoneInteractor = get(),
                billingInteractor = get(),
                successCaseInteractor = get(),
                referralStarter = get(),
                placesRouter = get(),
                viewedPlacesProvider = get(),
                childrenInteractor = get(),
                resourcesProvider = get(),
                analyticsTracker = get(),
                paywallNOpenInteractor = get(),
                protectionLevelInteractor = get(),
            )
        }
        // A zone's edit screen (93), as the router opens it with the zone of the child.
        single(named("screen:93")) { Screen(93) { SafeZoneUpdateFragment.newInstance(it as ExistingSafeZoneArgument) } }
        // The prepaywall the router opens for a zone of the child before its notifications are bought.
        viewModel { (params: ChildSafeZoneArgs) ->
            PrepaywallViewModel(Dispatchers.IO, get(), get(), params, get(), get(), get())
        }
        // A zone's history (PlaceHistoryFragment2, which the router opens): its pages from the places
        // service, its banners, today's app-use statistics of the child from the backend, and the
        // place's app use (StatsModule's WarningNavigator).
        factory { PlaceHistoryInteractor(get(), get(), get(), get()) }
        factory<PartnersStateSource> { (childId: String, placeId: Long) -> PartnersStateSourceImpl(get(), childId, placeId, get(), get()) }
        factory { PlacesAnalytics(get()) }
        viewModel { (argument: ExistingSafeZoneArgument) ->
            PlaceHistoryViewModel(
                childId = argument.childId,
                safeZoneId = argument.safeZoneId,
                placesRouter = get(),
                resourcesProvider = get(),
                childrenInteractor = get(),
                safeZoneProvider = get(),
                appUsageStarter = get(),
                placeHistoryInteractor = get(),
                billingInteractor = get(),
                bannersRepository = PlaceBannersRepository(argument.childId, argument.safeZoneId, get(), get(), get()),
                statsProvider = get { parametersOf(argument.childId, argument.safeZoneId) },
                analyticsTracker = get(),
                placesAnalytics = get(),
                newAppStatExperiment = get<ChildMatcher>().let { matcher -> NewAppStatExperiment { child -> child != null && matcher.matches(child) } },
                paywallNOpenInteractor = get(),
            )
        }
        viewModel { (argument: ExistingSafeZoneArgument) ->
            SafeZoneUpdateViewModel(
                dispatcher = Dispatchers.IO,
                childId = argument.childId,
                safeZoneId = argument.safeZoneId,
                addressResolver = get(),
                safeZoneInteractor = get(),
                analyticsTracker = get(),
                locationWidgetUpdater = get(),
                paywallNOpenInteractor = get(),
            )
        }
        // The pin menu's geo info (the map's geoInfoStarter) and its screens: the sheet on the child's address
        // from the status card, and the wrong-place survey.
        single { GeoInfoRouter(get(), get(), get()) } binds arrayOf(PaywallLauncher2::class, ParentRouter::class)
        factory<AddressProvider> { ChildAddressProvider() }
        single { DashboardExperiment(get()) }
        viewModel { (params: GeoInfoParams) -> GeoInfoViewModel(get(), get(), get(), get(), get(), get(), params, get()) }
        viewModel { PinMenuQuestionViewModel(get(), get(), get()) }
        // The location's correction the survey opens (CorrectLocationDialogFragment).
        viewModel { CorrectLocationViewModel(get(), get(), get(), get()) }
        // The location's sharing for a while (the geo info's sharing choice): its link from the backend.
        single<GeoSharingApi> { get<FmkApiAdapterFactory>().createAdapter(GeoSharingApi::class.java, { get<UrlsProvider>().getApiUrl() }) }
        single<GeoInfoInteractor> { GeoInfoInteractorImpl(get(), get(), get(), get(), get(), get()) }
        viewModel { (type: ParentalFeatureType) -> GeoInfoSharingChoiceViewModel(type, get(), get(), get(), get(), get(), get(), get(), get()) }
        // The older sharing popup (one duration), which nothing opens.
        viewModel { GeoInfoSharingViewModel(get(), get(), get(), get(), get(), get()) }
        // The child's geo info sheet that the map opens by number to rate the child's location.
        viewModel { (child: Child) -> ChildGeoInfoPresenter(get(), child, get(), get()) }
        single(named("dialog:19")) { Screen(19, isDialog = true) { ChildGeoInfoBSFragment.create((it as ChildGeoInfoArguments).child) } }
        // The sheet that shares the selected child's location (GeoSharingNavigator's share sheet): its link from the backend.
        single { get<FmkApiAdapterFactory>().createAdapter(ApiGenerateChildGeoUrl::class.java, { get<UrlsProvider>().getApiUrl() }) }
        viewModel { (child: Child) -> ShareChildGeoPresenter(get(), child, get(), get(), App.getUid(), get()) }
    }
}
