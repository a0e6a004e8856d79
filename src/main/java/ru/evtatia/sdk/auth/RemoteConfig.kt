package ru.evtatia.sdk.auth

/** Texts the SDK takes from its servers: the user agreement's title, one without and one with an e-mail. */
data class RemoteConfig(
    val userAgreementTitle: String,
    val userWithEmailAgreementTitle: String,
)
