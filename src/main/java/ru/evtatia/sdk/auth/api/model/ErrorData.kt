package ru.evtatia.sdk.auth.api.model

/** An error that an answer of the SDK's servers names (its "error" object). */
abstract class ErrorData(val type: String)

/** The server is still working on the request: ask again after [retryAfter] milliseconds. */
class ErrorProcessingRequest(val retryAfter: Int?) : ErrorData(TYPE) {
    companion object {
        const val TYPE = "ProcessingRequest"
    }
}

/** Any other error the server names. */
class ErrorOther(type: String) : ErrorData(type)

/** The failure an error answer stands for. */
fun ErrorData.toFailure(): Failure = TechnicalFailure(type)

/** A new confirmation code may be asked for only from [availableFrom]. */
class ErrorConfirmationNotAvailableYet(val availableFrom: org.threeten.bp.OffsetDateTime) : ErrorData(TYPE) {
    companion object {
        const val TYPE = "ConfirmationNotAvailableYet"
    }
}

/** The server cannot do it for this account: the user is to write to its technical support. */
class ErrorContactTechnicalSupport : ErrorData(TYPE) {
    companion object {
        const val TYPE = "ContactTechnicalSupport"
    }
}

/** A social sign-in with [provider] that no account is connected to. */
class ErrorOauthAccountNotConnected(val provider: ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider) : ErrorData(TYPE) {
    companion object {
        const val TYPE = "OauthAccountNotConnected"
    }
}

/** No account has the login (phone or e-mail) that was sent. */
class ErrorAccountNotFound : ErrorData(TYPE) {
    companion object {
        const val TYPE = "AccountNotFound"
    }
}
