package ru.evtatia.sdk.auth.api.enrollment

/** A new account's registration: the process, the e-mail its next step starts with and whether that step goes on the back stack. */
data class RegistrationProcess(val process: EnrollmentProcess, val prefilledEmail: String?, val addToBackStack: Boolean)
