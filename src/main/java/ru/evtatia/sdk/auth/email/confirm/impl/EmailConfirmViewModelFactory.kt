/*
 * Builds the email-confirm view model by handing a feature name and two lambdas to e: the first
 * starts from EmailConfirm.State.Invalid with isLoading set, and the second builds the business
 * logic with the injected interactor and analytics logger.
 */
package ru.evtatia.sdk.auth.email.confirm.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.email.confirm.EmailConfirm
import ru.evtatia.sdk.march.b.e
import ru.evtatia.sdk.march.i

internal class EmailConfirmViewModelFactory(
    private val interactor: BaseEmailConfirmInteractor,
    private val analyticsLogger: EmailConfirmAnalyticsLogger?
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        e(
            FEATURE_EMAIL_CONFIRM,
            { i.c.a(EmailConfirm.State.Invalid(isLoading = true), EmailConfirmBootstrap(this)) },
            { EmailConfirmBusinessLogic(b(), a(), c(), interactor, analyticsLogger) }
        ) as T

    companion object {
        private const val FEATURE_EMAIL_CONFIRM = "EmailConfirm"
    }
}
