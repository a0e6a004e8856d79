/*
 * Adds partner and amber alert map points to the base map presenter, and feeds them the camera
 * position. The two point sources are wired up in onMapInitialized, and only on RU builds. Camera
 * moves from onMapMoved and the initial camera go into one shared flow. That flow is debounced for
 * 400 ms before both providers are told the new bounds. The flow has no replay, so positions
 * emitted before the collectors start, or on builds where they never start, are dropped.
 */
package unnamed

import org.nordatra.app.activityes.parent.InformerActionDelegate
import org.nordatra.app.newarch.service.pinguinator.PinguinatorInteractor
import org.nordatra.app.separation.sos.SosAnalytics
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.informer.InformerInteractor
import org.nordatra.paywalls.starter.PaywallsStarter
import org.nordatra.support.referral.domain.ReferralInteractor
import org.nordatra.warnings.parent.api.WarningsInteractor

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

/**
 * Nearly every dependency is handed straight to the base presenter. partnersStarter and
 * amberAlertsProvider are kept only here, and childId, buildConfigProvider, geoModeStarter and
 * partnersProvider are both passed on and kept as fields.
 */
internal class MapMainPresenter(
    dependency: BasePresenterDependency,
    childrenUtils: ChildRepository2,
    userProvider: UserProvider,
    informerInteractor: InformerInteractor,
    billingInteractor: SubscriptionManager,
    pinguinatorInteractor: PinguinatorInteractor,
    warningsInteractor: WarningsInteractor,
    parentLocationInteractor: SettingsDependency,
    subscriptionBannerFactory: SubscriptionBannerFactory,
    migrateToRuGmd: MigrationService,
    migrateToRuAnalyticsFacade: MigrationAnalytics,
    lowBatteryNotificationsInteractor: Syncer,
    liveInteractor: LiveInteractor,
    informerActionDelegate: InformerActionDelegate,
    private val childId: String,
    webViewStarter: NavigationRouter,
    phoneCallStarter: ReferrerCallback,
    private val buildConfigProvider: BuildConfigProvider,
    geoInfoStarter: PaywallLauncher2,
    protectionLevelStarter: Startable,
    protectionLevelExperiment: ChildProtectionOffers,
    geoRatingInteractor: ChildVisibilityTracker,
    sosAnalytics: SosAnalytics,
    sosInteractor: SosInteractor,
    childPhoneHelper: ChildPhoneHelper,
    paywallOfferProvider: Pausable,
    chatInteractor: FlagSource,
    magicBlockStageProvider: MagicBlockStageInteractorApi,
    magicBlockDialogConfiguratorProvider: MagicBlockDialogConfiguratorProvider,
    magicBlockDialogStarter: MagicBlockDialogStarter,
    private val geoModeStarter: GeoModeNavigator,
    geoModeProvider: ModeRepository,
    mapTileProvider: MapTileSettings,
    safeZoneProvider: ChildPlacesRepository,
    placesStarter: PlacesStarter,
    storeFeedbackInteractor: StoreFeedbackInteractor,
    storeFeedbackStarter: StoreFeedbackStarter,
    storeFeedbackExperiment: SessionController,
    phoneBlockRepository: ChildTimelineSource,
    newAppStatExperiment: ChildMatcher,
    soundAroundInvolvementConnector: Connector,
    hardPaywallExperiment: Toggleable3,
    realtimeStarter: NavigationEntry,
    mapEngineProvider: MapEngineProvider,
    stopPlaceProvider: StopPlaceProvider,
    viewedPlacesProvider: PlacesRepository2,
    resourcesProvider: ResourcesProvider,
    paywallsStarter: PaywallsStarter,
    paywallNOpenInteractor: GoalController,
    newUiFeature: FeatureToggle,
    mtsDataProvider: MtsDataProvider,
    referralInteractor: ReferralInteractor,
    latestAppProvider: LatestAppProvider,
    childStatusTimeProvider: StateTimeFormatter,
    promoRepository: NotificationStatusSource,
    promoInteractor: PromoInteractor,
    mapReadyQueue: SignalWaiter,
    firstOfferInteractor: FirstOfferInteractor,
    mapDestinationsProvider: MapDestinationsProvider,
    protectionLevelInteractor: ChildActions,
    private val partnersProvider: LocationTracker,
    private val partnersStarter: PartnerCallback,
    private val amberAlertsProvider: AmberAlertsObserver,
) : BaseMapMainPresenter<MapView2, MapPresenter<MapView2>>(
    dependency,
    childrenUtils,
    userProvider,
    informerInteractor,
    billingInteractor,
    pinguinatorInteractor,
    warningsInteractor,
    parentLocationInteractor,
    subscriptionBannerFactory,
    migrateToRuGmd,
    migrateToRuAnalyticsFacade,
    lowBatteryNotificationsInteractor,
    liveInteractor,
    informerActionDelegate,
    childId,
    webViewStarter,
    phoneCallStarter,
    buildConfigProvider,
    geoInfoStarter,
    protectionLevelStarter,
    protectionLevelExperiment,
    geoRatingInteractor,
    sosAnalytics,
    sosInteractor,
    childPhoneHelper,
    paywallOfferProvider,
    chatInteractor,
    magicBlockStageProvider,
    magicBlockDialogConfiguratorProvider,
    magicBlockDialogStarter,
    geoModeStarter,
    geoModeProvider,
    mapTileProvider,
    safeZoneProvider,
    placesStarter,
    storeFeedbackInteractor,
    storeFeedbackStarter,
    storeFeedbackExperiment,
    phoneBlockRepository,
    newAppStatExperiment,
    soundAroundInvolvementConnector,
    hardPaywallExperiment,
    realtimeStarter,
    mapEngineProvider,
    stopPlaceProvider,
    viewedPlacesProvider,
    resourcesProvider,
    paywallsStarter,
    paywallNOpenInteractor,
    newUiFeature,
    mtsDataProvider,
    referralInteractor,
    latestAppProvider,
    childStatusTimeProvider,
    promoRepository,
    promoInteractor,
    mapReadyQueue,
    firstOfferInteractor,
    mapDestinationsProvider,
    protectionLevelInteractor,
    partnersProvider,
) {

    // This is resolved from the scope on first access, which happens when setupDefaultMode runs.
    private val mapState by lazy { scope.get<WarningsPresenter>() }

    // This flow has no replay and no extra buffer, so emit waits until current collectors take the
    // value. With no collectors, the value is lost.
    private val cameraPositionFlow = MutableSharedFlow<Pair<CameraPosition, MapLocation>>()

    // The map is centered before either navigation branch runs.
    override fun onPartnersPointClick(partnersPointMapObject: PartnersPointMapObject) {
        view?.centerMap()
        // A point with exactly one partner opens that partner's link. Any other count, including
        // zero, sends the list of ids, so three partners give a list of three ids.
        if (partnersPointMapObject.partners.size == 1) {
            partnersStarter.onUrlReceived(partnersPointMapObject.partners.first().partnerLink)
        } else {
            partnersStarter.onPartnersChanged(partnersPointMapObject.partners.map { it.id })
        }
    }

    override fun onAmberAlertPointClick(amberAlertPointMapObject: AmberAlertPointMapObject) {
        // Clicks on amber alert points are ignored.
    }

    // Reading mapState here triggers its lazy lookup from the scope.
    override fun setupDefaultMode() {
        setMapModeController(mapState)
    }

    // The base setup runs first. The collectors below are tied to viewModelScope, so they stop
    // when that scope is cancelled.
    override fun onMapInitialized(cameraPosition: CameraPosition, topLeftLocation: MapLocation) {
        super.onMapInitialized(cameraPosition, topLeftLocation)
        if (buildConfigProvider.isRuBuild()) {
            partnersProvider.observeItems()
                .onEach { partnersPoints ->
                    partnersPoints.forEach {
                        // Every item in each emitted list is shown. Nothing here removes points
                        // left over from earlier emissions.
                        view?.showPartnersPoint(it)
                    }
                }
                .launchIn(viewModelScope)

            // The first query uses the initial camera. Later positions reach the provider only
            // through emitCameraBounds below.
            amberAlertsProvider.observeAlerts(cameraPosition, topLeftLocation)
                .onEach { amberAlerts ->
                    amberAlerts.forEach {
                        view?.showAmberAlertPoint(it)
                    }
                }
                .launchIn(viewModelScope)

            // Debounce forwards a position only after 400 ms pass with no newer one. For example,
            // moves at 0, 100 and 250 ms send just the 250 ms position, at about 650 ms.
            cameraPositionFlow
                .debounce(400L)
                .onEach { pair ->
                    partnersProvider.moveCamera(pair.first, pair.second)
                    // The partners provider is updated before the amber alerts provider, and both
                    // get the same camera and top-left pair.
                    amberAlertsProvider.emitCameraBounds(pair.first, pair.second)
                }
                .launchIn(viewModelScope)

            // This seeds the debounced pipeline with the initial camera. The partners provider
            // gets moveCamera for it, and the amber alerts provider gets the same bounds it was
            // first queried with.
            viewModelScope.launch {
                cameraPositionFlow.emit(Pair(first = cameraPosition, second = topLeftLocation))
            }
        }
    }

    fun openGeoMode() {
        // The callback is empty, so whatever the selector hands back is ignored here.
        geoModeStarter.start(childId) { }
    }

    // The base handling always runs, even when the camera position is null. Only non-null
    // positions are forwarded.
    override fun onMapMoved(cameraPosition: CameraPosition?, topLeftLocation: MapLocation) {
        super.onMapMoved(cameraPosition, topLeftLocation)
        cameraPosition ?: return
        // Emitting in a new coroutine keeps this callback from waiting on collectors.
        viewModelScope.launch {
            cameraPositionFlow.emit(Pair(first = cameraPosition, second = topLeftLocation))
        }
    }
}
