package ru.evtatia.sdk.auth.password.create.presentation

import ru.evtatia.sdk.auth.password.create.PasswordCreate

/** The state as the screen shows it: the form, locked while the password is sent. */
internal fun PasswordCreate.State.mapToUiState(): PasswordCreateUiState.Content = PasswordCreateUiState.Content(
    isProgress = this is PasswordCreate.State.Progress,
    firstPassword = form.firstPassword,
    secondPassword = form.secondPassword,
    isValidFirstPassword = form.isValidFirstPassword,
    isValidSecondPassword = form.isValidSecondPassword,
    isValidLength = form.isValidLength,
    isValidLetters = form.isValidLetters,
    isValidNumbersContains = form.isValidNumbers,
)
