/*
 * Drives the parent's main screen for one child, identified by childId. On attach it validates the
 * child and checks the child's setup state. If setup is unfinished, it redirects to a setup screen
 * and closes; otherwise it wires up user updates, the nav bar and automatic warning opening.
 * onStart and onResume refresh the child, billing, menu badges and a pending completed-task
 * screen, while onNewIntent routes push and deeplink intents to functions, screens or the deeplink
 * handler and decides whether the N-open paywall shows now or waits. The
 * isAllowedToAutoShowWarning subject is the gate shared between the paywall flow and the warnings
 * stream. Subscriptions end at detach or stop, and detach also closes the per-instance Koin scope.
 */
package org.nordatra.app.activityes.parent

import android.app.Activity
import android.content.Intent

import androidx.fragment.app.FragmentActivity

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject

import org.nordatra.app.activityes.secondParent.AnalyticsFamilyFacade
import org.nordatra.app.activityes.secondParent.FamilyCodeFromDeeplinkActivator
import org.nordatra.app.activityes.secondParent.FamilyConnectPrefs
import org.nordatra.app.api.user.WakeUpChild
import org.nordatra.app.classes.UserSettings
import org.nordatra.app.classes.UserSettingsSetter
import org.nordatra.app.experiments.MenuUiExperiment
import org.nordatra.app.experiments.NewReferralShareExperiment
import org.nordatra.app.experiments.mtsJuniorExperiment.MtsJuniorPrefs
import org.nordatra.app.experiments.mtsJuniorExperiment.MtsJuniorType
import org.nordatra.app.experiments.mtsJuniorExperiment.analytics.MtsJuniorReferrer
import org.nordatra.app.experiments.mtsJuniorExperiment.deeplinkActivator.MtsJrCodeFromDeeplinkActivator
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.app.newarch.activity.screencompatibility.VideoWatchActivity
import org.nordatra.app.newarch.domain.interactor.SoundEnabledDelegate
import org.nordatra.app.newarch.features.promocodes.PromoCodeFromDeeplinkActivator
import org.nordatra.app.newarch.screen.childtasksandgoals.ChildTasksAndGoalsArguments
import org.nordatra.app.newarch.screen.emailconfirmation.presenter.EmailConfirmFromScreen
import org.nordatra.app.newarch.screen.emailconfirmation.presenter.EmailConfirmationArgs
import org.nordatra.app.newarch.screen.emailconfirmation.presenter.EmailConfirmationArguments
import org.nordatra.app.newarch.screen.safeareas.create.CreateSafeAreaArgs
import org.nordatra.app.newarch.screen.safeareas.create.CreateSafeAreaArguments
import org.nordatra.app.newarch.screen.setchild.ChildSetupPreferences
import org.nordatra.app.newarch.screen.setchild.FirstSessionChildSetupPreferences
import org.nordatra.app.newarch.screen.setchild.waitpermissions.base.WaitPermissionsArgument
import org.nordatra.app.newarch.screen.watch.videocall.incoming.IncomingArguments
import org.nordatra.app.newarch.service.InMemoryPreference
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.newarch.service.todo.TodoRepository
import org.nordatra.app.newarch.utils.extensions.toObservable
import org.nordatra.app.separation.sos.presentation.SosStarter
import org.nordatra.app.services.ChatTask
import org.nordatra.app.utils.Counter
import org.nordatra.app.utils.getPushType
import org.nordatra.app.utils.isFCMNotification
import org.nordatra.app.utils.logToFabric
import org.nordatra.app.views.menu.AppMenuFunctionsManager
import org.nordatra.auth.ParentUser
import org.nordatra.auth.UserManager
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.navigation.BackwardCompatibilityUtils
import org.nordatra.base.navigation.DeepLinkHandler
import org.nordatra.base.utils.ext.applyIoUiStandard
import org.nordatra.base.utils.ext.justActionWithDelay
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.MinutesBuyer
import org.nordatra.call_screening.parent.whitelist.WhitelistStarter
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.family.parent.ConnectChildInteractor
import org.nordatra.paywalls.experiments.MonthInFirstDayAnalyticsFacade
import org.nordatra.paywalls.experiments.MtsJuniorExperiment
import org.nordatra.paywalls.experiments.NOpenBuyScreenExperiment
import org.nordatra.paywalls.experiments.PaywallBeforePersonalizationExperiment
import org.nordatra.paywalls.experiments.RedesignExperiment
import org.nordatra.paywalls.experiments.TariffsWithEmergencyExperiment
import org.nordatra.routes.RoutesStarter
import org.nordatra.support.api.SupportStarter
import org.nordatra.support.referral.ReferralStarter
import org.nordatra.warnings.parent.api.WarningsInteractor
import org.nordatra.warnings.parent.api.model.Warning
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope

