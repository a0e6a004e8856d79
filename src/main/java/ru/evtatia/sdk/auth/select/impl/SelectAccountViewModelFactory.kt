/*
 * Builds the select-account view model. create returns a RuntimeViewModel named by the feature
 * constant and gives it two lambdas: one sets up the initial Content state, and the other builds
 * SelectAccountBusinessLogic from the stored interactor and analytics logger.
 */
package ru.evtatia.sdk.auth.select.impl

import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.select.SelectAccount
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.i
import unnamed.BaseViewModel as ViewModel

internal class SelectAccountViewModelFactory(
    private val interactor: SelectAccountInteractor,
    private val analyticsLogger: SelectAccountAnalyticsLogger?,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return RuntimeViewModel(
            FEATURE_SELECT_ACCOUNT,
            // Initial content state together with its startup command
            { i.c.a(SelectAccount.State.Content, ContentStateProvider(this)) },
            {
                // The analytics logger may be null and is passed on unchanged.
                SelectAccountBusinessLogic(
                    b(), a(), c(),
                    interactor, analyticsLogger
                )
            }
        ) as T
    }

    companion object {
        /**
         * Feature name passed as the first argument of every RuntimeViewModel this factory
         * creates.
         */
        private const val FEATURE_SELECT_ACCOUNT = "SelectAccount"
    }
}
