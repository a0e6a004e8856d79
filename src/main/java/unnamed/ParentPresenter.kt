/*
 * Drives the child-watch parent screen on top of BaseParentPresenter. On attach it refreshes live
 * tracking state, subscribes to warnings that should auto-open for parameters.childId, and
 * collects nav bar visibility into the view; all of these are tied to detach. Auto-opened warnings
 * pass through a gate, popupShownSubject, which starts closed. The gate is opened by
 * onIntentReady, by onPopupShown (at once or after two seconds), and by a repeat onResume while
 * paywallNOpenInteractor is paused. Child state is pushed to the view on resume, start, restart
 * and after the settings menu closes, and the remaining methods turn view clicks into navigation,
 * analytics and referral calls.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposables
import java.util.concurrent.TimeUnit
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.nordatra.app.activityes.parent.common.BaseParentPresenter
import org.nordatra.app.activityes.secondParent.AnalyticsFamilyFacade
import org.nordatra.app.activityes.secondParent.FamilyCodeFromDeeplinkActivator
import org.nordatra.app.activityes.secondParent.FamilyConnectPrefs
import org.nordatra.app.newarch.service.InMemoryPreference
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.newarch.service.todo.TodoRepository
import org.nordatra.app.separation.sos.presentation.SosNotificationSoundManager
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.navigation.DeepLinkHandler
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.base.utils.ext.applyIoUiStandard
import org.nordatra.family.parent.ConnectChildInteractor
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.paywalls.starter.PaywallsStarter
import org.nordatra.routes.RoutesStarter
import org.nordatra.support.api.SupportStarter
import org.nordatra.support.referral.ReferralStarter
import org.nordatra.warnings.parent.api.WarningsInteractor

class ParentPresenter(
    dependency: BasePresenterDependency,
    private val parameters: ParentLaunchParams,
    todoRepository: TodoRepository,
    inMemoryPreference: InMemoryPreference,
    billingInteractor: SubscriptionManager,
    connectChildInteractor: ConnectChildInteractor,
    authenticationInteractor: AuthenticationInteractor,
    userProvider: UserProvider,
    private val childrenUtils: ChildRepository2,
    private val analyticsFamilyFacade: AnalyticsFamilyFacade,
    private val preferences: Preferences,
    childrenInteractor: ChildrenInteractor,
    childSetupPreferences: SetupStateStore,
    deepLinkHandler: DeepLinkHandler,
    supportStarter: SupportStarter,
    familyCodeActivator: FamilyCodeFromDeeplinkActivator,
    familyConnectPrefs: FamilyConnectPrefs,
    private val soundAvailabilityInteractor: SoundAvailabilityInteractor,
    private val warningsInteractor: WarningsInteractor,
    promoCodeFromDeeplinkActivator: PromoCodeFromDeeplinkActivator,
    routesStarter: RoutesStarter,
    placesStarter: PlacesStarter,
    private val paywallNOpenInteractor: GoalController,
    private val referralStarter: ReferralStarter,
    childLocationsProvider: ChildLocationsProvider,
    private val warningsStarter: WarningsStarter,
    antiRemovalStartPointChecker: AntiRemovalStartPointChecker,
    statisticStarter: StatisticStarter,
    private val navBarVisibilitySource: NavBarVisibilitySource,
    signalStarter: SignalStarter,
    private val paywallOfferProvider: Pausable,
    sosNotificationSoundManager: SosNotificationSoundManager,
    statisticsInteractor: ChildControls,
    paywallsStarter: PaywallsStarter,
    soundAroundInvolvementConnector: Connector,
    newAppStatExperiment: ChildMatcher,
    appsUsagesStarter: WarningNavigator,
    purchaseProcessingProvider: PaymentMethodsSource,
    deeplinkCarrier: DeeplinkCarrier,
    deeplinkNavigator: DeepLinkRouter,
    private val hardPaywallExperiment: Toggleable3,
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
    firstOfferInteractor: FirstOfferInteractor,
    private val settingsMenuStarter: MenuStarter
) : BaseParentPresenter<ChildWatchView>(
    dependency, parameters, todoRepository, inMemoryPreference, billingInteractor, connectChildInteractor,
    authenticationInteractor, userProvider, childrenUtils, analyticsFamilyFacade, preferences,
    childrenInteractor, childSetupPreferences, deepLinkHandler, supportStarter, familyCodeActivator,
    familyConnectPrefs, soundAvailabilityInteractor, warningsInteractor, promoCodeFromDeeplinkActivator, routesStarter, placesStarter,
    paywallNOpenInteractor, referralStarter, childLocationsProvider, warningsStarter,
    antiRemovalStartPointChecker, statisticStarter, signalStarter, paywallOfferProvider,
    sosNotificationSoundManager, statisticsInteractor, paywallsStarter, soundAroundInvolvementConnector,
    newAppStatExperiment, appsUsagesStarter, purchaseProcessingProvider, deeplinkCarrier, deeplinkNavigator,
    hardPaywallExperiment, paywallDismissObserver, allInclusiveInteractor, unapprovedConnections,
    familyStarter, waitFullConnectionExperiment, navigatorHolder, newPlacementsExperimentV3,
    mtsDataProvider, mdmFeatureProvider, promoRepository, mapReadyQueue, firstOfferInteractor
) {
    // Gate for auto-opened warnings. It starts false, so early pairs are dropped by the filter.
    // The shown code only ever pushes true, so once open it stays open, and each further true
    // re-emits the latest warning.
    private val popupShownSubject = BehaviorSubject.createDefault<Boolean>(false)
    // Lets onResume tell the first resume from later ones. It is set only after the check, so the
    // first onResume never opens the gate.
    private var hasResumedOnce: Boolean = false

    // Opens the gate immediately, bypassing both the popup delay and the paywall checks in
    // onPopupShown.
    override fun onIntentReady() {
        popupShownSubject.onNext(true)
    }

    override fun onPopupShown(hasPopupShown: Boolean) {
        super.onPopupShown(hasPopupShown)

        // Either early return leaves the gate as it stands, so warnings then depend on
        // onIntentReady or a later onResume to be released.
        if (hardPaywallExperiment.isActive) return
        if (paywallNOpenInteractor.isReady()) return

        // while a popup is shown, auto-opened warnings are let through only after a delay
        if (hasPopupShown) {
            // Tied to the view's disposables, so detaching before 2000 ms (2 seconds) cancels the
            // delayed release.
            // launchDelayed (FlowOperators, over RxExtensionsKt's scheduleDelayedAction, both still
            // on renamed RxJava) written out: one item delayed, then observed on the main thread.
            Single.just(Unit)
                .delay(2000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ -> popupShownSubject.onNext(true) }
                .disposeOnDetach()
        } else {
            // No popup is on screen, so warnings are released without waiting.
            popupShownSubject.onNext(true)
        }
    }

    // Pairs each warning with the latest gate value. Because the subject has a default,
    // combineLatest emits as soon as the first warning arrives. Example: warning W arrives while
    // the gate is false and is dropped; when the gate later turns true, (W, true) is emitted and W
    // opens.
    private fun subscribeToAutoOpenWarnings() {
        val disposable = Observable.combineLatest(
            warningsInteractor.observeWarningToAutoOpen(parameters.childId),
            popupShownSubject.hide()
        ) { warning, isPopupShown ->
            warning to isPopupShown
        }
            .filter { (_, isPopupShown) -> isPopupShown }
            .map { (warning, _) -> warning }
            .applyIoUiStandard()
            .subscribe(
                { warning ->
                    if (paywallOfferProvider.isEnabled()) {
                        // A warning that arrives while paywallOfferProvider.isEnabled() is false
                        // is not kept; it opens only if a later gate or warning emission finds the
                        // provider enabled.
                        warningsStarter.open(
                            parameters.childId,
                            warning
                        )
                    }
                },
                { e ->
                    if (e !is NoSuchElementException) {
                        // NoSuchElementException is swallowed and anything else is logged. Either
                        // way, onError ends this Rx chain, so no further warnings auto-open until
                        // attach subscribes again.
                        Logger.forTag("ParentPresenter").error(e)
                    }
                }
            )
        // Disposed on detach, so each attach builds one fresh subscription instead of stacking
        // onto an old one.
        disposable.disposeOnDetach()
    }

    // Child state is refreshed on every resume, but the gate reopens only on a repeat resume while
    // paywallNOpenInteractor is paused.
    override fun onResume() {
        super.onResume()
        refreshChildState()

        if (paywallNOpenInteractor.isPaused()) {
            if (hasResumedOnce) {
                // Example: on the first resume while paused, hasResumedOnce is false and nothing
                // happens; on the second resume while paused, the gate is set true and the latest
                // warning is emitted again.
                popupShownSubject.onNext(true)
            }
        }

        hasResumedOnce = true
    }

    override fun attach(view: ChildWatchView) {
        super.attach(view)

        refreshNavBarVisibility()
        subscribeToAutoOpenWarnings()

        // Collected in viewModelScope and cancelled together with the view disposables.
        val navBarJob = navBarVisibilitySource.visibilityFlow()
            .onEach(view::setNavBarVisible)
            .launchIn(viewModelScope)
        // Wrapping Job.cancel in a Disposable is what lets disposeOnDetach stop the collection;
        // without it the flow would keep running until viewModelScope is cancelled.
        Disposables.fromAction { navBarJob.cancel() }.disposeOnDetach()
    }

    // Does nothing when no view is attached; otherwise pushes the current child together with
    // whether any required setting is still off.
    private fun refreshChildState() {
        val view = view ?: return
        val child = childrenUtils.getChild()
        // true while at least one of the required settings is not enabled yet
        val hasToEnableSettings = RequiredSettings.Keys.all().any { !preferences.isWatchedFunction(it) }
        // Example: with keys A and B and only A watched, the flag is true. An empty key list gives
        // false, because any() over nothing is false.
        view.setChildWatching(child, hasToEnableSettings)
    }

    private fun refreshNavBarVisibility() {
        // Only UiState.Error disables live tracking, and any other availability state enables it.
        // Both view calls are skipped when no view is attached.
        val hasError = soundAvailabilityInteractor.getSoundAvailability() == UiState.Error

        view?.setLiveTrackingEnabled(!hasError)
        view?.closeScreen()
    }

    fun openChildSettings() {
        view?.openChildSettings(childrenUtils.getChild())
    }

    fun onClosePressed() {
        view?.showError()
    }

    fun onChildTabClicked() {
        val child = childrenUtils.getChild()
        // The watch check comes before the Android check, so a child matching both takes the watch
        // branch, and any other child only gets a log line.
        if (child.isWatch()) {
            view?.openFunctionForChild(
                "FUNC_WBACKCALL",
                childrenUtils.getChild(),
                "tab"
            )
        } else if (child.isAndroid()) {
            view?.showLiveFunction(child)
        } else {
            Logger.log("could not listen iOS child")
        }
    }

    fun openChildDetails() {
        // The non-null assertion throws NullPointerException when the current child has no
        // childId.
        view?.showChildProfile(childrenUtils.getChild().childId!!)
    }

    fun openParentScreen() {
        // The dismiss callback refreshes child state, so changes made in the settings menu reach
        // the view as soon as it closes.
        settingsMenuStarter.openMenuWithDismiss("screen_parent_activity") {
            refreshChildState()
        }
    }

    // Runs the same refresh as onResume, for the view's start callback; refreshOnRestart below
    // does the same for restart.
    fun refreshOnStart() {
        refreshChildState()
    }

    fun refreshOnRestart() {
        refreshChildState()
    }

    fun onFinish() {
        // The add-family click is tracked before the referral flow starts.
        analyticsFamilyFacade.trackBtnAddFamilyClicked()
        referralStarter.startReferral()
    }

    companion object
}
