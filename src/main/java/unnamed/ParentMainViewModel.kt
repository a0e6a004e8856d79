/*
 * Defines a view model as a subclass of BaseParentPresenter with no members or body of its own, so
 * all its behavior comes from the base class. Construction is the only path through this code:
 * whoever creates it supplies interactors, starters, preferences, experiments and providers, and
 * the super-constructor call hands them to the base presenter. That call is positional, so the
 * order of arguments in it, not their names, decides which base parameter each one fills. The base
 * type parameter is filled with Any.
 */
package unnamed

import org.nordatra.app.activityes.parent.common.BaseParentPresenter

/**
 * Each argument in the super call below is matched by position, so moving a parameter in that call
 * shifts it into a different base slot, and where neighbouring values share a type such a swap
 * still compiles. A new dependency added to this constructor reaches the base presenter only when
 * it is also inserted into the super call at the matching position. Because the base type
 * parameter is Any, this class adds no type constraint of its own to that parameter.
 */
class ParentMainViewModel(
    dependency: Dependency,
    parameters: ParentMainParams,
    todoRepository: ChildTaskRepository,
    inMemoryPreference: InMemoryPreference,
    billingInteractor: SubscriptionManager,
    connectChildInteractor: ConnectChildInteractor,
    authenticationInteractor: AuthenticationInteractor,
    userProvider: UserProvider,
    childrenUtils: ChildRepository2,
    analyticsFamilyFacade: AnalyticsFamilyFacade,
    preferences: AppPreferences,
    childrenInteractor: ChildrenInteractor,
    childSetupPreferences: SetupStateStore,
    deepLinkHandler: DeeplinkHandler3,
    supportStarter: SupportStarter,
    familyCodeActivator: FamilyCodeFromDeeplinkActivator,
    familyConnectPrefs: FamilyCodePrefs,
    soundAvailabilityInteractor: SoundAvailabilityInteractor,
    warningsInteractor: WarningsInteractor,
    promoCodeFromDeeplinkActivator: PromoCodeFromDeeplinkActivator,
    routesStarter: FragmentFactory,
    placesStarter: PlacesStarter,
    paywallNOpenInteractor: GoalController,
    referralStarter: ReferralStarter,
    childLocationsProvider: ChildLocationsProvider,
    warningsStarter: WarningsStarter,
    antiRemovalStartPointChecker: AntiRemovalStartPointChecker,
    statisticStarter: StatisticStarter,
    navBarVisibilitySource: NavBarVisibilitySource,
    signalStarter: SignalStarter,
    paywallOfferProvider: Pausable,
    sosNotificationSoundManager: SosNotificationSoundManager,
    statisticsInteractor: ChildControls,
    paywallsStarter: PaywallsStarter,
    soundAroundInvolvementConnector: Connector,
    newAppStatExperiment: ChildMatcher,
    appsUsagesStarter: WarningNavigator,
    purchaseProcessingProvider: PaymentMethodsSource,
    deeplinkCarrier: DeeplinkCarrier,
    deeplinkNavigator: DeepLinkRouter,
    hardPaywallExperiment: Toggleable3,
    paywallDismissObserver: Refreshable,
    allInclusiveInteractor: AllInclusiveInteractor,
    unapprovedConnections: ConnectionsSource,
    familyStarter: ChildConnectionListener,
    waitFullConnectionExperiment: FullConnectionOfferPolicy,
    navigatorHolder: NavigatorHolder,
    newPlacementsExperimentV3: FlagState,
    mtsDataProvider: MtsDataProvider,
    mdmFeatureProvider: MdmFeatureProvider,
    promoRepository: NotificationStatusSource,
    mapReadyQueue: SignalWaiter,
    firstOfferInteractor: FirstOfferInteractor
) : BaseParentPresenter<Any>(
    dependency, parameters, todoRepository, inMemoryPreference, billingInteractor, connectChildInteractor,
    authenticationInteractor, userProvider, childrenUtils, analyticsFamilyFacade, preferences,
    childrenInteractor, childSetupPreferences, deepLinkHandler, supportStarter,
    familyCodeActivator, familyConnectPrefs, soundAvailabilityInteractor, warningsInteractor,
    promoCodeFromDeeplinkActivator, routesStarter, placesStarter, paywallNOpenInteractor, referralStarter,
    childLocationsProvider, warningsStarter, antiRemovalStartPointChecker, statisticStarter, signalStarter,
    paywallOfferProvider, sosNotificationSoundManager, statisticsInteractor, paywallsStarter,
    soundAroundInvolvementConnector, newAppStatExperiment, appsUsagesStarter, purchaseProcessingProvider, deeplinkCarrier,
    deeplinkNavigator, hardPaywallExperiment, paywallDismissObserver, allInclusiveInteractor, unapprovedConnections,
    familyStarter, waitFullConnectionExperiment, navigatorHolder, newPlacementsExperimentV3, mtsDataProvider, mdmFeatureProvider,
    promoRepository, mapReadyQueue, firstOfferInteractor
)
