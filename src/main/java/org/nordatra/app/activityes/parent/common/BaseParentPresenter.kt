/*
 * Drives the parent-side screen for one child: on attach it routes the user by the child's setup
 * state and may redirect to another screen and close, and only a completed setup reaches the main
 * flow. Lifecycle hooks split the work. onStart watches the user, promo-code state and whether the
 * child still exists. onResume refreshes billing, may auto-open the last completed task and
 * approves pending parent requests. onStop cancels what onStart and the paywall launched. Incoming
 * intents pass through handleNewIntent, which either shows a hard paywall first or calls
 * handleIntent to route deeplinks, screen extras or functions. The isResumed and intentReceived
 * flags gate when paywalls may appear.
 */
package org.nordatra.app.activityes.parent.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.viewModelScope
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import org.nordatra.app.newarch.screen.waitfullconnection.presentation.WaitFullConnectionFragment
import org.nordatra.family.parent.Child
import org.nordatra.paywalls.common.R
import org.koin.core.qualifier.named
import org.nordatra.app.newarch.screen.setchild.waitpermissions.base.WaitPermissionsArgument
import org.nordatra.base.navigation.BackwardCompatibilityUtils
import unnamed.AllInclusiveInteractor
import org.nordatra.app.activityes.secondParent.AnalyticsFamilyFacade
import unnamed.AntiRemovalStartPointChecker
import unnamed.AuthenticationInteractor
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.family.parent.ConnectChildInteractor
import unnamed.ChildConnectionListener
import unnamed.ChildControls
import org.nordatra.app.newarch.screen.childtasksandgoals.ChildTasksAndGoalsArguments
import org.nordatra.app.newarch.screen.setchild.FirstSessionChildSetupPreferences
import unnamed.ChildLocationsProvider
import org.nordatra.family.parent.ChildrenInteractor
import unnamed.ChildRepository2
import unnamed.CloseResult
import unnamed.ConnectionsSource
import unnamed.Connector
import org.nordatra.app.utils.Counter
import unnamed.DeeplinkCarrier
import org.nordatra.base.navigation.DeepLinkHandler
import unnamed.DeepLinkRouter
import org.nordatra.base.mvp.BasePresenterDependency
import unnamed.DialogStyle
import unnamed.DismissSource
import unnamed.emitter
import org.nordatra.app.activityes.secondParent.FamilyCodeFromDeeplinkActivator
import org.nordatra.app.activityes.secondParent.FamilyConnectPrefs
import unnamed.FirstOfferInteractor
import org.nordatra.routes.RoutesStarter
import unnamed.GeoPoint2
import org.nordatra.app.newarch.service.InMemoryPreference
import unnamed.ParentLaunchParams
import unnamed.Logger
import unnamed.MdmFeatureProvider
import unnamed.MtsDataProvider
import org.nordatra.base.navigation.NavigatorHolder
import unnamed.ChildMatcher
import unnamed.FlagState
import unnamed.OnboardingStage
import unnamed.Pausable
import unnamed.GoalController
import unnamed.PaywallTrigger as PaywallMode
import org.nordatra.paywalls.starter.PaywallsStarter
import unnamed.PlacesStarter
import org.nordatra.app.newarch.service.Preferences
import unnamed.NotificationStatusSource
import unnamed.PromoCodeFromDeeplinkActivator
import unnamed.CareSubscriptionPlan as PromoOffer
import unnamed.PaymentMethodsSource
import org.nordatra.support.referral.ReferralStarter
import unnamed.Refreshable
import unnamed.SetupStateStore.SetupState
import unnamed.SetupStateStore
import unnamed.SignalStarter
import unnamed.SignalWaiter
import org.nordatra.app.separation.sos.presentation.SosNotificationSoundManager
import unnamed.SoundAvailabilityInteractor
import unnamed.StatisticStarter
import org.nordatra.support.api.SupportStarter
import org.nordatra.app.newarch.service.todo.TodoRepository
import unnamed.Toggleable3
import unnamed.UpgradeView
import unnamed.UserProvider
import org.nordatra.app.newarch.screen.watch.videocall.incoming.IncomingArguments
import unnamed.ViewActionEmitter
import unnamed.FullConnectionOfferPolicy
import unnamed.WarningNavigator
import org.nordatra.warnings.parent.api.WarningsInteractor
import unnamed.WarningsStarter
import org.nordatra.app.classes.UserSettings
import unnamed.getSourceExtra
import unnamed.isMissing
import unnamed.isPromoIntent
import org.nordatra.base.navigation.removeFragmentResultListener
import org.nordatra.base.navigation.setFragmentResultListener

