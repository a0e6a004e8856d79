package ru.evtatia.sdk.auth

import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider

/** A social sign-in's outcome as the sign-in screens take it. */
object OauthResult {

    /** The sign-in found no account: the social account of [provider] is bound to the one the process ends in. */
    data class OauthLinkStatus(val provider: OauthServiceProvider)
}
