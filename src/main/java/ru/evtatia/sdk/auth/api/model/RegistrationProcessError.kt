package ru.evtatia.sdk.auth.api.model

/** Errors of a sign-in process as such (not of the data sent in it). */
sealed class RegistrationProcessError(type: String) : ErrorData(type) {

    /** The process ran out of time: it has to start again. */
    object ProcessExpired : RegistrationProcessError("ProcessExpired")
}

/** The server refused the password; [title] says which of its rules it breaks. */
class ErrorPasswordRequirementsViolated(val title: String) : ErrorData(TYPE) {
    companion object {
        const val TYPE = "PasswordRequirementsViolated"
    }
}
