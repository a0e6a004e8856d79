package org.nordatra.app

import org.nordatra.googlemap.GoogleMapView
import org.nordatra.maps.common.MapView
import org.nordatra.maps.common.model.CameraPos
import org.nordatra.maps.common.model.MapProvider
import org.koin.core.module.dsl.withOptions
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.nordatra.app.experiments.parentLocation.ParentLocationExperiment
import org.nordatra.app.newarch.domain.interactor.ParentLocationInteractor
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.android.ext.koin.androidContext
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.base.network.Serializer
import org.nordatra.urls.domain.UrlsProvider
import org.nordatra.app.activityes.parent.map.ChildPinPhotoLoader
import org.koin.androidx.viewmodel.dsl.viewModel
import org.nordatra.sos.presentation.withLive.SosWithLiveCardManager
import org.nordatra.sos.presentation.withLive.map.SosWithLiveMapViewModel
import unnamed.ActiveCheck
import unnamed.SosWithLiveManager
import unnamed.SosWithLiveViewModel
import unnamed.ChildFirstCreationTimeProvider
import unnamed.AppUsageApi
import unnamed.ChildMainPresenter
import unnamed.ChildMarkerFactory
import unnamed.ChildTimelineSource
import unnamed.DefaultCameraController
import unnamed.FlagSource
import unnamed.MagicBlockDialogConfiguratorProvider
import unnamed.MagicBlockDialogStarter
import unnamed.MagicBlockDialogState
import unnamed.MapDestinationsHolder
import unnamed.MapDestinationsProvider
import unnamed.MapMainPresenter
import unnamed.MapMainView
import unnamed.MapPresenter
import unnamed.LocationTracker
import unnamed.PartnerCallback
import unnamed.PartnerLinkStarter
import unnamed.AmberAlertsApi
import unnamed.AmberAlertsInteractor
import unnamed.AmberAlertsManager
import unnamed.AmberAlertsObserver
import unnamed.AmberAlertsRepository
import unnamed.PartnersManager
import unnamed.PaywallAccessChecker
import unnamed.PhoneBlockRepositoryImpl
import unnamed.PhoneBlockStorage
import unnamed.PromoInfoProvider
import unnamed.PromoInteractor
import unnamed.PromoInteractorImpl
import unnamed.PromoOffersGate
import unnamed.TickSource
import unnamed.SettingsDependency
import unnamed.SosPresenter
import unnamed.StoreFeedbackInteractor
import unnamed.StoreFeedbackInteractorImpl
import unnamed.SingleOfPhoneCallDefinition
import unnamed.StubChatInteractorImpl
import unnamed.SubscriptionBannerFactory
import unnamed.TrackerSingleProvider
import unnamed.WarningsPresenter
import unnamed.WithParentCameraController
import unnamed.MapEngineProvider
import unnamed.MapEngineProviderImpl
import unnamed.MapMainAnalyticsProvider
import unnamed.MapMainAnalyticsStateConfigurator
import unnamed.MapMainAnalyticsTracker
import unnamed.MapTileProvider
import unnamed.MapTileSettings
import unnamed.MapTileTimeResponseExperiment
import unnamed.PermissionRouter
import unnamed.SosInteractor
import unnamed.SosInteractorImpl

