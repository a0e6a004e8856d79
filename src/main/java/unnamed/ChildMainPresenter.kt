/*
 * Specializes the shared map main presenter for one child. Every collaborator and the childId pass
 * straight through to BaseMapMainPresenter unchanged, and this class adds only the default map
 * mode setup. That setup uses a SosPresenter for the same view type, which is looked up from scope
 * the first time setupDefaultMode reads it. If the default mode is never set up, that lookup never
 * happens.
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

/**
 * Arguments are handed to the base constructor by position, in the order declared here. Adding,
 * removing or reordering a parameter therefore has to match BaseMapMainPresenter's own parameter
 * list slot for slot.
 */
internal class ChildMainPresenter(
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
    childId: String,
    webViewStarter: NavigationRouter,
    phoneCallStarter: ReferrerCallback,
    buildConfigProvider: BuildConfigProvider,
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
    geoModeStarter: GeoModeNavigator,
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
    partnersProvider: LocationTracker,
) : BaseMapMainPresenter<MapMainView, MapPresenter<MapMainView>>(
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

    // Must run only after this class's own property initializers have set dependencyLazy, because
    // dependency delegates to it. A call made while the base class is still being constructed
    // would reach it before it is set.
    override fun setupDefaultMode() {
        // Inside a member function, dependency refers to the private SosPresenter property below
        // and not to the BasePresenterDependency constructor parameter of the same name. That
        // parameter is visible only in initializers and in the base constructor call.
        setMapModeController(dependency)
    }

    // The scope is taken at construction; the instance is resolved from it on first use.
    private val dependencyLazy: Lazy<SosPresenter<MapMainView>> = scope.let { scope ->
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { scope.get<SosPresenter<MapMainView>>() }
    }
    // Reads go through the stored Lazy, so every read after the first returns the same instance.
    // SYNCHRONIZED mode lets only one thread run scope.get while the others wait for its result.
    private val dependency: SosPresenter<MapMainView> by dependencyLazy
}
