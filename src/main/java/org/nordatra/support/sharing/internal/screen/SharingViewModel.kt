/*
 * Drives a sharing screen: it turns UI events into share, copy and dismiss actions, records
 * analytics for each step and marks the share as done. Events arrive through onEvent, call
 * SharingInteractor and SharingRouter, and end as actions emitted to the UI. The saved State holds
 * the installed apps and an isShared flag, and every successful path sets that flag before it
 * emits. The init block must finish before any IndexSelected event, because the list of apps it
 * stores is what those indexes point into. Two background collectors, one started in init and one
 * per More tap, can also finish the share.
 */
package org.nordatra.support.sharing.internal.screen

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import org.nordatra.mvi.action.ViewActionEmitter
import org.nordatra.mvi.state.ViewStateHolder
import unnamed.AnalyticsTracker
import unnamed.AppConfig
import unnamed.ImmutableList
import unnamed.Messenger
import unnamed.Outcome
import unnamed.PaywallFeature
import unnamed.PaywallInteractor
import unnamed.PlacesOrAuth
import unnamed.ShareParameters
import unnamed.SharingInteractor
import unnamed.SharingRouter
import unnamed.currentShareId
import unnamed.emitter
import unnamed.eventHandler
import unnamed.savedState
import unnamed.stateOf

