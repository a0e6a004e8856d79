package ru.evtatia.sdk.auth.api.account.model

import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider

/** An account of the SDK's server as its profile shows it. */
data class Account(
    val uid: String,
    val displayName: AccountField,
    val phone: AccountField,
    val email: AccountField,
    val marketingAccepted: Boolean,
    /** The social accounts bound to it. */
    val socialAccounts: Set<OauthServiceProvider>,
)

/** One of the account's data: [title] is what is set (empty when nothing is). */
data class AccountField(val title: String)

/** A change of the account's e-mail, phone or password: the process the host goes on with. */
data class ChangeProcess(val id: String, val processType: ru.evtatia.sdk.auth.api.ProcessType, val nextStep: String)
