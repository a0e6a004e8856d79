package ru.evtatia.sdk.auth.api.login

/** A sign-in process as the server answers it: its id and the step that comes next. */
data class LoginProcess(val id: String, val nextStep: String)