class SharingViewModel(
    savedStateHandle: SavedStateHandle,
    private val parameters: ShareParameters,
    private val interactor: SharingInteractor,
    private val mapper: ShareScreenFactory,
    private val router: SharingRouter,
    private val config: AppConfig,
    private val tracker: AnalyticsTracker,
    private val paywallNOpenInteractor: PaywallInteractor
) : ViewModel() {

    /**
     * Kept in the SavedStateHandle, so the app list and the shared flag survive process recreation
     * and decide how Dismiss behaves later.
     */
    private var state: State by savedStateHandle.stateOf(State())

    val actions: ViewActionEmitter by emitter()
    /**
     * Starts from the factory's initial state for the target and file name; init then adds the
     * installed apps to it.
     */
    val viewState: ViewStateHolder<SharingState> by savedState(
        savedStateHandle,
        mapper.initialState(parameters.target, parameters.fileName)
    )

    // listens for the shared text to mark the share as done
    private var pendingJob: Job? = null

    val onEvent by eventHandler<ScreenEvent> {
        when (it) {
            ScreenEvent.Dismiss -> {
                trackAction(action = "share_screen_close")

                // Paywall success is recorded only when the target has a paywall feature
                // (ChildTime or Route) and a share has already finished; the router closes only if
                // the interactor allows the success case for this referrer.
                paywallFeatureFor(parameters.target)
                    ?.takeIf { state.isShared }
                    ?.let { f ->
                        interactor.recordSuccess(f)
                        if (interactor.canShowSuccessCase(f, parameters.referrer.orEmpty()))
                            router.close(f, parameters.referrer.orEmpty())
                    }
                // A Dismiss without a finished share reports failure; after a success the success
                // Dismiss has already been emitted.
                if (!state.isShared)
                    actions.emit(SharingScreenAction.Dismiss(isSuccess = false))
            }
            ScreenEvent.CloseClick -> actions.emit(Outcome.Success)
            ScreenEvent.MoreClick -> {
                trackAction(action = "share_screen_more")
                // Computed once, so the collector below compares against exactly the text handed
                // to the native chooser.
                val shareTargetText: String = mapper.textFor(parameters)
                // Cancels a listener from an earlier More tap so repeated taps do not leave
                // several collectors that would each emit success.
                pendingJob?.cancel()
                pendingJob = viewModelScope.launch {
                    interactor.observeSharedText()
                        .collect { text ->
                            if (text == shareTargetText) {
                                trackAction(
                                    action = "viral_sharing",
                                    withApps = false,
                                    additionalData = mapOf("fmksh" to currentShareId())
                                )
                                state = state.copy(isShared = true)
                                actions.emit(
                                    SharingScreenAction.Dismiss(isSuccess = true),
                                    SharingScreenAction.Copied(config.copiedInfo(), viewState.value.preview.shareItems),
                                    Outcome.Success
                                )
                                // Stops listening once the text matches, so the same share is not
                                // reported twice.
                                pendingJob?.cancel()
                            }
                        }
                }
                trackAction(action = "share_screen_native")
                router.more(
                    text = shareTargetText,
                    chooserTitle = mapper.titleFor(parameters.target),
                    addFileUri = parameters.target.let { it is PlacesOrAuth.Route || it is PlacesOrAuth.ChildGoal }
                        .takeIf { it }?.let { interactor.fileUri(parameters.fileName) }
                )
            }
            ScreenEvent.CopyClick -> {
                trackAction(action = "share_screen_copy")
                when (parameters.target) {
                    is PlacesOrAuth.Route -> {
                        // A Route is saved to the gallery instead of copied; if saving returns
                        // false, nothing is emitted and the screen stays open.
                        viewModelScope.launch {
                            val isSaved = interactor.saveToGallery(parameters.fileName)
                            if (isSaved) {
                                state = state.copy(isShared = true)
                                actions.emit(
                                    SharingScreenAction.Dismiss(isSuccess = true),
                                    SharingScreenAction.Copied(config.copiedInfo(), viewState.value.preview.shareItems),
                                    Outcome.Success
                                )
                            }
                        }
                    }
                    else -> {
                        // The fmksh key is added only when the source has a shareId, so the map
                        // may be empty.
                        trackAction(
                            action = "viral_sharing",
                            withApps = false,
                            additionalData = buildMap {
                                parameters.source.shareId?.let { id -> put("fmksh", id) }
                            }
                        )
                        interactor.copyToClipboard(text = mapper.textFor(parameters = parameters))
                        state = state.copy(isShared = true)
                        // Call codes emit Native with the share items in place of the Copied info.
                        if (parameters.target is PlacesOrAuth.CallCode) {
                            actions.emit(
                                SharingScreenAction.Dismiss(isSuccess = true),
                                SharingScreenAction.Native(viewState.value.preview.shareItems),
                                Outcome.Success
                            )
                        } else {
                            actions.emit(
                                SharingScreenAction.Dismiss(isSuccess = true),
                                SharingScreenAction.Copied(config.copiedInfo(), viewState.value.preview.shareItems),
                                Outcome.Success
                            )
                        }
                    }
                }
            }
            is ScreenEvent.IndexSelected -> {
                // The index comes from the SharingItem list built in init with mapIndexed, so it
                // lines up with state.installedApps; an index outside that list throws.
                val app = state.installedApps[it.index]
                trackAction(action = "share_screen_choose_app", app = app)
                trackAction(
                    action = "viral_sharing",
                    withApps = false,
                    additionalData = buildMap {
                        parameters.source.shareId?.let { id -> put("fmksh", id) }
                    }
                )
                state = state.copy(isShared = true)
                actions.emit(SharingScreenAction.Dismiss(isSuccess = true, appName = app.packageId()), Outcome.Success)

                val phone = when (val target = parameters.target) { // phone exists only for SMS / Call codes
                    is PlacesOrAuth.SmsCode -> target.phone
                    is PlacesOrAuth.CallCode -> target.phone
                    else -> null
                }
                // A direct SMS is used only for SMS or call code targets, when the chosen app's
                // package is Google Messages and a phone is present; every other case goes through
                // a generic share to that package.
                if (
                    (parameters.target is PlacesOrAuth.SmsCode || parameters.target is PlacesOrAuth.CallCode) &&
                    app.packageId() == "com.google.android.apps.messaging" &&
                    phone != null
                ) {
                    router.sendSms(phone = phone, code = parameters.source.id)
                } else {
                    router.share(
                        text = mapper.textFor(parameters = parameters),
                        packageName = app.packageId(),
                        file = parameters.target.let { it is PlacesOrAuth.Route || it is PlacesOrAuth.ChildGoal }
                            .takeIf { it }?.let { interactor.fileUri(parameters.fileName) }
                    )
                }
            }
        }
    }

    /**
     * The steps run in order: state is updated with the apps before the first trackAction, so the
     * "apps" field of share_screen already lists them.
     */
    init {
        paywallNOpenInteractor.setEnabled(true)

        // The view state keeps only each app's index and package id, while the full Messenger list
        // stays in state for later lookups.
        val installedApps = interactor.fetchInstalledApps()

        viewState.setState(
            viewState.value
                .copy(
                    installedApps = ImmutableList(installedApps
                        .mapIndexed { index, messenger ->
                            SharingState.SharingItem(index, messenger.packageId())
                        })
                )
        )
        state = state.copy(installedApps = installedApps)
        trackAction(action = "share_screen")

        // Listens for apps picked from the native chooser and treats each pick as a finished
        // share, emitting a success Dismiss with that app's package.
        viewModelScope.launch {
            interactor.observePackageId()
                .collect { name ->
                    trackAnalytics(action = "share_screen_native_choose_app", app = name)
                    trackAction(
                        action = "viral_sharing",
                        withApps = false,
                        additionalData = buildMap {
                            parameters.source.shareId?.let { id -> put("fmksh", id) }
                        }
                    )
                    state = state.copy(isShared = true)
                    actions.emit(SharingScreenAction.Dismiss(isSuccess = true, appName = name), Outcome.Success)
                }
        }
    }

    /**
     * Turns off the paywall interactor that init turned on.
     */
    override fun onCleared() {
        paywallNOpenInteractor.setEnabled(false)
    }

    /**
     * Only ChildTime and Route targets map to a paywall feature; every other target gives null,
     * which skips paywall handling on Dismiss.
     */
    private fun paywallFeatureFor(target: PlacesOrAuth): PaywallFeature? {
        return when (target) {
            is PlacesOrAuth.ChildTime -> PaywallFeature.SHARING_ONE_DAY
            is PlacesOrAuth.Route -> PaywallFeature.SHARING_ROUTES
            else -> null
        }
    }

    /**
     * Turns a Messenger into its package id for trackAnalytics.
     */
    private fun trackAction(action: String, app: Messenger? = null, withApps: Boolean = true, additionalData: Map<String, String> = mapOf()) {
        trackAnalytics(action = action, app = app?.packageId(), withApps = withApps, additionalData = additionalData)
    }

    /**
     * The base map always has "type", adds "ar" if a referrer is set, "apps" as comma-joined
     * package ids when withApps is true, and "app" when given; additionalData is added last, so
     * its keys override. With two installed apps a and b and no referrer, a default call sends
     * type and apps "a,b".
     */
    private fun trackAnalytics(action: String, app: String? = null, withApps: Boolean = true, additionalData: Map<String, String> = mapOf()) {
        tracker.track(
            action,
            mutableMapOf("type" to parameters.shareType.value).apply {
                parameters.referrer?.let { this["ar"] = it }
                if (withApps) this["apps"] = state.installedApps.joinToString(",") { it.packageId() }
                app?.let { this["app"] = it }
            }.toMap()
                .plus(additionalData),
            true,
            true
        )
    }

    /**
     * Parcelable so that the saved-state delegate can store it in the SavedStateHandle.
     */
    @Parcelize
    private data class State(
        val installedApps: List<Messenger> = listOf(),
        val isShared: Boolean = false
    ) : Parcelable
}
