/*
 * Holds the paywall container's state: a screenConfig built from the connection params, one-off
 * view actions, a saved snackbar state, and a shared event flow for outside listeners. init sets
 * interactor.isOpened to true and onCleared sets it back to false, so the flag follows this view
 * model's lifetime. markShown turns the snackbar on, MessageBoxClosedAction turns it off, and
 * PaywallOpenedAction emits Closed on events.
 */
package org.nordatra.sources.paywalls.container.internal.supercontainer

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import unnamed.BillingInfoInteractor
import unnamed.CloseResult
import unnamed.ContainerContext
import unnamed.EmitMode
import unnamed.PaywallContainer
import unnamed.ScreenModeUiModelMapper
import unnamed.SnackbarState
import unnamed.WatchConnectionParams
import unnamed.emit
import unnamed.eventHandler
import unnamed.savedState
import unnamed.viewActionEmitter

internal class PaywallSuperContainerViewModel(
    savedStateHandle: SavedStateHandle,
    parameters: WatchConnectionParams,
    private val mapper: ScreenModeUiModelMapper,
    private val interactor: BillingInfoInteractor,
) : ViewModel(), PaywallContainer {
    /**
     * This is a var so that setReferrer can swap in a modified copy, and title reads the current
     * mode from it.
     */
    override var screenConfig = ContainerContext(
        mode = parameters.mode,
        referrer = parameters.analyticsParams.referrer,
        // The banner type as the group referrer is a guess.
        groupReferrer = parameters.analyticsParams.bannerType,
    )

    /**
     * With no replay, an event emitted while nothing is collecting is lost.
     */
    private val eventFlow = MutableSharedFlow<PaywallContainer.Event>()

    /**
     * Outside callers get a read-only view, so only this class can emit.
     */
    override val events: SharedFlow<PaywallContainer.Event> get() = eventFlow.asSharedFlow()

    /**
     * Only the referrer changes; mode and groupReferrer keep their values.
     */
    override fun setReferrer(referrer: String) {
        screenConfig = screenConfig.copy(referrer = referrer)
    }

    // region View actions
    val actions by viewActionEmitter()
    override fun markShown() {
        // The early return skips a redundant state write when the snackbar is already visible.
        if (viewState.value.shown) return
        viewState.update(viewState.value.copy(shown = true))
    }

    override fun switchTheme(toLight: Boolean) {
        actions.emit(SuperContainerEvent.StatusBarStyleEvent(toLight))
    }

    override fun onResult(result: CloseResult) {
        // Unlike switchTheme, the result is emitted with EmitMode.Retained.
        actions.emit(SuperContainerEvent.ResultEvent(result), EmitMode.Retained)
    }

    // endregion
    // region View states
    val viewState by savedState(savedStateHandle, SnackbarState())

    // endregion
    // region User actions

    override fun onCleared() {
        // Pairs with init, so isOpened is false once the view model is cleared.
        interactor.isOpened = false
    }

    val onEvent by eventHandler<PaywallUiAction> { event ->
        when (event) {
            is PaywallUiAction.MessageBoxClosedAction -> {
                viewState.update(viewState.value.copy(shown = false))
            }

            is PaywallUiAction.PaywallOpenedAction -> {
                // emit suspends, so it runs in viewModelScope, which is cancelled when the view
                // model is cleared.
                viewModelScope.launch {
                    eventFlow.emit(PaywallContainer.Event.Closed)
                }
            }

            else -> Unit
        }
    }

    init {
        // Set at construction and reset in onCleared.
        interactor.isOpened = true
    }
    // endregion
    // region Content
    val title: String
        get() = mapper.title(screenConfig.mode)

    // endregion
}
