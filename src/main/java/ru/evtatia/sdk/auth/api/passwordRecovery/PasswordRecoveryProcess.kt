package ru.evtatia.sdk.auth.api.passwordRecovery

/** A password recovery process as the server answers it: its id and the step that comes next. */
data class PasswordRecoveryProcess(val id: String, val nextStep: String)
