package ru.evtatia.sdk.auth.oauth.notFound.presentation

import ru.evtatia.sdk.auth.oauth.notFound.OauthNotFound

/** What the screen shows: the two choices, the one sent showing its progress. */
internal sealed class OauthNotFoundUiState {
    data class Content(val isRegistrationLoading: Boolean, val isLoginLoading: Boolean) : OauthNotFoundUiState()
}

internal fun OauthNotFound.State.mapToUiState(): OauthNotFoundUiState = OauthNotFoundUiState.Content(
    isRegistrationLoading = this == OauthNotFound.State.RegistrationProgress,
    isLoginLoading = this == OauthNotFound.State.LoginProgress,
)
