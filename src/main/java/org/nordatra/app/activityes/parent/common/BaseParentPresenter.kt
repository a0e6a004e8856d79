package org.nordatra.app.activityes.parent.common

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.viewModelScope
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow
import org.nordatra.app.newarch.activity.screencompatibility.VideoWatchActivity
import org.nordatra.app.newarch.screen.waitfullconnection.presentation.WaitFullConnectionFragment
import org.nordatra.family.parent.Child
import org.nordatra.paywalls.common.R
import org.koin.core.qualifier.named
import unnamed.ActivityExtras
import unnamed.ActivityLauncher
import unnamed.AllInclusiveInteractor
import unnamed.AnalyticsFamilyFacade
import unnamed.AntiRemovalChecker
import unnamed.AuthenticationInteractor
import unnamed.BasePresenter
import org.nordatra.billing.domain.BillingInteractor
import unnamed.ChildConnectInteractor
import unnamed.ChildConnectionListener
import unnamed.ChildControls
import unnamed.ChildDetailsArgs
import unnamed.ChildFirstSessionStore
import unnamed.ChildLocationsProvider
import org.nordatra.family.parent.ChildrenInteractor
import unnamed.ChildrenUtils
import unnamed.CloseResult
import unnamed.ConnectionsSource
import unnamed.Connector
import unnamed.Counters
import unnamed.DeeplinkCarrier
import unnamed.DeeplinkHandler3
import unnamed.DeeplinkRouter
import unnamed.Dependency
import unnamed.DialogStyle
import unnamed.DismissSource
import unnamed.EmitterFactory
import unnamed.FamilyCodeFromDeeplinkActivator
import unnamed.FamilyCodePrefs
import unnamed.FirstOfferInteractor
import unnamed.FragmentFactory
import unnamed.GeoPoint2
import unnamed.InMemoryPreference
import unnamed.ParentLaunchParams
import unnamed.LogUtils
import unnamed.Logger2
import unnamed.MdmFeatureProvider
import unnamed.MtsDataProvider
import unnamed.NavigatorHolder
import unnamed.NewAppStatExperiment
import unnamed.NewPlacementsExperimentV3
import unnamed.OnboardingStage
import unnamed.Pausable
import unnamed.PaywallInteractor
import unnamed.PaywallMode
import unnamed.PaywallsStarter
import unnamed.PlacesStarter
import unnamed.Preferences
import unnamed.PromoBannerViewModel
import unnamed.PromoCodeFromDeeplinkActivator
import unnamed.PromoOffer
import unnamed.PurchaseProcessingProvider
import unnamed.ReferralStarter
import unnamed.Refreshable
import unnamed.RelationStore
import unnamed.SignalStarter
import unnamed.SignalWaiter
import unnamed.SosNotificationSoundManager
import unnamed.SoundAvailabilityInteractor
import unnamed.StatisticStarter
import unnamed.SupportStarter
import unnamed.TodoRepository
import unnamed.Toggleable3
import unnamed.UpgradeView
import unnamed.UserProvider
import unnamed.VideoWatchArgs
import unnamed.ViewActionEmitter
import unnamed.WaitFullConnectionExperiment
import unnamed.WarningNavigator
import unnamed.WarningsInteractor
import unnamed.WarningsStarter
import unnamed.WatchSettingsHelper
import unnamed.asFlow
import unnamed.asSingle
import unnamed.getSourceExtra
import unnamed.isMissing
import unnamed.isPromoIntent

