package unnamed

import org.nordatra.billing.domain.BillingInteractor
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class MapMainPresenter(
    dependency: PresenterDependency,
    childrenUtils: ChildrenUtils,
    userProvider: UserProvider,
    informerInteractor: InformerInteractorContract,
    billingInteractor: BillingInteractor,
    pinguinatorInteractor: PinguinatorInteractor,
    warningsInteractor: WarningsInteractor,
    parentLocationInteractor: SettingsDependency,
    subscriptionBannerFactory: SubscriptionBannerFactory,
    migrateToRuGmd: MigrationService,
    migrateToRuAnalyticsFacade: MigrationAnalytics,
    lowBatteryNotificationsInteractor: LowBatteryNotificationsInteractor,
    liveInteractor: LiveInteractor,
    informerActionDelegate: InformerActionDelegate,
    private val childId: String,
    webViewStarter: WebViewStarter,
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
    safeZoneProvider: SafeZoneProvider,
    placesStarter: Router2,
    storeFeedbackInteractor: StoreFeedbackInteractor,
    storeFeedbackStarter: StoreFeedbackStarter,
    storeFeedbackExperiment: SessionController,
    phoneBlockRepository: ChildTimelineSource,
    newAppStatExperiment: NewAppStatExperiment,
    soundAroundInvolvementConnector: Connector,
    hardPaywallExperiment: Toggleable3,
    realtimeStarter: NavigationEntry,
    mapEngineProvider: MapEngineProvider,
    stopPlaceProvider: StopPlaceProvider,
    viewedPlacesProvider: PlacesRepository2,
    resourcesProvider: ResourcesProvider,
    paywallsStarter: PaywallsStarter,
    paywallNOpenInteractor: PaywallInteractor,
    newUiFeature: FeatureToggle,
    mtsDataProvider: MtsDataProvider,
    referralInteractor: ChildPairingPresenter,
    latestAppProvider: LatestAppProvider,
    childStatusTimeProvider: StateTimeFormatter,
    promoRepository: PromoBannerViewModel,
    promoInteractor: PromoInteractor,
    mapReadyQueue: SignalWaiter,
    firstOfferInteractor: FirstOfferInteractor,
    mapDestinationsProvider: MapDestinationsProvider,
    private val partnersProvider: LocationTracker,
    private val partnersStarter: PartnerCallback,
    private val amberAlertsProvider: AmberAlertsProvider,
    protectionLevelInteractor: ChildActions,
) : BaseMapMainPresenter<MapView2, Any>(
    dependency = dependency,
    childrenUtils = childrenUtils,
    userProvider = userProvider,
    informerInteractor = informerInteractor,
    billingInteractor = billingInteractor,
    pinguinatorInteractor = pinguinatorInteractor,
    warningsInteractor = warningsInteractor,
    parentLocationInteractor = parentLocationInteractor,
    subscriptionBannerFactory = subscriptionBannerFactory,
    migrateToRuGmd = migrateToRuGmd,
    migrateToRuAnalyticsFacade = migrateToRuAnalyticsFacade,
    lowBatteryNotificationsInteractor = lowBatteryNotificationsInteractor,
    liveInteractor = liveInteractor,
    informerActionDelegate = informerActionDelegate,
    childId = childId,
    webViewStarter = webViewStarter,
    phoneCallStarter = phoneCallStarter,
    buildConfigProvider = buildConfigProvider,
    geoInfoStarter = geoInfoStarter,
    protectionLevelStarter = protectionLevelStarter,
    protectionLevelExperiment = protectionLevelExperiment,
    geoRatingInteractor = geoRatingInteractor,
    sosAnalytics = sosAnalytics,
    sosInteractor = sosInteractor,
    childPhoneHelper = childPhoneHelper,
    paywallOfferProvider = paywallOfferProvider,
    chatInteractor = chatInteractor,
    magicBlockStageProvider = magicBlockStageProvider,
    magicBlockDialogConfiguratorProvider = magicBlockDialogConfiguratorProvider,
    magicBlockDialogStarter = magicBlockDialogStarter,
    geoModeStarter = geoModeStarter,
    geoModeProvider = geoModeProvider,
    mapTileProvider = mapTileProvider,
    safeZoneProvider = safeZoneProvider,
    placesStarter = placesStarter,
    storeFeedbackInteractor = storeFeedbackInteractor,
    storeFeedbackStarter = storeFeedbackStarter,
    storeFeedbackExperiment = storeFeedbackExperiment,
    phoneBlockRepository = phoneBlockRepository,
    newAppStatExperiment = newAppStatExperiment,
    soundAroundInvolvementConnector = soundAroundInvolvementConnector,
    hardPaywallExperiment = hardPaywallExperiment,
    realtimeStarter = realtimeStarter,
    mapEngineProvider = mapEngineProvider,
    stopPlaceProvider = stopPlaceProvider,
    viewedPlacesProvider = viewedPlacesProvider,
    resourcesProvider = resourcesProvider,
    paywallsStarter = paywallsStarter,
    paywallNOpenInteractor = paywallNOpenInteractor,
    newUiFeature = newUiFeature,
    mtsDataProvider = mtsDataProvider,
    referralInteractor = referralInteractor,
    latestAppProvider = latestAppProvider,
    childStatusTimeProvider = childStatusTimeProvider,
    promoRepository = promoRepository,
    promoInteractor = promoInteractor,
    mapReadyQueue = mapReadyQueue,
    firstOfferInteractor = firstOfferInteractor,
    mapDestinationsProvider = mapDestinationsProvider,
    protectionLevelInteractor = protectionLevelInteractor,
    legalObjectsProvider = partnersProvider
) {

    // Resolved on first use, so the map layer state is only read once something needs it, not
    // while the presenter is being built.
    private val mapState by lazy { getMapLayerState().get<WarningsPresenter>() }

    // No replay and no buffer, so a position emitted while nothing collects is dropped. Positions
    // emitted before onMapReady, or while the build flag is off, are lost.
    private val cameraPositionFlow = MutableSharedFlow<Pair<CameraPosition, GeoPoint>>()

    // The map is centred before either branch runs. With exactly one partner its URL is opened
    // directly. Any other count, including zero, passes the list of ids instead, so first() is
    // never reached on an empty list.
    override fun onPartnerPointClick(partnersPointMapObject: PartnersPointMapObject) {
        view?.centerMap()
        if (partnersPointMapObject.partners.size == 1) {
            partnersStarter.onUrlReceived(partnersPointMapObject.partners.first().url)
        } else {
            partnersStarter.onPartnersChanged(partnersPointMapObject.partners.map { it.id })
        }
    }

    override fun onAmberAlertPointClick(amberAlertPointMapObject: AmberAlertPointMapObject) {
        // Clicks on amber alert points are ignored.
    }

    override fun showDefaultPlaces() {
        setSosPresenter(
            sosPresenter = mapState,
        )
    }

    // The base setup runs before the partner and amber alert layers are wired.
    override fun onMapReady(cameraPosition: CameraPosition, topLeftLocation: GeoPoint) {
        super.onMapReady(cameraPosition, topLeftLocation)
        // When this flag is off, no partner or amber alert point is observed. Camera moves still
        // emit, but nothing receives them.
        if (buildConfigProvider.isEnabled()) {
            partnersProvider.observeItems()
                .onEach { partnersPoints ->
                    partnersPoints.forEach {
                        view?.showPartnersPoint(it)
                    }
                }
                .launchIn(scope)

            // The first query uses the initial camera. Later positions reach the provider only
            // through moveCamera below.
            amberAlertsProvider.observeAmberAlerts(cameraPosition, topLeftLocation)
                .onEach { amberAlerts ->
                    amberAlerts.forEach {
                        view?.showAmberAlertPoint(it)
                    }
                }
                .launchIn(scope)

            // Only the last position after 400 ms without a new one is forwarded. For example, a
            // drag that reports every 100 ms for 2 s triggers one pair of moveCamera calls, 400 ms
            // after it stops.
            cameraPositionFlow
                .debounce(400L)
                .onEach { pair ->
                    partnersProvider.moveCamera(pair.first, pair.second)
                    // Both providers always get the same position, so partner and amber alert
                    // points stay in step with each other.
                    amberAlertsProvider.moveCamera(pair.first, pair.second)
                }
                .launchIn(scope)

            // This is launched after the collector above, so the initial position is not dropped
            // for lack of a subscriber.
            scope.launch {
                cameraPositionFlow.emit(Pair(first = cameraPosition, second = topLeftLocation))
            }
        }
    }

    override fun openGeoMode() {
        // The callback is empty, so whatever fetchChild hands back is ignored here.
        geoModeStarter.fetchChild(childId) { }
    }

    override fun onCameraMoved(touched: Boolean, cameraPosition: CameraPosition, topLeftLocation: GeoPoint) {
        // The base handling runs first; the emit only feeds the debounced provider updates.
        super.onCameraMoved(touched, cameraPosition, topLeftLocation)
        scope.launch {
            cameraPositionFlow.emit(Pair(first = cameraPosition, second = topLeftLocation))
        }
    }
}