/**
 * Generic over a view that must be an UpgradeView, and often cast to Activity or Context for
 * screen starts. The open hooks below are the points subclasses may override. The init block runs
 * the sound-around connection attempt and the SOS subscription at construction, before any view is
 * attached.
 */
abstract class BaseParentPresenter<View : UpgradeView>(
    dependency: BasePresenterDependency,
    private val parameters: ParentLaunchParams,
    private val todoRepository: TodoRepository,
    private val inMemoryPreference: InMemoryPreference,
    private val billingInteractor: BillingInteractor,
    private val connectChildInteractor: ConnectChildInteractor,
    private val authenticationInteractor: AuthenticationInteractor,
    private val userProvider: UserProvider,
    private val childrenUtils: ChildRepository2,
    private val analyticsFamilyFacade: AnalyticsFamilyFacade,
    private val preferences: Preferences,
    private val childrenInteractor: ChildrenInteractor,
    private val childSetupPreferences: SetupStateStore,
    private val deepLinkHandler: DeepLinkHandler,
    private val supportStarter: SupportStarter,
    private val familyCodeActivator: FamilyCodeFromDeeplinkActivator,
    private val familyConnectPrefs: FamilyConnectPrefs,
    private val soundAvailabilityInteractor: SoundAvailabilityInteractor,
    private val warningsInteractor: WarningsInteractor,
    private val promoCodeFromDeeplinkActivator: PromoCodeFromDeeplinkActivator,
    private val routesStarter: RoutesStarter,
    private val placesStarter: PlacesStarter,
    private val paywallNOpenInteractor: GoalController,
    private val referralStarter: ReferralStarter,
    private val childLocationsProvider: ChildLocationsProvider,
    private val warningsStarter: WarningsStarter,
    private val antiRemovalStartPointChecker: AntiRemovalStartPointChecker,
    private val statisticStarter: StatisticStarter,
    private val signalStarter: SignalStarter,
    private val paywallOfferProvider: Pausable,
    private val sosNotificationSoundManager: SosNotificationSoundManager,
    private val statisticsInteractor: ChildControls,
    private val paywallsStarter: PaywallsStarter,
    private val soundAroundInvolvementConnector: Connector,
    private val newAppStatExperiment: ChildMatcher,
    private val appsUsagesStarter: WarningNavigator,
    private val purchaseProcessingProvider: PaymentMethodsSource,
    private val deeplinkCarrier: DeeplinkCarrier,
    private val deeplinkNavigator: DeepLinkRouter,
    private val hardPaywallExperiment: Toggleable3,
    private val paywallDismissObserver: Refreshable,
    private val allInclusiveInteractor: AllInclusiveInteractor,
    private val unapprovedConnections: ConnectionsSource,
    private val familyStarter: ChildConnectionListener,
    private val waitFullConnectionExperiment: FullConnectionOfferPolicy,
    private val navigatorHolder: NavigatorHolder,
    private val newPlacementsExperimentV3: FlagState,
    private val mtsDataProvider: MtsDataProvider,
    private val mdmFeatureProvider: MdmFeatureProvider,
    private val promoRepository: NotificationStatusSource,
    private val mapReadyQueue: SignalWaiter,
    private val firstOfferInteractor: FirstOfferInteractor
) : BasePresenter<View>(dependency) {

    // Holds the family-code observation started in attach; detach disposes it, and
    // disposeOnCleared also tracks it, which is harmless because disposing an Rx Disposable twice
    // has no further effect.
    private var viewSubscription: Disposable? = null
    private var secondarySubscription: Disposable? = null
    // Being private, this flag is set only by onPopupShown and only to true. maybeShowPaywall
    // refuses to run and onPaywallClosed skips its follow-up until it is set.
    private var isResumed = false
    // Coroutine launched by maybeShowPaywall; cancelling it in onStop stops a pending map wait or
    // delay from opening a paywall or feedback after the screen has stopped. A new call overwrites
    // the reference without cancelling the previous job.
    private var paywallJob: Job? = null
    // Jobs started on start and cancelled on stop.
    private val stopJobs = mutableListOf<Job>()
    // Set on the first handleNewIntent; subscribeToSosChanges shows the hard paywall only once
    // this is true, so the SOS stream cannot open it before an intent has been delivered.
    private var intentReceived: Boolean = false
    // A Koin scope keyed by this instance's identity hash code under the "ParentPresenter"
    // qualifier, so objects resolved from it are per presenter; onCleared closes it, and
    // welcomeDialogState is resolved from it right away.
    private var scope = getKoin().createScope(System.identityHashCode(this).toString(), named("ParentPresenter"))
    private val welcomeDialogState: FirstSessionChildSetupPreferences = scope.get()
    // Outbound actions for the view; handleIntent emits ParentAction.SetIntent through it after a
    // deeplink has been routed.
    val actions: ViewActionEmitter by emitter()

    init {
        soundAroundInvolvementConnector.tryToConnectSoundAroundIfNeed(parameters.isFirstSession)
        subscribeToSosChanges()
    }

    // Routes by the stored setup state of the current child before anything else runs. Each listed
    // state except Completed returns early, mostly after showing another screen, so tracking, the
    // all-inclusive start and the profile display below happen only for a Completed child outside
    // the new offer flow whose welcome step is already Completed.
    override fun attach(view: View) {
        super.attach(view)
        // Observes the family-code activator only while the code is not yet activated; once it is,
        // no subscription is made on later attaches.
        if (!familyConnectPrefs.isFamilyCodeActivated) {
            viewSubscription = familyCodeActivator
                .observeData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (familyConnectPrefs.isBtnGoToMapClicked) {
                        view.dismiss2()
                        familyConnectPrefs.isBtnGoToMapClicked = true
                    }
                }
                .disposeOnCleared()
        }
        // The `!!` on childId in the branches below throws if the current child has no id, so
        // attach expects a child with an id.
        val child = childrenUtils.getChild()
        when (childSetupPreferences.getState(child.id)) {
            // Same decision as openOnboardingOrPaywall: show the wait-full-connection offer when
            // the policy allows, otherwise open screen 27 with the child id and close this one.
            SetupState.NotSet -> {
                if (waitFullConnectionExperiment.shouldShowOffer()) {
                    openWaitFullConnection()
                } else {
                    BackwardCompatibilityUtils.showScreen(view as Activity, 27, WaitPermissionsArgument(parameters.childId))
                    view.close()
                }
                return
            }

            SetupState.WaitLocations -> {
                // True when a location is already available; otherwise only when warnings were set
                // and no raw geo warnings remain. Example: no location, warningsWereSet = true,
                // hasRawGeoWarnings = false gives true; the same with raw geo warnings present
                // gives false.
                val locationsWereSet: Boolean = if (!childLocationsProvider.isLocationAvailable(child.childId!!)) {
                    child.warningsWereSet && !warningsInteractor.hasRawGeoWarnings(child.childId!!)
                } else {
                    true
                }
                if (locationsWereSet && !waitFullConnectionExperiment.shouldShowOffer()) {
                    childSetupPreferences.setState(child.id, SetupState.Completed)
                    welcomeDialogState.setChildSetupState(parameters.childId, FirstSessionChildSetupPreferences.FirstSessionState.WelcomeDialog)
                    BackwardCompatibilityUtils.showScreen(
                        view as Activity,
                        85
                    )
                    view.close()
                } else {
                    openOnboardingOrPaywall(view)
                }
                return
            }

            // With a location available the child is completed exactly as in WaitLocations;
            // without one the offer wins if allowed, and only that path returns without closing
            // the view.
            SetupState.WaitPermissions -> {
                if (childLocationsProvider.isLocationAvailable(child.childId!!)) {
                    childSetupPreferences.setState(child.id, SetupState.Completed)
                    welcomeDialogState.setChildSetupState(parameters.childId, FirstSessionChildSetupPreferences.FirstSessionState.WelcomeDialog)
                    BackwardCompatibilityUtils.showScreen(
                        view as Activity,
                        85
                    )
                } else {
                    if (waitFullConnectionExperiment.shouldShowOffer()) {
                        openWaitFullConnection()
                        return
                    }
                    BackwardCompatibilityUtils.showScreen(
                        view as Activity,
                        28
                    )
                }
                view.close()
                return
            }

            // Finished always goes to the wait-full-connection screen and, unlike the other
            // redirects, leaves this view open.
            SetupState.Finished -> {
                openWaitFullConnection()
                return
            }

            // In the new offer flow the full-connection screen replaces everything; otherwise an
            // unfinished welcome step redirects and closes, and only a Completed welcome step
            // falls through.
            SetupState.Completed -> {
                if (waitFullConnectionExperiment.isNewOfferFlow()) {
                    openWaitFullConnection()
                    return
                } else if (welcomeDialogState.getChildSetupState(parameters.childId) != FirstSessionChildSetupPreferences.FirstSessionState.Completed) {
                    BackwardCompatibilityUtils.showScreen(
                        view as Activity,
                        85
                    )
                    view.close()
                    return
                }
            }
        }
        // From here on the child is known to be fully set up, so the screen counts the open and
        // tracks it.
        allInclusiveInteractor.start()
        Counter.count("COUNTER_PARENT_ACTIVITY")
        analytics.trackEmpty("open_parent_activity", true)
        // Marking the welcome step Completed makes later attaches fall through the Completed
        // branch instead of redirecting.
        welcomeDialogState.setChildSetupState(parameters.childId, FirstSessionChildSetupPreferences.FirstSessionState.Completed)
        // Uses the nullable view property: opens the subscription when the interactor knows the
        // child id, and closes the screen when it does not.
        childrenInteractor.getChild(parameters.childId)?.let {
            this.view?.openSubscription()
        } ?: this.view?.close()
        // The user reload runs in the background and is not awaited, so the profile below is shown
        // with whatever data is already cached.
        viewModelScope.launch {
            authenticationInteractor.reloadUser("parent_activity")
        }
        view.showChildProfile(childrenUtils.getChild().childId!!)
    }

    // take(1) waits for the first available navigator and shows the fragment once; launched in
    // viewModelScope, the wait ends if the presenter is cleared first. The current view is not
    // closed here.
    private fun openWaitFullConnection() {
        navigatorHolder.navigatorFlow.take(1).onEach { navigator ->
            navigator.showScreen(
                WaitFullConnectionFragment(),
            )
        }.launchIn(viewModelScope)
    }

    // Shared by the WaitLocations branch when locations are not yet set up or the offer is still
    // wanted.
    private fun openOnboardingOrPaywall(view: View) {
        if (waitFullConnectionExperiment.shouldShowOffer()) {
            openWaitFullConnection()
        } else {
            BackwardCompatibilityUtils.showScreen(view as Activity, 27, WaitPermissionsArgument(parameters.childId))
            view.close()
        }
    }

    // Called after a hard paywall closes with a positive result and before the deferred intent is
    // handled; empty by default.
    open fun onIntentReady() {}

    // A hard paywall goes first when the experiment is active, the intent is non-null and has no
    // live-SOS extra, and the child is not missing; the referrer is "push" for intents with
    // deeplink data and "open" otherwise, and the intent is handled only after a positive close. A
    // null intent goes straight to handleIntent, which then only tries the regular paywall.
    open fun handleNewIntent(intent: Intent?) {
        intentReceived = true
        if (hardPaywallExperiment.isActive && (intent != null && !intent.hasExtra("EXTRA_LIVE_SOS")) && !childrenUtils.getChild().isMissing()) {
            showHardPaywall(if (hasDeepLinkData(intent)) "push" else "open", intent)
        } else {
            handleIntent(intent)
        }
    }

    // Does nothing when the interactor has no child with this id.
    open fun showChildDetails() {
        childrenInteractor.getChild(parameters.childId)?.let { child ->
            BackwardCompatibilityUtils.showScreen(
                context,
                12,
                ChildTasksAndGoalsArguments(child, null, false)
            )
        }
    }

    // The close result is not inspected. The connection timeout is always cancelled; the task list
    // and parent approval follow only when the child exists and onPopupShown has already marked
    // the screen resumed.
    open fun onPaywallClosed(result: CloseResult) {
        soundAroundInvolvementConnector.cancelConnectionTimeout()
        if (childrenUtils.getChild().isMissing()) return
        if (isResumed) {
            view?.showTaskList()
            viewModelScope.launch {
                maybeApproveParent()
            }
        }
    }

    // Ignored completely while the hard paywall is active, so isResumed stays false in that mode
    // and maybeShowPaywall never proceeds. With a popup shown the paywall interactor starts if
    // ready; without one the regular paywall check runs.
    open fun onPopupShown(hasPopupShown: Boolean) {
        if (hardPaywallExperiment.isActive) return
        isResumed = true
        if (hasPopupShown) view?.showTaskList()

        if (hasPopupShown && paywallNOpenInteractor.isReady()) {
            paywallNOpenInteractor.start()
        } else if (!hasPopupShown) {
            maybeShowPaywall()
        }
    }

    // Disposes both stored subscriptions before disposeAll releases the ones registered with
    // disposeOnDetach.
    override fun detach() {
        super.detach()
        viewSubscription?.dispose()
        secondarySubscription?.dispose()
        disposeAll()
    }

    // In the new offer flow the whole method is skipped, including the SOS timer and parent
    // approval; a child without id shows the empty state instead.
    override fun onResume() {
        super.onResume()
        if (waitFullConnectionExperiment.isNewOfferFlow()) return
        soundAroundInvolvementConnector.cancelConnectionTimeout()
        if (childrenUtils.getChild().childId == null) {
            view?.showEmptyState()
            return
        }
        billingInteractor.refreshBilling()
        connectChildInteractor.resetConnectionCode()

        // True for a non-watch child without MTS, or when the paywall is suppressed (see
        // isPaywallSuppressed).
        val shouldShowAfterPaywall = isPaywallSuppressed() || isPhoneWithoutMts()

        // Since && binds tighter than ||, this reads flag && (bought || enabled || (show &&
        // !enabled)), which equals flag && (bought || enabled || show). The in-memory flag is
        // cleared once a task is opened, so auto-opening happens at most once while it stays
        // false.
        if (inMemoryPreference.get() && (billingInteractor.getFilteredBillingInformation().isAppBought() || paywallOfferProvider.isEnabled() || shouldShowAfterPaywall && !paywallOfferProvider.isEnabled())) {
            // The forced sync runs on the io scheduler before tasks are loaded, so the list
            // reflects fresh child data; results come back on the main thread and errors are only
            // logged.
            Completable.fromAction { childrenInteractor.forceUpdateSync() }
                .andThen(todoRepository.getAllTaskAndGoals(parameters.childId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ taskAndGoal ->
                    val lastCompletedTask = UserSettings.getLastCompletedTask(childrenUtils.getChild())
                    // Opens only the first task whose id equals the last completed task and that
                    // preferences still allow to auto-open; marking it opened stops the same task
                    // from reopening on the next resume.
                    taskAndGoal.tasks.firstOrNull {
                            val taskId = it.id.toString()
                            taskId == lastCompletedTask && preferences.shouldTaskAutoOpen(taskId)
                        }?.let { task ->
                            inMemoryPreference.set(false)
                            preferences.markTaskAutoOpened(task.id.toString())
                            view?.openTask(task)
                        }
                }, { Logger.error(it, "Failed to load task and goal") }).disposeOnCleared()
        }
        Logger.log(parameters.childId)
        sosNotificationSoundManager.startTimer()
        // Registers the uninstall-dialog result listener on every resume; onStop removes it again.
        listenUninstalledPingoResult()
        // While a paywall is open the approval is left to onPaywallClosed, so it does not race the
        // paywall.
        if (!paywallsStarter.isOpened()) {
            viewModelScope.launch {
                maybeApproveParent()
            }
        }
    }

    // A child without id gets the empty state and none of the subscriptions below.
    override fun onStart() {
        super.onStart()
        if (childrenUtils.getChild().childId == null) {
            view?.showEmptyState()
            return
        }
        // The job is stored in stopJobs so onStop cancels it; each start creates a fresh
        // collector.
        userProvider.userFlow().filterNotNull().onEach { user ->
            view?.showUserStatus(user, parameters.childId)
        }.launchIn(viewModelScope).also { stopJobs += it }
        // When a deeplink promo code requires congratulation, the view applies it and the state is
        // cleared, so the same code is not shown twice. This subscription lives until detach, not
        // stop.
        promoCodeFromDeeplinkActivator.getStateStream()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                if (state.isRequired) {
                    Logger.forTag("PromoCode").log("show congratulation")
                    view?.applyPromoCode(state.code)
                    promoCodeFromDeeplinkActivator.clearCongratulationRequiredState()
                }
            }
            .disposeOnDetach()

        // Only the first emission of the periodic update matters: after it the saved children are
        // checked, and the screen closes if this child is no longer among them.
        // firstElement().toSingle() errors if the stream completes empty, and that error is just
        // logged.
        childrenInteractor.observeWithPeriodicalUpdate(15000L).firstElement().toSingle().subscribe({ _ ->
                val savedChild = childrenInteractor.getChildren().find { child ->
                    child.childId == parameters.childId
                }
                if (savedChild == null) {
                    view?.close()
                }
            }, { Logger.logError(it) }).disposeOnDetach()
    }

    // With several children the loader is shown instead of closing; the active child is cleared in
    // both cases.
    open fun onBackPressed() {
        if (childrenInteractor.getChildren().size > 1) {
            view?.showLoader()
        } else {
            view?.close()
        }
        childrenUtils.setActiveChild(null)
    }

    // Cancels the start-scoped collectors and any pending paywall launch, stops sound-around and
    // removes the listener added in onResume.
    override fun onStop() {
        super.onStop()
        stopJobs.forEach { it.cancel() }
        stopJobs.clear()
        paywallJob?.cancel()
        soundAroundInvolvementConnector.stopSoundAround()
        activityNavigator()?.removeFragmentResultListener(
            results = arrayOf("UninstalledPingoFragment"),
            style = DialogStyle.Dialog
        )
    }

    // The Koin scope is closed before super.onCleared, so objects resolved from it are not used
    // after clearing.
    override fun onCleared() {
        soundAroundInvolvementConnector.cancelConnectionTimeout()
        scope.close()
        super.onCleared()
    }

    // Order matters: a routed deeplink ends handling at once; otherwise a promo push may be
    // rewritten, the paywall or its interactor is triggered, and finally a function or screen is
    // opened.
    private fun handleIntent(intent: Intent?) {
        if (intent == null) {
            maybeShowPaywall()
            return
        }
        var intentWithFlow = intent
        // When the router accepts the deeplink, the intent is re-emitted without it so it is not
        // routed again. The task list appears after the map is ready plus a 300 ms delay, and no
        // paywall check runs on this path.
        val deeplink = deeplinkCarrier.extract(intent)
        val utmSource = intent.getStringExtra("ar")

        if (deeplink != null && deeplinkNavigator.route(deeplink, utmSource)) {
            actions.emit(ParentAction.SetIntent(deeplinkCarrier.removeDeeplink(intent)))

            viewModelScope.launch {
                mapReadyQueue.await()
                delay(300)
                view?.showTaskList()
            }
            return
        }
        // A promo intent with source "NM" (case-insensitive) becomes a new intent asking for the
        // chat function with source "push". Later function and screen reads use this replacement,
        // while childId, NOTIFICATION_TYPE and the serializable extra are still read from the
        // original intent.
        if (intent.isPromoIntent() && "NM".equals(intent.getSourceExtra(), true)) {
            intentWithFlow = Intent()
            intentWithFlow.putExtra("EXTRA_FUNCTION", "FUNC_CHAT")
            intentWithFlow.putExtra("ar", "push")
        }
        // Decided on the original intent: without deeplink data the regular paywall check runs,
        // otherwise the interactor starts only if it is ready.
        if (!hasDeepLinkData(intent)) {
            maybeShowPaywall()
        } else if (paywallNOpenInteractor.isReady()) {
            paywallNOpenInteractor.start()
        }
        val function = intentWithFlow.getStringExtra("EXTRA_FUNCTION")
        val source = intentWithFlow.getStringExtra("ar") ?: "unknown"
        // A null or empty function falls back to the screen extra; deepLinkHandler then runs on
        // every such intent, whether or not a screen matched. A non-empty function goes to the
        // view with the "ar" source, or "unknown" when it is missing.
        if (function.isNullOrEmpty()) {
            intentWithFlow.getStringExtra("EXTRA_SCREEN")?.let { screen ->
                when (screen) {
                    "SCREEN_ROUTES" -> {
                        // A missing childId extra is passed as an empty string.
                        routesStarter.start(
                            view as Activity,
                            intent.getStringExtra("childId") ?: "",
                        )
                    }

                    "SCREEN_PROMOTION" -> {
                        val notificationType = intent.getStringExtra("NOTIFICATION_TYPE")
                        // valueOf throws on an unknown name, and that case, like a missing type,
                        // falls back to INTRODUCTORY_START.
                        val promoType = try {
                            notificationType?.let { OnboardingStage.valueOf(it) }
                        } catch (e: Exception) {
                            null
                        } ?: OnboardingStage.INTRODUCTORY_START
                        val notificationsManager = NotificationManagerCompat.from(context)
                        // A snapshot of the current status; null means the promo action is no
                        // longer available, which decides both the analytics flag and the branch
                        // below.
                        val paywallPrices = promoRepository.statusFlow.value
                        // Each stage maps to one product id (CARE_PLUS stages to the yearly plan,
                        // INTRODUCTORY stages to the introductory month) and to its position:
                        // start, middle or end. The same mapping is repeated for the failure event
                        // below.
                        analytics.trackMap(
                            "promo_notification_clicked",
                            mapOf(
                                "promo" to when (promoType) {
                                    OnboardingStage.CARE_PLUS_ALMOST_END, OnboardingStage.CARE_PLUS_MID, OnboardingStage.CARE_PLUS_START -> PromoOffer.CARE_PLUS_YEAR_50.productId
                                    OnboardingStage.INTRODUCTORY_MID, OnboardingStage.INTRODUCTORY_START, OnboardingStage.INTRODUCTORY_ALMOST_END -> PromoOffer.CARE_MONTH_INTRODUCTORY.productId
                                },
                                "notification" to when (promoType) {
                                    OnboardingStage.CARE_PLUS_ALMOST_END, OnboardingStage.INTRODUCTORY_ALMOST_END -> "end"
                                    OnboardingStage.CARE_PLUS_MID, OnboardingStage.INTRODUCTORY_MID -> "middle"
                                    OnboardingStage.CARE_PLUS_START, OnboardingStage.INTRODUCTORY_START -> "start"
                                },
                                "notifications_allowed" to notificationsManager.areNotificationsEnabled(),
                                "action_available" to (paywallPrices != null)
                            ),
                            true,
                            true
                        )
                        // With prices present the paywall opens from the local push; otherwise a
                        // time-out event is tracked and a not-found message is shown.
                        if (paywallPrices != null) {
                            paywallsStarter.open(
                                paywallMode = PaywallMode.FromSource("local_push"),
                                referrer = "promo_action"
                            )
                        } else {
                            analytics.trackMap(
                                "action_not_available",
                                mapOf(
                                    "promo" to when (promoType) {
                                        OnboardingStage.CARE_PLUS_ALMOST_END, OnboardingStage.CARE_PLUS_MID, OnboardingStage.CARE_PLUS_START -> PromoOffer.CARE_PLUS_YEAR_50.productId
                                        OnboardingStage.INTRODUCTORY_MID, OnboardingStage.INTRODUCTORY_START, OnboardingStage.INTRODUCTORY_ALMOST_END -> PromoOffer.CARE_MONTH_INTRODUCTORY.productId
                                    },
                                    "notification" to when (promoType) {
                                        OnboardingStage.CARE_PLUS_ALMOST_END, OnboardingStage.INTRODUCTORY_ALMOST_END -> "end"
                                        OnboardingStage.CARE_PLUS_MID, OnboardingStage.INTRODUCTORY_MID -> "middle"
                                        OnboardingStage.CARE_PLUS_START, OnboardingStage.INTRODUCTORY_START -> "start"
                                    },
                                    "reason" to "time_is_out"
                                ),
                                true,
                                true
                            )
                            view?.showMessage(R.string.paywalls_promotions_notification_promo_not_found)
                        }
                    }

                    "SCREEN_ZONES" -> {
                        // Opens place creation at the child's last known coordinates, and does
                        // nothing when no last location exists.
                        childrenUtils.getChild().let { child ->
                            childLocationsProvider.getLastLocation(child.childId!!)?.let { location ->
                                placesStarter.startAddPlace(
                                    child.childId!!,
                                    PlacesStarter.PlaceOrigin.PUSH,
                                    GeoPoint2(location.lastLatitude, location.lastLongitude)
                                )
                            }
                        }
                    }
                    "SCREEN_STATISTICS" -> {
                        // Children matching the experiment get the app-usage screen; others get a
                        // statistics refresh first, then the statistics screen.
                        if (newAppStatExperiment.matches(childrenUtils.getChild())) {
                            appsUsagesStarter.start(
                                parameters.childId,
                                "local_push",
                                isFromDeeplink = true
                            )
                        } else {
                            statisticsInteractor.refresh()
                            statisticStarter.open(view as Context, "local_push", "", true, null)
                        }
                    }

                    "SCREEN_SUPPORT" -> {
                        supportStarter.openChat("push")
                    }

                    "SCREEN_SIGNAL" -> {
                        signalStarter.openSignal("local_push", true)
                    }

                    "SCREEN_SOUND_AROUND" -> {
                        view?.showLiveFunction(childrenUtils.getChild(), "local_push", true)
                    }

                    "SCREEN_WATCH_VIDEO_INCOMING" -> {
                        // The safe cast yields null when the extra is missing or has another type,
                        // and that null is passed on to the screen.
                        val args = intent.getSerializableExtra("EXTRA_SERIALIZABLE") as? IncomingArguments
                        BackwardCompatibilityUtils.showScreen(context, 87, args)
                    }
                }
            }
            deepLinkHandler.handle(view as Activity, intentWithFlow)
        } else {
            view?.openFunctionForChild(function, childrenUtils.getChild(), source)
        }
    }

    // Example: an intent carrying only EXTRA_SCREEN returns true; a plain intent with no data, no
    // extracted deeplink and none of the three extras returns false.
    private fun hasDeepLinkData(intent: Intent?): Boolean {
        if (intent == null) return false
        if (deeplinkCarrier.extract(intent) != null) return true
        return intent.data != null || intent.hasExtra("EXTRA_FUNCTION") || intent.hasExtra("EXTRA_SCREEN") || intent.hasExtra("EXTRA_LIVE_SOS")
    }

    private fun isPhoneWithoutMts(): Boolean {
        return !childrenUtils.getChild().isWatch() && !mtsDataProvider.isEnabled()
    }

    // Returns false when the child is blocked or MTS is enabled, otherwise true. Example: phone
    // child, MTS off, first offer eligible is blocked, so false; the same child not eligible gives
    // true.
    private fun isPaywallSuppressed(): Boolean {
        return when {
            isChildBlocked() -> false
            mtsDataProvider.isEnabled() -> false
            else -> true
        }
    }

    // True only for a non-watch child with MTS disabled that is eligible for the first offer;
    // watches and MTS users are never blocked.
    private fun isChildBlocked(): Boolean {
        return when {
            childrenUtils.getChild().isWatch() -> false
            mtsDataProvider.isEnabled() -> false
            firstOfferInteractor.isFirstOfferEligible() -> true
            else -> false
        }
    }

    // Matches pending requests to the current child by comparing ids as strings and hands only the
    // first match to familyStarter; failed results and a missing child do nothing.
    private suspend fun maybeApproveParent() {
        val child = childrenUtils.getChild()
        if (child.isMissing()) return
        val unapprovedRequests = unapprovedConnections.getConnections()
        if (unapprovedRequests is ConnectionsSource.Result.Success) {
            val parentRequest = unapprovedRequests.connections.firstOrNull { request ->
                request.childId.toString() == child.childId
            }
            parentRequest?.let {
                familyStarter.onChildConnected(child, it)
            }
        }
    }

    // The first matching guard stops the paywall; the order matters because an interactor that is
    // not ready leads to onPaywallClosed with an automatic dismiss, which still shows the task
    // list and approval. Past the guards the paywall is marked opened and sound-around stops
    // before the launch.
    private fun maybeShowPaywall() {
        when {
            paywallNOpenInteractor.isActive() -> return
            !isResumed -> return
            parameters.isFromDeeplink -> return
            purchaseProcessingProvider.observeSaveEnabled().value -> return
            waitFullConnectionExperiment.isNewOfferFlow() -> return
            newPlacementsExperimentV3.isEnabled -> return
            paywallNOpenInteractor.isPaused() -> return
            !paywallNOpenInteractor.isReady() -> {
                onPaywallClosed(CloseResult.ReasonResult(DismissSource.AUTO))
                return
            }
        }
        paywallNOpenInteractor.markOpened()
        soundAroundInvolvementConnector.stopSoundAround()
        paywallJob = viewModelScope.launch {
            // When the paywall may not open, feedback is shown after 300 ms instead; the map is
            // awaited first only for an eligible first offer that is not bought yet.
            if (!paywallNOpenInteractor.canOpenPaywall()) {
                if (firstOfferInteractor.isFirstOfferEligible() && !billingInteractor.getFilteredBillingInformation().isAppBought()) {
                    mapReadyQueue.await()
                }
                delay(300)
                view?.openFeedback("open")
            } else {
                // The paywall opens only after the map is ready, and its close is sent back to
                // onPaywallClosed.
                mapReadyQueue.await()
                paywallsStarter.open(
                    // Version4Flag for the one-flag UpgradeFlags(true) is a guess by shape.
                    paywallMode = PaywallMode.Version4Flag(true),
                    referrer = "open",
                    onPaywallClosed = { onPaywallClosed(it) }
                )
            }
        }
    }

    // The result listener is registered only once the anti-removal start point is reached; a
    // result from that dialog reloads the children.
    private fun listenUninstalledPingoResult() {
        if (antiRemovalStartPointChecker.isStartPointReached()) {
            activityNavigator()?.setFragmentResultListener(
                results = arrayOf("UninstalledPingoFragment"),
                style = DialogStyle.Dialog
            ) { _, _ ->
                view?.refreshChildren()
            }
        }
    }

    // A positive result runs onIntentReady and then the deferred intent, if any; any other result
    // finishes through the current navigator, and nothing happens when there is none.
    private fun showHardPaywall(referrer: String, f: Intent? = null) {
        paywallsStarter.open(
            // WithMap for Hard(true) is a guess by shape: the screen type the resolver gives HARD.
            paywallMode = PaywallMode.WithMap(true),
            referrer = referrer,
        ) { result ->
            if (result.isPositive()) {
                onIntentReady()
                f?.let { handleIntent(it) }
            } else {
                navigatorHolder.navigator?.finish()
            }
        }
    }

    // Checked once at construction, so enabling the experiment later has no effect on this
    // presenter. combine emits after both streams have emitted, then on every change; billing data
    // is ignored and only re-triggers the check. A missing child refreshes the dismiss observer
    // and marks the paywall opened; otherwise the hard paywall opens when it is not already open,
    // the experiment is active and an intent has arrived.
    private fun subscribeToSosChanges() {
        if (!hardPaywallExperiment.isEnabled) {
            return
        }
        viewModelScope.launch {
            val childChanges = childrenInteractor.observe()
                .map { childrenUtils.getChild() }
            combine(
                childChanges.asFlow(),
                billingInteractor.observeAllSubscriptions().asFlow()
            ) { child, billingInformation ->
                child to billingInformation
            }
                .collect { (child, _) ->
                    if (child.isMissing()) {
                        paywallDismissObserver.refresh()
                        paywallNOpenInteractor.markOpened()
                    } else if (!paywallsStarter.isOpened() &&
                        hardPaywallExperiment.isActive && intentReceived
                    ) {
                        showHardPaywall(referrer = "open")
                    }
                }
        }
    }
}