import timber.log.Timber

/**
 * childId is the child this screen was opened for. attach validates it before anything else, and
 * most later calls pass it directly instead of re-reading the current selection from
 * childrenUtils.
 */
class ParentPresenter(
    dependency: BasePresenterDependency,
    private val todoRepository: TodoRepository,
    private val inMemoryPreference: InMemoryPreference,
    private val billingInteractor: BillingInteractor,
    private val connectChildInteractor: ConnectChildInteractor,
    private val childId: String,
    private val userManager: UserManager,
    private val childrenUtils: ChildrenUtils,
    private val analyticsFamilyFacade: AnalyticsFamilyFacade,
    private val preferences: Preferences,
    private val childrenInteractor: ChildrenInteractor,
    private val childSetupPreferences: ChildSetupPreferences,
    private val tariffsWithEmergencyExperiment: TariffsWithEmergencyExperiment,
    private val redesignExperiment: RedesignExperiment,
    private val monthInFirstDayAnalyticsFacade: MonthInFirstDayAnalyticsFacade,
    private val paywallBeforePersonalizationExperiment: PaywallBeforePersonalizationExperiment,
    private val deepLinkHandler: DeepLinkHandler,
    private val supportStarter: SupportStarter,
    private val familyCodeActivator: FamilyCodeFromDeeplinkActivator,
    private val mtsJuniorDeeplinkActivator: MtsJrCodeFromDeeplinkActivator,
    private val familyConnectPrefs: FamilyConnectPrefs,
    private val mtsJuniorPrefs: MtsJuniorPrefs,
    private val mtsJuniorExperiment: MtsJuniorExperiment,
    private val soundEnabledDelegate: SoundEnabledDelegate,
    private val warningsInteractor: WarningsInteractor,
    private val promoCodeFromDeeplinkActivator: PromoCodeFromDeeplinkActivator,
    private val routesStarter: RoutesStarter,
    private val menuUiExperiment: MenuUiExperiment,
    private val whitelistStarter: WhitelistStarter,
    private val sosStarter: SosStarter,
    private val minutesBuyer: MinutesBuyer,
    private val nOpenBuyScreenExperiment: NOpenBuyScreenExperiment,
    private val referralStarter: ReferralStarter,
    private val newReferralShareExperiment: NewReferralShareExperiment,
) : BasePresenter<ParentContract.View>(dependency),
    ParentContract.Presenter {

    companion object {
        /**
         * Wait between a paywall popup that was actually shown and opening the warning gate, used
         * only when onPaywallPopupHandlerFinished gets true.
         */
        private const val ALLOW_AUTO_OPEN_DELAY_MS = 2000L
    }

    // Kept in a field as well as registered with disposeOnDetach, so detach can release the
    // family-code listener explicitly.
    private var familyCodeDisposable: Disposable? = null
    // Same as above for the second deeplink-code listener, which detach disposes directly.
    private var mtsJrCodeDisposable: Disposable? = null
    // Set only by maybeShowPaywall; onResume combines it with wasResumed to open the warning gate
    // once the user comes back from that paywall.
    private var isNOpenPaywallShown = false
    private var isMtsLandingShown = false
    // Stays false until the end of the first onResume, so the resume right after attach never
    // opens the gate; only a later resume can.
    private var wasResumed = false

    // scope bound to this presenter instance
    private var scope: Scope = getKoin().createScope(
        System.identityHashCode(this).toString(),
        TypeQualifier(ParentPresenter::class)
    )

    // Resolved eagerly at construction from the scope above, which detach closes as its last step.
    private val firstSessionChildSetupStatePref: FirstSessionChildSetupPreferences = scope.get()

    // Starts false so no warning opens automatically until something allows it; as a
    // BehaviorSubject it hands its latest value to combineLatest at subscription time.
    private val isAllowedToAutoShowWarning: BehaviorSubject<Boolean> =
        BehaviorSubject.createDefault(false)

    // The two deeplink listeners are installed before the childId checks, so they are set up even
    // when the screen closes right away.
    override fun attach(view: ParentContract.View) {
        super.attach(view)

        // Subscribes only while the family code is not yet activated. On an emission with the
        // confirm flag set, it shows the success screen once and stores activated, so later
        // attaches skip this subscription.
        if (!familyConnectPrefs.isFamilyCodeActivated()) {
            familyCodeDisposable = familyCodeActivator.observeData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { code ->
                    if (familyConnectPrefs.isFamilyCodeConfirm()) {
                        view.showSuccessScreenConnectToFamily()
                        familyConnectPrefs.setFamilyCodeActivated(true)
                    }
                }.disposeOnDetach()
        }

        // Subscribes only when this code is neither activated nor closed via the experiment's
        // paywall. Inside, the confirm flag is reset after showing the screen, so another emission
        // does not show it again.
        if (!mtsJuniorPrefs.isMtsJuniorActivated()
            && !mtsJuniorExperiment.isClosedMtsPaywall()
        ) {
            mtsJrCodeDisposable = mtsJuniorDeeplinkActivator.observeData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (mtsJuniorPrefs.isMtsJuniorConfirm() && !mtsJuniorPrefs.isMtsJuniorActivated()) {
                        Timber.tag("MtsJunior").e("Code = ${mtsJuniorPrefs.isMtsJuniorConfirm()}")
                        view.showMtsJunior(MtsJuniorType.DEFAULT_DEEPLINK, MtsJuniorReferrer.DEEPLINK)
                        mtsJuniorPrefs.setMtsJuniorConfirm(false)
                    }
                }.disposeOnDetach()
        }

        // Checks run in order: an empty id closes the screen, and an id that childrenInteractor
        // does not know sends the user to the launcher. Both return before billing or selection
        // runs.
        if (childId == "") {
            logToFabric(IllegalArgumentException("There is no valid childId in intent"))
            view.close()
            return
        } else if (childrenInteractor.getChildById(childId) == null) {
            logToFabric(IllegalArgumentException("There is no valid childId in intent"))
            view.showLauncherScreen()
            return
        }

        billingInteractor.updateAsync()
        // After selectChild, getSelectedChild reads back this child; the setup state is keyed by
        // its id field, while first-session state below is keyed by childId.
        childrenUtils.selectChild(childId)
        val selectedChild = childrenUtils.getSelectedChild()
        val selectedChildId = selectedChild.id
        val childSetupState = childSetupPreferences.getChildSetupState(selectedChildId)
        // The first matching branch wins. Every setup branch opens another screen, closes this one
        // and returns, so only else reaches normal screen setup.
        when {
            childSetupState == ChildSetupPreferences.SetupState.NotSet -> {
                BackwardCompatibilityUtils.showScreen(
                    view as Activity,
                    27,
                    WaitPermissionsArgument(childId)
                )
                view.close()
                return
            }
            childSetupState == ChildSetupPreferences.SetupState.WaitPermissions -> {
                // A child with a location counts as granted. Without one, it needs warningsWereSet
                // true and no raw geo warnings. Example: no location, warnings set, no raw geo
                // warnings gives true, so setup becomes Completed.
                val permissionsGranted = when {
                    !selectedChild.hasLocation() ->
                        selectedChild.warningsWereSet && !warningsInteractor.hasRawGeoWarnings(selectedChild.childId)
                    else -> true
                }

                // Both states are written before the next screen opens, so that screen and the
                // next attach see setup Completed and first session at WelcomeDialog.
                if (permissionsGranted) {
                    childSetupPreferences.setChildSetupState(
                        selectedChildId,
                        ChildSetupPreferences.SetupState.Completed
                    )
                    firstSessionChildSetupStatePref.setChildSetupState(
                        childId,
                        FirstSessionChildSetupPreferences.FirstSessionState.WelcomeDialog
                    )
                    BackwardCompatibilityUtils.showScreen(
                        view as Activity,
                        85
                    )

                } else {
                    // Permissions still missing, so the permission-wait screen opens again with
                    // this childId.
                    BackwardCompatibilityUtils.showScreen(
                        view as Activity,
                        27,
                        WaitPermissionsArgument(childId)
                    )
                }
                view.close()
                return
            }
            childSetupState == ChildSetupPreferences.SetupState.WaitLocations -> {
                // A reported location alone is enough to finish setup here; otherwise the
                // location-wait screen opens.
                if (selectedChild.hasLocation()) {
                    childSetupPreferences.setChildSetupState(
                        selectedChildId,
                        ChildSetupPreferences.SetupState.Completed
                    )
                    firstSessionChildSetupStatePref.setChildSetupState(
                        childId,
                        FirstSessionChildSetupPreferences.FirstSessionState.WelcomeDialog
                    )
                    BackwardCompatibilityUtils.showScreen(
                        view as Activity,
                        85
                    )
                } else {
                    BackwardCompatibilityUtils.showScreen(
                        view as Activity,
                        28
                    )
                }
                view.close()
                return
            }
            // Setup is done but the first session is not marked Completed (for example still
            // WelcomeDialog), so the follow-up screen opens instead of the map. Any other
            // combination of the two states falls through to else.
            childSetupState == ChildSetupPreferences.SetupState.Completed &&
                    firstSessionChildSetupStatePref.getChildSetupState(childId) != FirstSessionChildSetupPreferences.FirstSessionState.Completed ->
            {
                BackwardCompatibilityUtils.showScreen(
                    view as Activity,
                    85
                )
                view.close()
                return
            }
            else -> {
                Counter.count("COUNTER_PARENT_ACTIVITY")
                getAnalytics().trackEmpty("open_parent_activity", true)
                // Records the first session as Completed for this childId before the rest of setup
                // runs.
                firstSessionChildSetupStatePref.setChildSetupState(
                    childId,
                    FirstSessionChildSetupPreferences.FirstSessionState.Completed
                )

                // Only ParentUser emissions pass the filter. Each one re-shows the parent-change
                // popup for this child and refreshes the menu badges on the main thread.
                userManager.userObserver
                    .toObservable()
                    .filter { it is ParentUser }
                    .cast(ParentUser::class.java)
                    .subscribeOn(LocalSchedulers.mainThread())
                    .observeOn(LocalSchedulers.mainThread())
                    .subscribe(
                        {
                            getView()?.popUpChangeParent(it, childId)
                            updateBottomMenuItems()
                        }, Timber::e
                    ).disposeOnDetach()

                // Applies the user's settings on the io scheduler; when getUser returns null, the
                // let block is skipped and the Completable still succeeds.
                Completable
                    .fromCallable {
                        userManager.getUser()?.let { user -> UserSettingsSetter.setUserSettings(user) }
                    }.subscribeOn(LocalSchedulers.io())
                    .subscribe({ Timber.d("Success") }, Timber::e)
                    .disposeOnDetach()

                // without a known child or a view the screen is closed
                if (childrenInteractor.getChildById(childId) != null) {
                    // close is evaluated only when the left side of the elvis yields null.
                    getView()?.checkForUpdates()
                    getView()?.startNewIntent() ?: getView()?.close()
                } else {
                    getView()?.close()
                }
                // Nav bar and warnings are set up last. The warnings stream emits nothing until
                // the gate subject turns true.
                setupNavBar()
                subscribeToWarningsAutoOpen()
            }
        }
    }

    private fun setupNavBar() {
        // The delegate is updated with the current child first, so isSoundEnabled reflects that
        // child.
        soundEnabledDelegate.update(childrenUtils.getSelectedChild())
        val isSoundEnabled = soundEnabledDelegate.isSoundEnabled()

        // The new nav bar variant needs no explicit tab selection; the old one selects the map
        // tab. The map screen is shown in both cases.
        if (menuUiExperiment.isActive()) {
            getView()?.setupNewNavBar(soundEnabled = isSoundEnabled)
        } else {
            getView()?.setupNavBar(soundEnabled = isSoundEnabled)
            getView()?.selectMapTab()
        }
        getView()?.showMapScreen(childId = childrenUtils.getSelectedChild().childId)
    }

    override fun onStart() {
        super.onStart()

        // onStart and onResume both bail out to the launcher when the selection has no childId,
        // for example after onBackPressed cleared it.
        val selectedChild = childrenUtils.getSelectedChild()
        if (selectedChild.childId == null) {
            getView()?.showLauncherScreen()
            return
        }

        // Disposed on stop and re-subscribed on each start. setCongratulated is called after
        // showing, so the congratulation is not repeated.
        promoCodeFromDeeplinkActivator
            .observeCongratulationRequired()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (it) {
                    Timber.tag("PromoCode").d("show congratulation")
                    getView()?.congratulateWithCodeActivation()
                    promoCodeFromDeeplinkActivator.setCongratulated()
                }
            }.disposeOnStop()

        // firstElement keeps only the first result of the periodic stream (interval argument
        // 15000), so it runs once per start. If the child is no longer among the approved
        // children, the screen closes.
        childrenInteractor
            .observeWithPeriodicalUpdate(15000)
            .firstElement()
            .applyIoUiStandard()
            .subscribe(
                { _ ->
                    val updatedChild = childrenInteractor.getApprovedChildren()
                        .firstOrNull { it.childId == childId }

                    if (updatedChild != null) {
                        soundEnabledDelegate.update(updatedChild)
                    } else {
                        getView()?.close()
                    }
                },
                { Timber.e(it) }
            ).disposeOnStop()
    }

    override fun onResume() {
        super.onResume()

        val selectedChild = childrenUtils.getSelectedChild()
        if (selectedChild.childId == null) {
            getView()?.showLauncherScreen()
            return
        }
        // Billing is refreshed on every resume as well as on attach, so the bought-state check
        // below reads recent data.
        billingInteractor.updateAsync()

        if (paywallBeforePersonalizationExperiment.isAllowed()) {
            paywallBeforePersonalizationExperiment.trackGroupExperiment()
        }

        connectChildInteractor.resetConnectionCode()

        // True when any of the four payment experiments is allowed for this user.
        val seenPayment =
            redesignExperiment.isAllowed()
                    || tariffsWithEmergencyExperiment.isAllowed()
                    || monthInFirstDayAnalyticsFacade.isAllowed()
                    || paywallBeforePersonalizationExperiment.isAllowed()
        // && binds tighter than ||. So it requires the in-memory flag and then any of: app bought,
        // first payment screen shown, or seenPayment while that screen was not shown. Example: not
        // bought, not shown, seenPayment true passes; with seenPayment false it fails.
        if (inMemoryPreference.getShouldAutoOpenNotConfirmedTak()
            &&
            (billingInteractor.get().isAppBought || preferences.wasFirstPaymentScreenShown()
                    || seenPayment && !preferences.wasFirstPaymentScreenShown())
        ) {
            // Forces a child sync first so the last-completed-task setting is current, then loads
            // completed tasks on io and handles them on the UI thread.
            Completable
                .fromCallable { childrenInteractor.forceUpdateSyncWithBooleanResult() }
                .andThen(todoRepository.getCompletedChildTaskAndGoals(childId))
                .applyIoUiStandard()
                .subscribe(
                    {
                        val childClient = childrenUtils.getSelectedChild()
                        val lastCompletedTaskId =
                            UserSettings.getLastCompletedTask(childClient)

                        // find task with unconfirmed status
                        val taskOnReview = it.getTasks().firstOrNull { task ->
                            task.getId().toString() == lastCompletedTaskId
                                    && preferences.shouldTaskAutoOpen(task.getId().toString())
                        }
                        // The in-memory flag is cleared and the task marked before showing it, so
                        // later resumes do not open the same task again.
                        if (taskOnReview != null) {
                            inMemoryPreference.setShouldAutoOpenNotConfirmedTak(false)
                            preferences.markTaskAutoOpened(taskOnReview.getId().toString())

                            getView()?.showCompletedTaskScreen(taskOnReview)
                        }
                    }, { Timber.e(it, "Failed to load task and goal") }
                ).disposeOnDetach()
        }

        // Chat data, menu badges, the SOS alert check and the wake-up request all run on every
        // resume.
        ChatTask.load(childId)
        updateBottomMenuItems()
        sosStarter.showSosIfAlertOn(childId)
        wakeUpChild()

        // Opens the warning gate only on a resume after an earlier one, and only if the N-open
        // paywall was shown, such as when returning from that paywall.
        if (isNOpenPaywallShown && wasResumed) {
            isAllowedToAutoShowWarning.onNext(true)
        }

        wasResumed = true
    }

    private fun wakeUpChild() {
        // Silently does nothing when either the child or the user is missing.
        val child = childrenInteractor.getChildById(childId) ?: return
        val user = userManager.getUser() ?: return
        WakeUpChild(user.id, child.childId).executeOnExecutor()
    }

    private fun subscribeToWarningsAutoOpen() {
        // combineLatest emits only after both sources have produced a value. distinctUntilChanged
        // keeps repeated true values from re-emitting the same warning, but a new warning while
        // the gate is true is passed through.
        Observable.combineLatest(
            warningsInteractor.observeWarningToAutoOpen(childId),
            isAllowedToAutoShowWarning.distinctUntilChanged(),
            BiFunction { warning: Warning, isAllowed: Boolean -> warning to isAllowed }
        )
            .filter { it.second }
            .map { it.first }
            .applyIoUiStandard()
            .subscribe(
                { warning -> getView()?.openWarnings(childId, warning) },
                { throwable ->
                    if(throwable !is NoSuchElementException) {
                        // Errors end the subscription; NoSuchElementException is dropped without
                        // logging, and all other errors are logged.
                        Timber.tag(ParentPresenter::class.simpleName).e(throwable)
                    }
                }
            )
            .disposeOnDetach()
    }

    // The scope is closed last, after all subscriptions are released.
    override fun detach() {
        super.detach()
        familyCodeDisposable?.disposeOnCleared()
        mtsJrCodeDisposable?.dispose()
        disposeAll()
        scope.close()
    }

    // A null intent or an unknown action falls through the when and is ignored. The code popup
    // appears only when the code extra is present.
    override fun onReceive(intent: Intent?) {
        when (intent?.action) {
            "ACTION_SHOW_CODE" -> {
                val receivedCode = intent?.getStringExtra("KEY_EXTRAS_CODE")
                receivedCode?.let { getView()?.showConfirmCodePopup(it) }
            }
            "ACTION_MESSAGES_LOADED" -> updateBottomMenuItems()
            "ACTION_HIDE_CODE" -> getView()?.hideConfirmCodePopup()
        }
    }

    override fun onMenuDismiss() {
        updateBottomMenuItems()
    }

    override fun onChatClick() {
        getView()?.showChatScreen(childrenUtils.getSelectedChild())
    }

    override fun onEventsClick() {
        getView()?.showEventsScreen()
    }

    override fun onRoutesClick() {
        getView()?.showRoutesScreen(childrenUtils.getSelectedChild(), "tab")
    }

    override fun onPlacesClick() {
        getView()?.showPlacesScreen(childrenUtils.getSelectedChild(), "tab")
    }

    override fun onSignalClick() {
        getView()?.showSignalScreen(childrenUtils.getSelectedChild(), "tab")
    }

    override fun onMapClick() {
        getView()?.showMapScreen(childrenUtils.getSelectedChild().childId)
    }

    override fun onMenuClick() {
        getView()?.showMenu()
    }

    override fun onLiveClick() {
        // Watches get the call-back function, Android children get live listening, and any other
        // platform only logs.
        val selectedChild = childrenUtils.getSelectedChild()
        when {
            selectedChild.isWatch -> getView()?.startFunction(
                "FUNC_WBACKCALL",
                childrenUtils.getSelectedChild(),
                "tab"
            )
            selectedChild.isAndroid -> getView()?.showLiveFunction(selectedChild)
            else -> {
                Timber.d("could not listen iOS child")
            }
        }
    }

    override fun onReferralItemClick() {
        // The close-tracking flag is turned off, then the experiment decides between the new
        // referral flow and the older connect screen.
        analyticsFamilyFacade.trackBtnAddFamilyClicked()
        preferences.setTrackCloseScreenFamily(false)
        if (newReferralShareExperiment.shouldShowNewReferralShare()) {
            referralStarter.startReferral()
        } else {
            getView()?.showConnectFromMapMain()
        }
    }

    override fun onBackPressed() {
        // The children list opens only when more than one child is approved. The selection is
        // cleared in every case.
        if (childrenInteractor.getApprovedChildren().size > 1) {
            getView()?.showChildrenList()
        }
        childrenUtils.selectChild(null)
    }

    private fun maybeShowPaywall() {
        // isNOpenPaywallShown is set only when the experiment says to open the paywall, and it is
        // never reset in this presenter.
        if (nOpenBuyScreenExperiment.shouldOpenPaywall()) {
            isNOpenPaywallShown = true
            getView()?.showPaywallForNOpen(childrenUtils.getSelectedChild(), "open")
        }
    }

    override fun onNewIntent(intent: Intent?) {
        // A null intent can still trigger the paywall, and nothing else runs.
        if (intent == null) {
            maybeShowPaywall()
            return
        }

        // A chat-type push is replaced by a fresh intent that opens the chat function with "push"
        // as the ar source. The push's own data and extras are not carried over.
        val intentWithAdvancedAnalytics = if (isFCMNotification(intent)
            && "NM".equals(intent.getPushType(), ignoreCase = true)
        ) {
            Intent().apply {
                putExtra("EXTRA_FUNCTION", "FUNC_CHAT")
                putExtra(
                    "ar", "push"
                )
            }
        } else {
            intent
        }

        // Intents that carry data, a function or a screen move a due paywall to the next start so
        // it does not cover the target. Plain intents may show the paywall now.
        if (intentWithAdvancedAnalytics.data != null ||
            intentWithAdvancedAnalytics.hasExtra("EXTRA_FUNCTION") ||
            intentWithAdvancedAnalytics.hasExtra("EXTRA_SCREEN")
        ) {
            if (nOpenBuyScreenExperiment.shouldOpenPaywall()) {
                // postpone the paywall to the next start
                nOpenBuyScreenExperiment.setShouldOpenOnNextStart()
            }
        } else {
            maybeShowPaywall()
        }

        val fn = intentWithAdvancedAnalytics.getStringExtra("EXTRA_FUNCTION")
        val ar =
            intentWithAdvancedAnalytics.getStringExtra("ar") ?: "unknown"

        // A function extra takes priority: it starts that function and returns, skipping the
        // screen switch and the deeplink handler.
        if (!fn.isNullOrEmpty()) {
            getView()?.startFunction(fn, childrenUtils.getSelectedChild(), ar)
            return
        }

        // Reached only without a function extra, so the replaced chat intent never gets here. Here
        // `intent` and intentWithAdvancedAnalytics are the same object.
        when (intentWithAdvancedAnalytics.getStringExtra("EXTRA_SCREEN")) {
            "SCREEN_SUPPORT" -> {
                supportStarter.openChat("push")
            }
            "SCREEN_WHITELIST" -> {
                whitelistStarter.showWhitelistExplanation("push")
            }
            "SCREEN_ROUTES" -> {
                // The local childId shadows the presenter's field and falls back to an empty
                // string when the extra is missing.
                val childId = intent.getStringExtra("childId") ?: ""
                routesStarter.start(getView() as Activity, childId)
            }
            "SCREEN_FIRST_DAY_YEAR" -> {
                getView()?.showFirstDayOfferScreen(intentWithAdvancedAnalytics)
            }
            "SCREEN_BUY_MINUTES" -> {
                // prepare runs before buyOnPrepared on the same buyer instance.
                minutesBuyer.prepare()
                minutesBuyer.buyOnPrepared(getView() as FragmentActivity, false, "push","push")
            }
            "SCREEN_WATCH_VIDEO_INCOMING" -> {
                val serializableExtra: IncomingArguments? =
                    intent.getSerializableExtra("EXTRA_SERIALIZABLE") as? IncomingArguments
                BackwardCompatibilityUtils.showScreen(
                    context,
                    87,
                    serializableExtra,
                    VideoWatchActivity::class.java,
                    doAnimation = true
                )
            }
            "SCREEN_SETUP_EMAIL" -> {
                BackwardCompatibilityUtils.showScreen(
                    context,
                    14,
                    EmailConfirmationArguments(EmailConfirmationArgs(EmailConfirmFromScreen.MENU)),
                    doAnimation = true
                )
            }
            "SCREEN_ZONES" -> {
                val childClient = childrenUtils.getSelectedChild()
                // Opens safe-area creation at the child's last known coordinates, and does nothing
                // when no location is known.
                childClient.childLocation?.let { childLocation ->
                    BackwardCompatibilityUtils.showScreen(
                        getView() as Activity,
                        15,
                        CreateSafeAreaArguments(
                            CreateSafeAreaArgs.Create(
                                childLocation.la,
                                childLocation.lo,
                                childClient.childId,
                                ar
                            )
                        )
                    )
                }
            }
        }

        // Runs after any screen case above, so an intent can both open a screen and be handled as
        // a deeplink.
        deepLinkHandler.handle(getView() as Activity, intentWithAdvancedAnalytics)
    }

    override fun onOpenTaskList() {
        // Opens the task list only when childrenInteractor still knows this child.
        childrenInteractor.getChildById(childId)?.let { child ->
            BackwardCompatibilityUtils.showScreen(
                context,
                12,
                ChildTasksAndGoalsArguments(child, null, false)
            )
        }
    }

    override fun onNavigationItemSelected() {
        updateBottomMenuItems()
    }

    override fun onPaywallPopupHandlerFinished(hasPopupShown: Boolean) {
        // While the N-open paywall is still due, the gate stays closed; onResume opens it after
        // the user returns from that paywall.
        if (nOpenBuyScreenExperiment.shouldOpenPaywall()) {
            return
        }
        // A popup that was shown delays the gate by ALLOW_AUTO_OPEN_DELAY_MS, so a warning does
        // not open right over it. With no popup, the gate opens at once.
        if (hasPopupShown) {
            justActionWithDelay(
                action = { isAllowedToAutoShowWarning.onNext(true) },
                delayInMillis = ALLOW_AUTO_OPEN_DELAY_MS
            ).disposeOnDetach()
        } else {
            isAllowedToAutoShowWarning.onNext(true)
        }
    }

    private fun updateBottomMenuItems() {
        // The badge flag is true when at least one important function has not been marked as
        // watched.
        getView()?.updateBottomMenuItems(
            childrenUtils.getSelectedChild(),
            AppMenuFunctionsManager.getImportantFunctionsForWatching()
                .any { !preferences.isWatchedFunction(it) }
        )
    }

}
