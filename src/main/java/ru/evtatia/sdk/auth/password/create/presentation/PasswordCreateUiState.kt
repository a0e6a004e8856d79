package ru.evtatia.sdk.auth.password.create.presentation

/** What the password screen shows: the typed passwords and which of their rules hold. */
sealed class PasswordCreateUiState {

    data class Content(
        val isProgress: Boolean,
        val firstPassword: String = "",
        val secondPassword: String = "",
        val isValidFirstPassword: Boolean = true,
        val isValidSecondPassword: Boolean = true,
        val isValidLength: Boolean = false,
        val isValidLetters: Boolean = false,
        val isValidNumbersContains: Boolean = false,
    ) : PasswordCreateUiState()
}