abstract class BaseParentPresenter<View : UpgradeView>(
    dependency: Dependency,
    private val parameters: ParentLaunchParams,
    private val todoRepository: TodoRepository,
    private val inMemoryPreference: InMemoryPreference,
    private val billingInteractor: BillingInteractor,
    private val connectChildInteractor: ChildConnectInteractor,
    private val authenticationInteractor: AuthenticationInteractor,
    private val userProvider: UserProvider,
    private val childrenUtils: ChildrenUtils,
    private val analyticsFamilyFacade: AnalyticsFamilyFacade,
    private val preferences: Preferences,
    private val childrenInteractor: ChildrenInteractor,
    private val childSetupPreferences: RelationStore,
    private val deepLinkHandler: DeeplinkHandler3,
    private val supportStarter: SupportStarter,
    private val familyCodeActivator: FamilyCodeFromDeeplinkActivator,
    private val familyConnectPrefs: FamilyCodePrefs,
    private val soundAvailabilityInteractor: SoundAvailabilityInteractor,
    private val warningsInteractor: WarningsInteractor,
    private val promoCodeFromDeeplinkActivator: PromoCodeFromDeeplinkActivator,
    private val routesStarter: FragmentFactory,
    private val placesStarter: PlacesStarter,
    private val paywallNOpenInteractor: PaywallInteractor,
    private val referralStarter: ReferralStarter,
    private val childLocationsProvider: ChildLocationsProvider,
    private val warningsStarter: WarningsStarter,
    private val antiRemovalStartPointChecker: AntiRemovalChecker,
    private val statisticStarter: StatisticStarter,
    private val signalStarter: SignalStarter,
    private val paywallOfferProvider: Pausable,
    private val sosNotificationSoundManager: SosNotificationSoundManager,
    private val statisticsInteractor: ChildControls,
    private val paywallsStarter: PaywallsStarter,
    private val soundAroundInvolvementConnector: Connector,
    private val newAppStatExperiment: NewAppStatExperiment,
    private val appsUsagesStarter: WarningNavigator,
    private val purchaseProcessingProvider: PurchaseProcessingProvider,
    private val deeplinkCarrier: DeeplinkCarrier,
    private val deeplinkNavigator: DeeplinkRouter,
    private val hardPaywallExperiment: Toggleable3,
    private val paywallDismissObserver: Refreshable,
    private val allInclusiveInteractor: AllInclusiveInteractor,
    private val unapprovedConnections: ConnectionsSource,
    private val familyStarter: ChildConnectionListener,
    private val waitFullConnectionExperiment: WaitFullConnectionExperiment,
    private val navigatorHolder: NavigatorHolder,
    private val newPlacementsExperimentV3: NewPlacementsExperimentV3,
    private val mtsDataProvider: MtsDataProvider,
    private val mdmFeatureProvider: MdmFeatureProvider,
    private val promoRepository: PromoBannerViewModel,
    private val mapReadyQueue: SignalWaiter,
    private val firstOfferInteractor: FirstOfferInteractor
) : BasePresenter<View>(dependency) {

    private var viewSubscription: Disposable? = null
    private var secondarySubscription: Disposable? = null
    private var isResumed = false
    private var paywallJob: Job? = null
    private var intentReceived: Boolean = false
    // Each presenter instance gets its own Koin scope, keyed by its identity hash, so the store
    // taken from it below is not shared with other presenters.
    private var scope = getKoin().createScope(System.identityHashCode(this).toString(), named("ParentPresenter"))
    private val welcomeDialogState: ChildFirstSessionStore = scope.get()
    val actions: ViewActionEmitter by EmitterFactory.create()

    init {
        soundAroundInvolvementConnector.tryToConnectSoundAroundIfNeed(parameters.isFirstSession)
        subscribeToSosChanges()
    }

    override fun attach(view: View) {
        super.attach(view)
        if (!familyConnectPrefs.isCodeActivated()) {
            viewSubscription = familyCodeActivator
                .isActivated()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (familyConnectPrefs.isBtnGoToMapClicked2) {
                        view.onFamilyCodeActivated()
                        familyConnectPrefs.setBtnGoToMapClicked(true)
                    }
                }
                .addDisposable()
        }
        val child = childrenUtils.child
        // Every branch except a Completed child that is past the welcome stage returns early, so
        // the shared setup from the refresh call onward runs only for that case.
        when (childSetupPreferences.getState(child.id)) {
            RelationStore.State.NotSet -> {
                if (waitFullConnectionExperiment.isEnabled()) {
                    openWaitFullConnection()
                } else {
                    ActivityLauncher.launch(view as Activity, 27, ActivityExtras(parameters.childId))
                    view.close()
                }
                return
            }

            RelationStore.State.WaitLocations -> {
                // A child counts as set up if it already has locations. Without them, it counts
                // only when warnings were set and none remain. Example: no locations,
                // warningsWereSet true, hasWarnings false gives true.
                val locationsWereSet: Boolean = if (!childLocationsProvider.hasLocations(child.childId)) {
                    child.warningsWereSet && !warningsInteractor.hasWarnings(child.childId)
                } else {
                    true
                }
                // With the wait-full-connection experiment on, even a set-up child goes through
                // openOnboardingOrPaywall, which then opens the wait screen instead of launching.
                if (locationsWereSet && !waitFullConnectionExperiment.isEnabled()) {
                    childSetupPreferences.setState(child.id, RelationStore.State.Completed)
                    welcomeDialogState.setState(parameters.childId, ChildFirstSessionStore.Stage.WelcomeDialog)
                    ActivityLauncher.launch(
                        activity = view as Activity,
                        type = 85
                    )
                    view.close()
                } else {
                    openOnboardingOrPaywall(view)
                }
                return
            }

            RelationStore.State.WaitPermissions -> {
                // Both non-experiment paths close the view below. The experiment path returns
                // first and keeps the view open for the fragment.
                if (childLocationsProvider.hasLocations(child.childId)) {
                    childSetupPreferences.setState(child.id, RelationStore.State.Completed)
                    welcomeDialogState.setState(parameters.childId, ChildFirstSessionStore.Stage.WelcomeDialog)
                    ActivityLauncher.launch(
                        activity = view as Activity,
                        type = 85
                    )
                } else {
                    if (waitFullConnectionExperiment.isEnabled()) {
                        openWaitFullConnection()
                        return
                    }
                    ActivityLauncher.launch(
                        activity = view as Activity,
                        type = 28
                    )
                }
                view.close()
                return
            }

            RelationStore.State.Finished -> {
                openWaitFullConnection()
                return
            }

            RelationStore.State.Completed -> {
                if (waitFullConnectionExperiment.isNewOfferFlow()) {
                    openWaitFullConnection()
                    return
                } else if (welcomeDialogState.getState(parameters.childId) != ChildFirstSessionStore.Stage.Completed) {
                    ActivityLauncher.launch(
                        activity = view as Activity,
                        type = 85
                    )
                    view.close()
                    return
                }
            }
        }
        allInclusiveInteractor.refresh()
        Counters.logCounter("COUNTER_PARENT_ACTIVITY")
        getTracker().track("open_parent_activity", true)
        // Written after every early return, so this state is reached only on the fall-through
        // path. It lets later attaches skip the welcome launch.
        welcomeDialogState.setState(parameters.childId, ChildFirstSessionStore.Stage.Completed)
        // If no child matches the launch parameters, the view is closed instead of showing the
        // list.
        childrenInteractor.getChild(parameters.childId)?.let {
            this.view?.showChildList()
        } ?: this.view?.close()
        viewModelScope.launch {
            authenticationInteractor.refresh()
        }
        view.openChildDetails(childrenUtils.child.childId)
    }

    private fun openWaitFullConnection() {
        // take(1) shows the fragment once, on the first navigator available. Later navigator
        // emissions are ignored.
        navigatorHolder.observe().take(1).onEach { navigator ->
            navigator.showScreen2(
                WaitFullConnectionFragment(),
            )
        }.launchIn(viewModelScope)
    }

    private fun openOnboardingOrPaywall(view: View) {
        if (waitFullConnectionExperiment.isEnabled()) {
            openWaitFullConnection()
        } else {
            ActivityLauncher.launch(view as Activity, 27, ActivityExtras(parameters.childId))
            view.close()
        }
    }

    open fun onIntentReady() {}

    open fun handleNewIntent(intent: Intent?) {
        intentReceived = true
        // The hard paywall goes first when the experiment is active, an intent exists, it is not a
        // live SOS, and a child is present. The intent is replayed only if the paywall result is
        // positive.
        if (hardPaywallExperiment.isActive() && (intent != null && !intent.hasExtra("EXTRA_LIVE_SOS")) && !childrenUtils.child.isMissing()) {
            showHardPaywall(if (hasDeepLinkData(intent)) "push" else "open", intent)
        } else {
            handleIntent(intent)
        }
    }

    open fun showChildDetails() {
        childrenInteractor.getChild(parameters.childId)?.let { child ->
            ActivityLauncher.launch(
                activity(),
                12,
                ChildDetailsArgs(child, null, false)
            )
        }
    }

    open fun onPaywallClosed(result: CloseResult) {
        soundAroundInvolvementConnector.resetSound()
        // With no child, only the sound reset applies.
        if (childrenUtils.child.isMissing()) return
        // Parent approval after a paywall runs only once onPopupShown has marked the presenter
        // resumed.
        if (isResumed) {
            view?.hideOverlays()
            viewModelScope.launch {
                maybeApproveParent()
            }
        }
    }

    open fun onPopupShown(hasPopupShown: Boolean) {
        // Under an active hard paywall isResumed is never set here. maybeShowPaywall therefore
        // always stops at its resumed check.
        if (hardPaywallExperiment.isActive()) return
        isResumed = true
        if (hasPopupShown) view?.hideOverlays()

        // If a popup was shown, the interactor starts only when it is ready. Without a popup, the
        // regular paywall checks run.
        if (hasPopupShown && paywallNOpenInteractor.isReady) {
            paywallNOpenInteractor.start()
        } else if (!hasPopupShown) {
            maybeShowPaywall()
        }
    }

    override fun detach() {
        super.detach()
        // The family-code subscription is dropped from the tracked disposables and the secondary
        // one is disposed, before everything else is cleared.
        viewSubscription?.let { removeDisposable(it) }
        secondarySubscription?.dispose()
        disposeAll()
    }

    override fun onResume() {
        super.onResume()
        // In the new offer flow, no resume work runs at all.
        if (waitFullConnectionExperiment.isNewOfferFlow()) return
        soundAroundInvolvementConnector.resetSound()
        if (childrenUtils.child.childId == null) {
            view?.showEmptyState()
            return
        }
        billingInteractor.refreshBilling()
        connectChildInteractor.reset()

        // Taken together this equals "MTS data disabled". With MTS on, both checks are false. With
        // it off, a watch passes the first check and a phone passes the second. Example: phone,
        // MTS off, first offer eligible gives suppressed false, phoneWithoutMts true, result true.
        val shouldShowAfterPaywall = isPaywallSuppressed() || isPhoneWithoutMts()

        // && binds tighter than ||. The in-memory flag must be set, and then any of: app bought,
        // offer enabled, or shouldShowAfterPaywall with the offer disabled.
        if (inMemoryPreference.get() && (billingInteractor.getFilteredBillingInformation().isAppBought() || paywallOfferProvider.isEnabled() || shouldShowAfterPaywall && !paywallOfferProvider.isEnabled())) {
            Completable.fromAction { childrenInteractor.forceUpdateSync() }
                .andThen(todoRepository.observeTaskAndGoal(parameters.childId))
                .asFlow()
                .subscribe({ taskAndGoal ->
                    val lastCompletedTask = WatchSettingsHelper.getLastCompletedTask(childrenUtils.child)
                    // Only the task matching the last completed one and still unseen is opened.
                    // Clearing the flag and marking it seen keeps it from reopening on the next
                    // resume.
                    taskAndGoal.tasks.firstOrNull {
                            val taskId = it.id.toString()
                            taskId == lastCompletedTask && preferences.isTaskUnseen(taskId)
                        }?.let { task ->
                            inMemoryPreference.set(false)
                            preferences.markTaskSeen(task.id.toString())
                            view?.openTask(task)
                        }
                }, { Logger2.error(it, "Failed to load task and goal") }).addDisposable()
        }
        LogUtils.log(parameters.childId)
        sosNotificationSoundManager.startTimer()
        listenUninstalledPingoResult()
        // While a paywall is open, approval is left to onPaywallClosed.
        if (!paywallsStarter.isOpened()) {
            viewModelScope.launch {
                maybeApproveParent()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        if (childrenUtils.child.childId == null) {
            view?.showEmptyState()
            return
        }
        userProvider.userFlow().onEach { user ->
            view?.showUserStatus(user, parameters.childId)
        }.launchIn(viewModelScope).addJob()
        promoCodeFromDeeplinkActivator.stateFlow()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { state ->
                if (state.isRequired()) {
                    Logger2.info("PromoCode").log("show congratulation")
                    view?.applyPromoCode(state.getCode())
                    promoCodeFromDeeplinkActivator.reset()
                }
            }
            .addViewDisposable()

        // Only the first emission is used. If the launched child is no longer in the saved list,
        // the screen closes.
        childrenInteractor.observeWithPeriodicalUpdate(15000L).firstElement().asSingle().subscribe({ _ ->
                val savedChild = childrenInteractor.getChildren().find { child ->
                    child.childId == parameters.childId
                }
                if (savedChild == null) {
                    view?.close()
                }
            }, { Logger2.logError(it) }).addViewDisposable()
    }

    open fun onBackPressed() {
        // With several children an overlay is shown, otherwise the screen closes. The selection is
        // cleared in both cases.
        if (childrenInteractor.getChildren().size > 1) {
            view?.popupCloseOverlay()
        } else {
            view?.close()
        }
        childrenUtils.selectChild(null)
    }

    override fun onStop() {
        super.onStop()
        // A pending paywall launch is cancelled so it cannot open while stopped. The listener set
        // in listenUninstalledPingoResult on resume is removed here.
        paywallJob?.cancel()
        soundAroundInvolvementConnector.stopSound()
        activityNavigator()?.removeFragmentResultListener(
            results = arrayOf("UninstalledPingoFragment"),
            style = DialogStyle.Dialog
        )
    }

    override fun onCleared() {
        soundAroundInvolvementConnector.release()
        super.onCleared()
    }

    private fun handleIntent(intent: Intent?) {
        if (intent == null) {
            maybeShowPaywall()
            return
        }
        var intentWithFlow = intent
        val deeplink = deeplinkCarrier.getDeeplink(intent)
        val utmSource = intent.getStringExtra("ar")

        // A deep link the router handles ends intent processing. Overlays are hidden only after
        // the map is ready plus 300 ms.
        if (deeplink != null && deeplinkNavigator.navigate(deeplink, utmSource)) {
            actions.send(ParentViewAction.HandleDeeplink(deeplinkCarrier.getDeeplinkData(intent)))

            viewModelScope.launch {
                mapReadyQueue.await()
                delay(300)
                view?.hideOverlays()
            }
            return
        }
        // A promo push with source "NM" (case-insensitive) is rerouted to the chat function with
        // source "push". The original intent is still used for the deep-link check and screen
        // extras.
        if (intent.isPromoIntent() && "NM".equals(intent.getSourceExtra(), true)) {
            intentWithFlow = Intent()
            intentWithFlow.putExtra("EXTRA_FUNCTION", "FUNC_CHAT")
            intentWithFlow.putExtra("ar", "push")
        }
        // Without deep-link data the normal paywall checks apply. With it, only a ready interactor
        // is started.
        if (!hasDeepLinkData(intent)) {
            maybeShowPaywall()
        } else if (paywallNOpenInteractor.isReady) {
            paywallNOpenInteractor.start()
        }
        val function = intentWithFlow.getStringExtra("EXTRA_FUNCTION")
        val source = intentWithFlow.getStringExtra("ar") ?: "unknown"
        // With no function extra, the screen extra is dispatched and then the generic handler runs
        // on the possibly rewritten intent.
        if (function.isNullOrEmpty()) {
            intentWithFlow.getStringExtra("EXTRA_SCREEN")?.let { screen ->
                when (screen) {
                    "SCREEN_ROUTES" -> {
                        routesStarter.open(
                            view as Activity,
                            FragmentFactory.Type.PUSH,
                            intent.getStringExtra("childId") ?: "",
                        )
                    }

                    "SCREEN_PROMOTION" -> {
                        val notificationType = intent.getStringExtra("NOTIFICATION_TYPE")
                        // valueOf throws on an unknown name, so a missing or unknown notification
                        // type falls back to INTRODUCTORY_START.
                        val promoType = try {
                            notificationType?.let { OnboardingStage.valueOf(it) }
                        } catch (e: Exception) {
                            null
                        } ?: OnboardingStage.INTRODUCTORY_START
                        val notificationsManager = NotificationManagerCompat.from(activity().applicationContext)
                        // A null value means no promo prices are loaded. It is reported as
                        // action_available false, and the user gets a message instead of a
                        // paywall.
                        val paywallPrices = promoRepository.flow.value
                        getTracker().send(
                            "promo_notification_clicked",
                            mapOf(
                                "promo" to when (promoType) {
                                    // CARE_PLUS stages map to the yearly product and INTRODUCTORY
                                    // stages to the monthly one. The suffix picks start, middle or
                                    // end.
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
                        if (paywallPrices != null) {
                            paywallsStarter.open(
                                paywallMode = PaywallMode.FromSource("local_push"),
                                referrer = "promo_action"
                            )
                        } else {
                            getTracker().send(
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
                        // Nothing opens if the child has no known location.
                        childrenUtils.child.let { child ->
                            childLocationsProvider.getLocation(child.childId)?.let { location ->
                                placesStarter.startFromSafeZoneSource(
                                    child.childId,
                                    PlacesStarter.PlaceOrigin.PUSH,
                                    GeoPoint2(location.getLastLatitude(), location.getLastLongitude())
                                )
                            }
                        }
                    }
                    "SCREEN_STATISTICS" -> {
                        if (newAppStatExperiment.isEnabled(childrenUtils.child)) {
                            appsUsagesStarter.openWarning(
                                parameters.childId,
                                "local_push",
                                isPush = true
                            )
                        } else {
                            statisticsInteractor.refresh()
                            statisticStarter.open(view as Context, "local_push", "", true)
                        }
                    }

                    "SCREEN_SUPPORT" -> {
                        supportStarter.open("push")
                    }

                    "SCREEN_SIGNAL" -> {
                        signalStarter.send("local_push", true)
                    }

                    "SCREEN_SOUND_AROUND" -> {
                        view?.showLive(childrenUtils.child, "local_push", true)
                    }

                    "SCREEN_WATCH_VIDEO_INCOMING" -> {
                        // as? gives null when the extra is missing or of another type. The launch
                        // then gets null args.
                        val args = intent.getSerializableExtra("EXTRA_SERIALIZABLE") as? VideoWatchArgs
                        ActivityLauncher.launch(
                            activity(),
                            87,
                            args = args,
                            target = VideoWatchActivity::class.java,
                            isDebug = true
                        )
                    }
                }
            }
            deepLinkHandler.handle(view as Activity, intentWithFlow)
        } else {
            view?.showFunction(function, childrenUtils.child, source)
        }
    }

    private fun hasDeepLinkData(intent: Intent?): Boolean {
        // Data counts if there is a carried deep link, a data URI, or a function, screen or
        // live-SOS extra.
        if (intent == null) return false
        if (deeplinkCarrier.getDeeplink(intent) != null) return true
        return intent.data != null || intent.hasExtra("EXTRA_FUNCTION") || intent.hasExtra("EXTRA_SCREEN") || intent.hasExtra("EXTRA_LIVE_SOS")
    }

    private fun isPhoneWithoutMts(): Boolean {
        return !childrenUtils.child.isWatch() && !mtsDataProvider.isEnabled()
    }

    private fun isPaywallSuppressed(): Boolean {
        return when {
            // Blocked means a non-watch child without MTS data that is eligible for the first
            // offer.
            isChildBlocked() -> false
            mtsDataProvider.isEnabled() -> false
            else -> true
        }
    }

    private fun isChildBlocked(): Boolean {
        return when {
            childrenUtils.child.isWatch() -> false
            mtsDataProvider.isEnabled() -> false
            firstOfferInteractor.isFirstOfferEligible() -> true
            else -> false
        }
    }

    private suspend fun maybeApproveParent() {
        val child = childrenUtils.child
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

    private fun maybeShowPaywall() {
        when {
            // Checks run in order and any match skips the paywall. A non-ready interactor is
            // treated as an automatic dismissal so the close handling still runs.
            paywallNOpenInteractor.isActive -> return
            !isResumed -> return
            parameters.isFromDeeplink -> return
            purchaseProcessingProvider.observeSaveEnabled().value -> return
            waitFullConnectionExperiment.isNewOfferFlow() -> return
            newPlacementsExperimentV3.isEnabled() -> return
            paywallNOpenInteractor.isPaused() -> return
            !paywallNOpenInteractor.isReady -> {
                onPaywallClosed(CloseResult.ReasonResult(DismissSource.AUTO))
                return
            }
        }
        // Marked opened and sound stopped before the coroutine starts, so this happens even if the
        // job is cancelled in onStop.
        paywallNOpenInteractor.markOpened()
        soundAroundInvolvementConnector.stopSound()
        paywallJob = viewModelScope.launch {
            // When the paywall may not open, feedback is shown instead. Eligible first-offer users
            // without a purchase wait for the map first, then 300 ms.
            if (!paywallNOpenInteractor.canOpenPaywall()) {
                if (firstOfferInteractor.isFirstOfferEligible() && !billingInteractor.getFilteredBillingInformation().isAppBought()) {
                    mapReadyQueue.await()
                }
                delay(300)
                view?.openFeedback("open")
            } else {
                // The paywall waits for the map to be ready before it opens.
                mapReadyQueue.await()
                paywallsStarter.open(
                    paywallMode = PaywallMode.UpgradeFlags(true),
                    referrer = "open",
                    onPaywallClosed = { onPaywallClosed(it) }
                )
            }
        }
    }

    private fun listenUninstalledPingoResult() {
        if (antiRemovalStartPointChecker.isEnabled()) {
            activityNavigator()?.setFragmentResultListener(
                results = arrayOf("UninstalledPingoFragment"),
                style = DialogStyle.Dialog
            ) { _, _ ->
                view?.reloadChildren()
            }
        }
    }

    private fun showHardPaywall(referrer: String, f: Intent? = null) {
        paywallsStarter.open(
            paywallMode = PaywallMode.Hard(true),
            referrer = referrer,
        ) { result ->
            if (result.isPositive()) {
                onIntentReady()
                f?.let { handleIntent(it) }
            } else {
                navigatorHolder.activeNavigator()?.finish()
            }
        }
    }

    private fun subscribeToSosChanges() {
        // When the experiment is unavailable, no collection starts and the hard paywall is shown
        // only through handleNewIntent.
        if (!hardPaywallExperiment.isAvailable()) {
            return
        }
        viewModelScope.launch {
            val childChanges = childrenInteractor.observe()
                .map { childrenUtils.child }
            // Billing updates only retrigger the check. Their value is ignored and the current
            // child is re-read on each emission.
            combine(
                childChanges.asFlow(),
                billingInteractor.observeAllSubscriptions().asFlow()
            ) { child, billingInformation ->
                child to billingInformation
            }
                .collect { (child, _) ->
                    if (child.isMissing()) {
                        // A missing child resets the dismiss state and marks the paywall as
                        // opened.
                        paywallDismissObserver.refresh()
                        paywallNOpenInteractor.markOpened()
                    } else if (!paywallsStarter.isOpened() &&
                        hardPaywallExperiment.isActive() && intentReceived
                    ) {
                        showHardPaywall(referrer = "open")
                    }
                }
        }
    }
}
