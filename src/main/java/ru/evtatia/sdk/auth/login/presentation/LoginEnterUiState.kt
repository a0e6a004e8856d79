package ru.evtatia.sdk.auth.login.presentation

import ru.evtatia.sdk.auth.login.LoginEnter

/** What the login screen shows: whether the login is being sent. */
sealed class LoginEnterUiState {
    data class Content(val loading: Boolean) : LoginEnterUiState()
}

internal fun LoginEnter.State.mapToUiState(): LoginEnterUiState.Content = LoginEnterUiState.Content(loading = this is LoginEnter.State.Progress)
