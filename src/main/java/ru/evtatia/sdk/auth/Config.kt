package ru.evtatia.sdk.auth

import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider

/**
 * The sign-in SDK's settings: how the user signs in ([processType]), the signed-in account's
 * [accessToken], the social accounts the profile offers to bind, the texts from the servers and whether a login
 * that finds no account goes on as a registration ([enableAutoEnrollment]).
 */
class Config(
    val processType: ProcessType = ProcessType.PHONE,
    val accessToken: String? = null,
    val availableSocialAccounts: List<OauthServiceProvider> = emptyList(),
    val remoteConfig: RemoteConfig? = null,
    val enableAutoEnrollment: Boolean = false,
) {

    /** The product the SDK signs in for; WEBBANKIR's password screen offers a generated password and no offers box. */
    enum class ProductType {
        EVTATIA,
        WEBBANKIR,
    }

    /** What the user signs in with. */
    enum class ProcessType {
        PHONE,
        EMAIL,
    }
}
