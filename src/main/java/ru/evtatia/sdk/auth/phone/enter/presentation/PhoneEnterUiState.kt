package ru.evtatia.sdk.auth.phone.enter.presentation

import ru.evtatia.sdk.auth.phone.enter.PhoneEnter

/** What the phone screen shows: nothing before the first state, then the country's code and the field's state. */
sealed class PhoneEnterUiState {
    object PreLoad : PhoneEnterUiState()
    data class Content(val countryCode: String?, val isValid: Boolean, val isProgress: Boolean) : PhoneEnterUiState()
}

internal fun mapToUiState(state: PhoneEnter.State): PhoneEnterUiState = PhoneEnterUiState.Content(
    countryCode = state.country?.let { "+${it.code}" },
    isValid = (state as? PhoneEnter.State.Content)?.isValid ?: true,
    isProgress = state is PhoneEnter.State.Progress,
)
