/*
 * Maps each close event to a Dismiss effect and records in saved state which close path was taken.
 */
package org.nordatra.support.paywalls.upgradeaftersuccess.close

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import kotlinx.parcelize.Parcelize
import unnamed.BaseViewModel
import unnamed.emitter
import unnamed.eventHandler
import unnamed.state

internal class UpgradeAfterSuccessCloseViewModel(
    savedStateHandle: SavedStateHandle
) : BaseViewModel() {

    /**
     * Kept in SavedStateHandle so the flags survive recreation. Flags are only ever set, never
     * cleared.
     */
    private var state by savedStateHandle.state(State())

    val actions by emitter()

    val onNewEvent by eventHandler<CloseEvent> { event ->
        when (event) {
            CloseEvent.OnCloseClick -> {
                state = state.copy(isCloseClicked = true)
                actions.emit(CloseEffect.Dismiss)
            }

            CloseEvent.OnReturnClick -> {
                state = state.copy(isBackClicked = true)
                actions.emit(CloseEffect.Dismiss)
            }

            CloseEvent.OnSystemClick -> {
                state = state.copy(isSystemClicked = true)
                actions.emit(CloseEffect.Dismiss)
            }

            // The dialog is already gone, so no effect is emitted and the state is left unchanged.
            CloseEvent.OnDismissed -> {}
        }
    }

    @Parcelize
    private data class State(
        val isCloseClicked: Boolean = false,
        val isBackClicked: Boolean = false,
        val isSystemClicked: Boolean = false
    ) : Parcelable
}
