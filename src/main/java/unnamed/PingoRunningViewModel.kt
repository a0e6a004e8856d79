/*
 * Drives the screen shown after a child's device is set up, picking one of four dialogs from the
 * stored SetupState and moving forward when permission, location or child-setting updates arrive.
 * buildScreenState first reconciles the stored state with known facts, then builds a dialog;
 * building the connect or geo dialog starts Rx subscriptions whose callbacks store a new state and
 * call buildScreenState again. The two Disposable fields hold those subscriptions, are replaced on
 * rebuilds and are released in onCleared. Dialog buttons record analytics and either start the
 * COPPA flow or mark the first session and navigate on.
 */
package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.nordatra.app.activityes.childrenList.ChildrenListActivity
import org.nordatra.app.activityes.parent.common.BaseParentActivity
import org.nordatra.strings.R
import unnamed.ChildFirstSessionStore.FirstSessionState
import unnamed.SetupStateStore.SetupState
import java.util.concurrent.TimeUnit

class PingoRunningViewModel(
    private val analyticsTracker: AnalyticsTracker2,
    private val childSetupPreferences: SetupStateStore,
    private val childPermissionsInteractor: ChildPermissionsInteractor,
    private val childLocationsProvider: ChildLocationsProvider,
    private val childrenUtils: ChildRepository2,
    private val childrenInteractor: ChildrenInteractor,
    private val config: AppConfig,
    private val experiment: FullConnectionOfferPolicy,
    private val firstSessionInteractor: ChildFirstSessionStore,
    private val navigatorHolder: NavigatorHolder,
    private val resourcesProvider: ResourcesProvider,
    private val webViewStarter: NavigationRouter,
    private val coppaStarter: CoppaStarter
) : BaseViewModel() {

    // Declared before the state flow, whose initial build may already store a subscription here.
    private var disposable: Disposable? = null
    /**
     * Holds only the permissions subscription from the connect dialog; buildScreenState disposes
     * it at the start of every build.
     */
    private var permissionsDisposable: Disposable? = null

    /**
     * Built eagerly, so constructing the view model already reads the current child, may write its
     * setup state and may start subscriptions.
     */
    private val _screenStateLiveData = MutableStateFlow<DialogState>(buildScreenState())
    val screenStateLiveData = _screenStateLiveData.asStateFlow()

    /**
     * Returns null and does nothing when no navigator is attached. When getAge() is above 1 the
     * children list is started before the current activity finishes; otherwise the activity just
     * finishes.
     */
    fun onCloseRequested(): Unit? = navigatorHolder.navigator?.navigate { activity ->
        if (childrenUtils.getAge() > 1) {
            ChildrenListActivity.start(activity)
        }
        activity.finish()
    }

    private fun buildScreenState(): DialogState {
        // Dropped before a new state can create another permissions subscription; the other field,
        // disposable, is not reset here.
        permissionsDisposable?.dispose()
        permissionsDisposable = null
        val childId = childrenUtils.getChild().id
        val childChildId = childrenUtils.getChild().childId
        // Runs before the stored state is read, so a known location or the finished-setup setting
        // can move it forward first. Both ids must be non-null or the !! throws.
        applySetupStatus(childId!!, childChildId!!)
        val setupState = childSetupPreferences.getState(childId)

        // Example: stored WaitLocations with no location yet gives the Connected dialog; once a
        // location is known, applySetupStatus stores Finished and LocationGot is built; if the
        // child's setting is "1", Completed gives the COPPA or settings dialog.
        return when (setupState) {
            SetupState.NotSet, SetupState.WaitPermissions, SetupState.WaitLocations -> {
                buildConnectSuccessState(childId, childChildId)
            }
            SetupState.Finished -> buildGeoState(childId, childChildId)
            SetupState.Completed -> {
                if (isCoppaRequired()) buildCoppaState(childChildId)
                else buildSettingsSuccessState(childChildId)
            }
        }
    }

    private fun buildConnectSuccessState(childId: String, childChildId: String): DialogState {
        analyticsTracker.track(
            event = "pingo_running_screen_shown",
            params = mapOf("status" to "connect_success"),
            sendInstantly = true,
            trackFb = true
        )

        // Any emission moves the setup to Finished and rebuilds the screen. Errors are ignored.
        // This subscription is kept in `permissionsDisposable`, disposed on each rebuild and when
        // the view model is cleared.
        permissionsDisposable = childPermissionsInteractor.observePermissions(childChildId)
            .applySchedulers()
            .subscribe({
                // This rebuild disposes the very subscription it runs in, and since the stored
                // state is now Finished or later, the connect branch is not taken again.
                setState(childId, SetupState.Finished)
                _screenStateLiveData.value = buildScreenState()
            }, { })

        // Only a Geo location moves the setup forward; other location values and errors are
        // ignored.
        disposable = childLocationsProvider.observeLocation(childChildId)
            .applyObservableSchedulers()
            .subscribe({ location ->
                if (location is ChildLocation.Geo) {
                    setState(childId, SetupState.Finished)
                    _screenStateLiveData.value = buildScreenState()
                }
            }, { })

        // The button only opens the help article in a full-screen web view bottom sheet and leaves
        // the setup state unchanged.
        return DialogState.Connected(
            title = resourcesProvider.getString(R.string.wait_full_connection_title_1),
            subtitle = resourcesProvider.getString(R.string.wait_full_connection_subtitle_1, config.getDisplayValue()),
            buttonText = resourcesProvider.getString(R.string.awiat_first_child_location_fail_help),
            onButtonClick = {
                val bottomSheetArguments = BottomSheetArguments(
                    presentation = WebViewPresentation.FULL_SCREEN,
                    url = buildHelpUrl(),
                    screenID = "running_pingo_geo_permission"
                )
                webViewStarter.openBottomSheet(bottomSheetArguments)
            }
        )
    }

    private fun buildSettingsSuccessState(childChildId: String): DialogState {
        analyticsTracker.track(
            event = "pingo_running_screen_shown",
            params = mapOf("status" to "settings_success"),
            sendInstantly = true,
            trackFb = true
        )

        // The button ends setup through onSetupComplete and navigates away at once.
        return DialogState.SettingPassed(
            title = resourcesProvider.getString(R.string.wait_full_connection_title_3),
            subtitle = resourcesProvider.getString(R.string.wait_full_connection_subtitle_3),
            buttonText = resourcesProvider.getString(R.string.wait_full_connection_button_3),
            onButtonClick = {
                analyticsTracker.track(
                    event = "pingo_running_screen_click",
                    params = emptyMap(),
                    sendInstantly = true,
                    trackFb = true
                )
                onSetupComplete(childChildId)
            }
        )
    }

    private fun buildCoppaState(childChildId: String): DialogState {
        analyticsTracker.track(
            event = "pingo_running_screen_shown",
            params = mapOf(
                "status" to "settings_success",
                "from" to "coppa",
            ),
            sendInstantly = true,
            trackFb = true
        )

        // Unlike the settings dialog, the button hands control to coppaStarter and opens the next
        // screen only from its completion callback.
        return DialogState.CoppaRequired(
            title = resourcesProvider.getString(R.string.wait_full_connection_title_4),
            subtitle = resourcesProvider.getString(R.string.wait_full_connection_subtitle_4),
            buttonText = resourcesProvider.getString(R.string.dialog_continue),
            onButtonClick = {
                analyticsTracker.track(
                    event = "pingo_running_screen_click",
                    params = mapOf("from" to "coppa"),
                    sendInstantly = true,
                    trackFb = true
                )

                experiment.finishFlow()

                firstSessionInteractor.setState(childChildId, FirstSessionState.WelcomeDialog)

                coppaStarter.start(
                    child = childrenUtils.getChild(),
                    onCompleted = { openNextScreen() }
                )
            }
        )
    }

    /**
     * Order matters: the offer flow is ended and the child's first session set to show the welcome
     * dialog before navigation leaves this screen.
     */
    private fun onSetupComplete(childChildId: String) {
        experiment.finishFlow()

        firstSessionInteractor.setState(childChildId, FirstSessionState.WelcomeDialog)

        openNextScreen()
    }

    private fun buildGeoState(childId: String, childChildId: String): DialogState {
        analyticsTracker.track(
            event = "pingo_running_screen_shown",
            params = mapOf("status" to "geo_success"),
            sendInstantly = true,
            trackFb = true
        )

        // Whatever subscription the field held before, such as the connect dialog's location one,
        // is disposed before the field is reused.
        disposable?.dispose()
        // Waits for the child to load; the stream ends by completion or by error, a wait over 3
        // seconds counting as an error, and doFinally then runs refreshWhenFinished. The loaded
        // values themselves are ignored.
        disposable = childrenInteractor.observeChildLoaded(childChildId).applySchedulers()
            .timeout(3, TimeUnit.SECONDS)
            .doFinally { refreshWhenFinished(childChildId, childId) }
            .cache()
            .subscribe({ }, { })

        return DialogState.LocationGot(
            title = resourcesProvider.getString(R.string.wait_full_connection_title_2),
            subtitle = resourcesProvider.getString(R.string.wait_full_connection_subtitle_2, config.getDisplayValue()),
            buttonText = resourcesProvider.getString(R.string.wait_full_connection_button_3),
            onButtonClick = {
                analyticsTracker.track(
                    event = "pingo_running_screen_get_help_click",
                    params = emptyMap(),
                    sendInstantly = true,
                    trackFb = true
                )

                childSetupPreferences.setState(childId, SetupState.Completed)
                if (isCoppaRequired()) {
                    // Only the dialog is swapped here; Completed was already stored above, so a
                    // later rebuild also leads to the COPPA dialog.
                    _screenStateLiveData.value = buildCoppaState(childChildId)
                } else {
                    // Without COPPA, setup ends straight away and the next screen opens.
                    onSetupComplete(childChildId)
                }
            }
        )
    }

    private fun setState(childId: String, state: SetupState) {
        childSetupPreferences.setState(childId, state)
    }

    /**
     * Checks run in order, so when both hold, the child setting "1" overwrites Finished with
     * Completed.
     */
    private fun applySetupStatus(childId: String, childChildId: String) {
        if (childLocationsProvider.hasLocation(childChildId)) {
            setState(
                childId = childId,
                state = SetupState.Finished
            )
        }

        val child = childrenInteractor.findChild(childChildId)
        // findChild may return null; then status is null and the state is left as it is.
        val status = child?.getSetting("child_is_finished_pingo_setup")
        if (status == "1") {
            setState(
                childId = childId,
                state = SetupState.Completed
            )
        }
    }

    /**
     * Runs when the geo dialog's wait ends; unless the child's setting is "1" the screen stays on
     * LocationGot.
     */
    private fun refreshWhenFinished(childChildId: String, childId: String) {
        val child = childrenInteractor.findChild(childChildId)
        val status = child?.getSetting("child_is_finished_pingo_setup")
        if (status == "1") {
            setState(
                childId = childId,
                state = SetupState.Completed
            )
            // With Completed stored, the rebuild takes the COPPA or settings branch, which starts
            // no subscription.
            _screenStateLiveData.value = buildScreenState()
            // So disposable still holds the geo dialog's subscription at this point.
            disposable?.dispose()
        }
    }

    private fun buildHelpUrl(): String {
        val locale = resourcesProvider.getLocale()
        // Example: an Android child with locale language "en" gives locale=en and articleId=321;
        // any other child gives 322.
        val articleId = if (childrenUtils.getChild().isAndroid()) 321 else 322
        return buildString {
            append("https://webview.app.example/help-center/?locale=")
            append(locale.language)
            append("&articleId=")
            append(articleId)
            append("&type=deeplink")
        }
    }

    /**
     * A missing coppa_required setting reads as 0, so COPPA counts as required only when the value
     * is exactly 1.
     */
    private fun isCoppaRequired(): Boolean = with(childrenUtils.getChild()) {
        val isRequired = getIntSetting("coppa_required", 0)
        isRequired == 1
    }

    /**
     * Unlike onCloseRequested, the current activity is not finished here; with no navigator
     * nothing happens.
     */
    private fun openNextScreen() {
        navigatorHolder.navigator?.navigate { activity ->
            if (childrenUtils.getAge() > 1) {
                ChildrenListActivity.start(activity)
            } else {
                // Reached when getAge() is 1 or less; the parent screen opens with the child's
                // name.
                BaseParentActivity.openForChild(activity, childName = childrenUtils.getName())
            }
        }
    }

    /**
     * The subscriptions held in `disposable` and `permissionsDisposable` are cancelled here.
     */
    override fun onCleared() {
        // Nulling the fields after disposing leaves nothing for a later dispose call to cancel
        // twice.
        disposable?.dispose()
        disposable = null
        permissionsDisposable?.dispose()
        permissionsDisposable = null
    }

}