object MapModule {
    fun createModule() = module {
        // Creates a new view per request. Callers pass the camera position and then the fullscreen
        // flag.
        factory<MapView> { (pos: CameraPos, isFullscreen: Boolean) ->
            GoogleMapView(get(), pos, isFullscreen)
        }
        // One shared provider for the whole graph.
        single<MapProvider> { MapProvider.Google }
        // Map tile choice (Google, OSM, 2GIS, Petal), one for the whole graph.
        single { MapTileTimeResponseExperiment(get()) }
        single<MapTileSettings> { MapTileProvider(get(), get(), get(), get()) }
        // The map engine that creates the map views the map container shows.
        single<MapEngineProvider> { MapEngineProviderImpl() }
        // The map screen's way to the app's system settings.
        single { PermissionRouter() }
        // A child's SOS mode switched off from the map, with its cancel's states.
        single<SosInteractor> { SosInteractorImpl(get(), get()) }
        // The map screen's events with the map's state: one tracker that the screen configures and its
        // popups (the geo rating) send through.
        single { MapMainAnalyticsTracker(get(), get(), get(), get(), get(), get()) }
        single<MapMainAnalyticsProvider> { get<MapMainAnalyticsTracker>() }
        single<MapMainAnalyticsStateConfigurator> { get<MapMainAnalyticsTracker>() }
        // What the map presenter (ChildMainPresenter) reads beside the data: the banner, the chat's unread
        // flag, the magic block dialog's state, the store feedback, the places to show.
        factory { SubscriptionBannerFactory(get(), get()) }
        single<FlagSource> { StubChatInteractorImpl(get(), get()) }
        single { MagicBlockDialogState() }
        single<MagicBlockDialogConfiguratorProvider> { get<MagicBlockDialogState>() }
        single<MagicBlockDialogStarter> { get<MagicBlockDialogState>() }
        single<StoreFeedbackInteractor> { StoreFeedbackInteractorImpl(get()) }
        single<MapDestinationsProvider> { MapDestinationsHolder() }
        // The parent's own place beside the child's (the experiment's users, on Google maps with the
        // location permission): the camera controller with the parent follows it.
        single { ParentLocationExperiment(get()) }
        single { ParentLocationInteractor(get(), get()) } bind SettingsDependency::class
        // The special offer's promo (its visibility, its length by the 48 hours' experiment, counted from the
        // first child's registration) and the partners' points around the child.
        single<TickSource> { ChildFirstCreationTimeProvider(get()) }
        single { PromoOffersGate(get(), get(), get()) }
        single { PromoInteractorImpl(get(), get<ActiveCheck>(), get(), get()) } binds arrayOf(PromoInteractor::class, PromoInfoProvider::class)
        single<LocationTracker> { PartnersManager(get(), get(), get()) }
        // The new UI's map's partner pin taps and the missing-child (amber) alerts around its camera.
        single<PartnerCallback> { PartnerLinkStarter(androidContext(), get()) }
        single { get<FmkApiAdapterFactory>().createAdapter(AmberAlertsApi::class.java, { get<UrlsProvider>().getApiUrl() }, Serializer.Gson) }
        single { AmberAlertsRepository(get(), get()) }
        single { AmberAlertsInteractor(get()) }
        single<AmberAlertsObserver> { AmberAlertsManager(get(), get()) }
        // The child's phone block and apps, which the map reloads (the lightweight summary).
        single { get<FmkApiAdapterFactory>().createAdapter(AppUsageApi::class.java, { get<UrlsProvider>().getApiUrl() }, Serializer.Gson) }
        single { PhoneBlockStorage() }
        single<ChildTimelineSource> { PhoneBlockRepositoryImpl(get(), get(), get()) }
        // The call button's starter (the child's number in the dialer, else the no-phone dialog).
        single(definition = TrackerSingleProvider) withOptions SingleOfPhoneCallDefinition
        // The map screen's presenter: MapMainFragment asks for it with its child's id.
        factory<MapPresenter<MapMainView>> { (childId: String) ->
            ChildMainPresenter(
                get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
                childId, get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
                get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
                get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
                get(), get(), get()
            )
        }
        // The new UI's map screen's presenter (newui MapMainFragment takes it as its view model, with its
        // child's id).
        viewModel { (childId: String) ->
            MapMainPresenter(
                get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
                childId, get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
                get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
                get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
                get(), get(), get(), get(), get()
            )
        }
        // One scope per map presenter (BaseMapMainPresenter opens it, onCleared closes it): the child's
        // marker factory and photo, the camera controllers and the SOS mode.
        scope(named("MapMainPresenter")) {
            scoped { ChildMarkerFactory(PaywallAccessChecker(get(), get(), get()), get(), get(), get(), get(), get(), get()) }
            scoped { ChildPinPhotoLoader() }
            scoped { DefaultCameraController(get()) }
            scoped { WithParentCameraController(get(), get()) }
            scoped<SosPresenter<MapMainView>> { object : SosPresenter<MapMainView>(get(), get()) {} }
            // The new UI's map's normal mode (its MapMainPresenter's default).
            scoped { WarningsPresenter(get(), get(), get(), get(), get()) }
        }
        // The SOS-with-live card that the map screen shows in its SOS panel, with its view model.
        single<SosWithLiveManager> { SosWithLiveCardManager() }
        viewModel { (childId: String) -> SosWithLiveViewModel(childId, get(), get(), get(), get(), get(), get(), get(), get()) }
        // The SOS map sheet's view model: the child's pin from its own marker factory and photo loader.
        viewModel { (childId: String) ->
            SosWithLiveMapViewModel(
                childId, get(), get(), get(), get(),
                ChildMarkerFactory(PaywallAccessChecker(get(), get(), get()), get(), get(), get(), get(), get(), get()),
                ChildPinPhotoLoader(), get(), get(), get()
            )
        }
    }
}
