package ru.evtatia.sdk.auth.utils

import android.content.Context
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.account.socialAccount.model.OauthServiceProvider
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.model.TechnicalFailure

/** The texts the sign-in screens show for failures and processes. */
class ResourceMapper(private val context: Context) {

    fun map(failure: Failure): String = when (failure) {
        is TechnicalFailure -> context.getString(R.string.auth_failure_technical)
        else -> context.getString(R.string.auth_default_error)
    }

    /** The process's name in a sentence. */
    fun map(processType: ProcessType): String = context.getString(
        when (processType) {
            ProcessType.ENROLLMENT -> R.string.auth_process_enrollment
            ProcessType.LOGIN -> R.string.auth_process_login
            ProcessType.PASSWORD_RECOVERY -> R.string.auth_process_password_recovery
            ProcessType.CHANGE_PASSWORD -> R.string.auth_process_change_password
            ProcessType.CHANGE_PHONE -> R.string.auth_process_change_phone
            ProcessType.CHANGE_EMAIL -> R.string.auth_process_change_email
        }
    )

    /** The social account service's name. */
    fun mapServiceProviderToStringName(provider: OauthServiceProvider): String = context.getString(
        when (provider) {
            OauthServiceProvider.SBER -> R.string.auth_social_account_sber
            OauthServiceProvider.VK -> R.string.auth_social_account_vk
            OauthServiceProvider.ESIA -> R.string.auth_social_account_esia
        }
    )
}
