/*
 * Runs a warning screen that asks the parent to whitelist the app, built from the child's warning
 * arguments. Construction records the warning as shown, then picks the title and subtitle from
 * which raw warnings the child has. UI events come in through handleEvent. Done turns the
 * interactor's Rx forceUpdate into a suspending call, shows loading while it runs, then emits
 * Dismiss. The later SheetDismissed event reads wasWhitelisted, written after that call, to either
 * open a dialog or mark the warning closed. State goes out as a StateFlow and one-shot actions as
 * a SharedFlow without replay.
 */
package org.nordatra.warnings.parent.ui.whitelist

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.warnings.parent.R
import org.nordatra.warnings.parent.api.model.Warning as ScreenWarning
import org.nordatra.warnings.parent.data.AnalyticsFacade as ChildStatusAnalytics
import org.nordatra.warnings.parent.data.ScreenClickAction as AnalyticsAction
import org.nordatra.warnings.parent.domain.WarningsInteractorImpl
import org.nordatra.warnings.parent.starter.WarningArguments
import unnamed.AppConfig
import unnamed.BaseViewModel
import unnamed.ChildWarningArgs

internal class WhitelistWarningViewModel(
    private val context: ChildWarningArgs,
    private val analyticsFacade: ChildStatusAnalytics,
    // Its members for ChildWarningRegistry's are a guess by their callers.
    private val warningsInteractor: WarningsInteractorImpl,
    private val navigationHolder: NavigatorHolder,
    config: AppConfig,
    resourcesProvider: ResourcesProvider
) : BaseViewModel() {

    private val childId: String
        get() = context.childId
    /**
     * A null referrer becomes an empty string, so this getter never returns null.
     */
    private val childName: String
        get() = context.referrer.orEmpty()
    private val child: ScreenWarning
        get() = context.warning

    /**
     * Init blocks and property initializers run in textual order; this block only reads
     * constructor values, so it is safe to run before uiState exists.
     */
    init {
        analyticsFacade.trackWarningsScreenShown(child.type)
        warningsInteractor.setWarningShown(child.type)
    }

    private val uiState = MutableStateFlow(WhitelistUiState())
    val state: StateFlow<WhitelistUiState>
        get() = uiState.asStateFlow()

    private val eventChannel = MutableSharedFlow<WhitelistAction>()
    val events: SharedFlow<WhitelistAction>
        get() = eventChannel.asSharedFlow()

    // Set after saving when the stored warning is still the current one
    private var wasWhitelisted = false

    /**
     * This block must stay below uiState; if it moved above, it would touch a field that is not
     * yet initialized.
     */
    init {
        val warnings = warningsInteractor.getRawWarnings(childId)
        val hasContacts = warnings.contains("contactAccess")
        val hasCalls = warnings.contains("callInterception")
        // With only "contactAccess" present, the contacts title and the single subtitle are used,
        // and isBothPermissions is false. With neither key present, the calls title is still
        // chosen.
        uiState.value = uiState.value.copy(
            isBothPermissions = hasContacts && hasCalls,
            title = when {
                hasContacts && hasCalls -> resourcesProvider.getString(
                    R.string.warnings_whitelist_both_title,
                    config.getAppName()
                )

                hasContacts -> resourcesProvider.getString(
                    R.string.warnings_whitelist_contacts_title,
                    config.getAppName()
                )

                else -> resourcesProvider.getString(
                    R.string.warnings_whitelist_calls_title,
                    config.getAppName()
                )
            },
            subtitle = if (hasContacts && hasCalls) {
                resourcesProvider.getString(R.string.warnings_whitelist_both_subtitle)
            } else {
                resourcesProvider.getString(
                    R.string.warnings_whitelist_single_subtitle,
                    config.getAppName()
                )
            }
        )
    }

    /**
     * Returns Unit in every case except one: SheetDismissed with wasWhitelisted true and no
     * navigator returns null, and then no dialog is shown.
     */
    fun handleEvent(event: WhitelistEvent): Unit? {
        when (event) {
            WhitelistEvent.PrimaryClicked -> onDoneClicked()
            WhitelistEvent.SecondaryClicked -> {
                // emit suspends, so it needs a coroutine. With no replay, the action is dropped if
                // nothing is collecting at that moment.
                viewModelScope.launch {
                    eventChannel.emit(
                        WhitelistAction.OpenScreen(
                            childId,
                            child.screenName
                        )
                    )
                }
                analyticsFacade.trackWarningsScreenClicked(child.type, AnalyticsAction.HELP)
            }

            WhitelistEvent.SheetDismissed -> {
                analyticsFacade.trackWarningsScreenClicked(child.type, AnalyticsAction.CLOSE)
                // A background refresh starts on every close, whichever branch follows.
                warningsInteractor.forceUpdateInBackground(childId)
                // wasWhitelisted is only written by onDoneClicked, so closing without Done always
                // takes the setWarningClosed branch.
                if (wasWhitelisted) {
                    val navigator = navigationHolder.navigator ?: return null
                    navigator.showDialog(
                        16,
                        WarningArguments(childId, child)
                    )
                } else {
                    warningsInteractor.setWarningClosed(child.type)
                }
            }
        }
        return Unit
    }

    private fun onDoneClicked() {
        analyticsFacade.trackWarningsScreenClicked(child.type, AnalyticsAction.DONE)
        viewModelScope.launch {
            uiState.value = uiState.value.copy(isLoading = true)
            try {
                // An error from forceUpdate's error callback is rethrown here and handled by the
                // catch block below.
                saveWhitelistSuspending()
                uiState.value = uiState.value.copy(isLoading = false)
                val lastSavedWarning =
                    warningsInteractor.getCurrentWarning(childId).orElse(null)
                // child is never null, so an empty Optional (mapped to null) makes this false.
                wasWhitelisted = child == lastSavedWarning
                eventChannel.emit(WhitelistAction.Dismiss)
            } catch (e: Exception) {
                uiState.value = uiState.value.copy(isLoading = false)
                warningsInteractor.forceUpdateInBackground(childId)
                eventChannel.emit(WhitelistAction.Dismiss)
            }
        }
    }

    // Suspends until the save completes; the subscription is disposed on cancellation
    private suspend fun saveWhitelistSuspending(): Unit = suspendCancellableCoroutine { cont ->
        val disposable =
            warningsInteractor.forceUpdate(childId)
                .subscribe(
                    { cont.resume(Unit) },
                    { cont.resumeWithException(it) }
                )
        cont.invokeOnCancellation { disposable.dispose() }
    }
}
