/*
 * Builds the confirmation-help view model by handing a feature name and two lambdas to e: the
 * first seeds ConfirmationHelp.State.Content with a bootstrap, and the second creates the business
 * logic.
 */
package ru.evtatia.sdk.auth.confirmationHelp.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.confirmationHelp.ConfirmationHelp
import ru.evtatia.sdk.march.b.e
import ru.evtatia.sdk.march.i

internal class ConfirmationHelpViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        e(
            FEATURE_NAME,
            { i.c.a(ConfirmationHelp.State.Content, ConfirmationHelpBootstrap(this)) },
            { ConfirmationHelpBusinessLogic(b(), a(), c()) }
        ) as T

    companion object {
        private const val FEATURE_NAME = "ConfirmationHelp"
    }
}
