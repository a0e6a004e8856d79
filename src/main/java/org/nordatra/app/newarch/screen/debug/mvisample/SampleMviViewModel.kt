package org.nordatra.app.newarch.screen.debug.mvisample

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import unnamed.ContactsIntent
import unnamed.Outcome

/**
 * The debug menu's sample of a screen written as state, events and effects: a tap loads for a
 * moment, then the screen shows a toast.
 */
class SampleMviViewModel : ViewModel() {

    private val mutableState = MutableStateFlow(SampleMviState())
    val state: StateFlow<SampleMviState> = mutableState

    private val mutableEffects = MutableSharedFlow<List<ContactsIntent>>(extraBufferCapacity = 1)
    val effects: SharedFlow<List<ContactsIntent>> = mutableEffects

    fun onUiEvent(event: SampleMviUiEvent) {
        when (event) {
            SampleMviUiEvent.OnButtonClicked -> load()
        }
    }

    private fun load() {
        // A tap while loading starts nothing more.
        if (mutableState.value.isLoading) return
        mutableState.value = mutableState.value.copy(isLoading = true)
        viewModelScope.launch {
            delay(LOADING_MILLIS)
            mutableState.value = mutableState.value.copy(isLoading = false)
            mutableEffects.emit(listOf(SampleMviEffect.ShowToastEffect("Loaded"), Outcome.Success))
        }
    }

    private companion object {
        const val LOADING_MILLIS = 1_000L
    }
}
