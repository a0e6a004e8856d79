package ru.evtatia.sdk.auth.email.enter.presentation

import ru.evtatia.sdk.auth.email.enter.EmailEnter
import ru.evtatia.sdk.auth.utils.ResourceMapper

/** What the e-mail screen shows: whether the typed e-mail holds, and whether it is being sent. */
sealed class EmailEnterUiState {

    data class Content(val isValid: Boolean, val isProgress: Boolean = false) : EmailEnterUiState()
}

/** The state as the screen shows it ([resourceMapper] is the controller's; the field's texts are the screen's). */
@Suppress("UNUSED_PARAMETER")
internal fun EmailEnter.State.mapToUiState(resourceMapper: ResourceMapper): EmailEnterUiState.Content = when (this) {
    is EmailEnter.State.Content -> EmailEnterUiState.Content(isValid = isValid)
    is EmailEnter.State.Progress -> EmailEnterUiState.Content(isValid = true, isProgress = true)
}
