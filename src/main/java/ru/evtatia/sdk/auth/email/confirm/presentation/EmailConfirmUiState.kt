package ru.evtatia.sdk.auth.email.confirm.presentation

import org.threeten.bp.OffsetDateTime
import ru.evtatia.sdk.auth.email.confirm.EmailConfirm
import ru.evtatia.sdk.auth.utils.ResourceMapper

/** What the confirmation screen shows. */
sealed class EmailConfirmUiState {

    /** The screen is starting. */
    object Init : EmailConfirmUiState()

    /** The typed code (complete or not), the e-mail it went to, and from when a new one may be asked for. */
    data class Content(
        val code: String,
        val isComplete: Boolean,
        val isProgress: Boolean,
        val offersChecked: Boolean,
        val email: String,
        val nextAvailableAt: OffsetDateTime,
    ) : EmailConfirmUiState()
}

/** The state as the screen shows it ([resourceMapper] is the controller's; the screen's texts are its own). */
@Suppress("UNUSED_PARAMETER")
internal fun mapToUiState(
    state: EmailConfirm.State,
    resourceMapper: ResourceMapper,
    email: String,
    nextAvailableAt: OffsetDateTime,
): EmailConfirmUiState =
    if (state is EmailConfirm.State.Invalid && state.isLoading) {
        EmailConfirmUiState.Init
    } else {
        EmailConfirmUiState.Content(
            code = state.code,
            isComplete = state is EmailConfirm.State.Valid,
            isProgress = state is EmailConfirm.State.Progress,
            offersChecked = state.offersChecked,
            email = email,
            nextAvailableAt = nextAvailableAt,
        )
    }
