package ru.evtatia.sdk.auth.api.account.socialAccount.model

/** What a provider's sign-in is asked with: the server's [getState] comes back with the code. */
sealed class OauthCodeParameters(private val state: String) {
    fun getState(): String = state
}

/** ESIA's sign-in page ([authUrl]) with the client and scope the server named. */
class EsiaOauthCodeParameters(val authUrl: String, val clientId: String, val scope: String, state: String) : OauthCodeParameters(state)

/** Sber ID's sign-in with the client, scope and nonce the server named. */
class SberOauthCodeParameters(val clientId: String, val scope: String, val nonce: String, state: String) : OauthCodeParameters(state)

/** VK ID's sign-in (the app's VK client is in its config). */
class VkOauthCodeParameters(state: String) : OauthCodeParameters(state)
