/*
 * Builds the AcceptTerms view model by calling b.e with three arguments: the feature name, a
 * lambda that pairs the Content state with an InitialContentBlock, and a lambda that creates
 * AcceptTermsBusinessLogic around the injected interactor.
 */
package ru.evtatia.sdk.auth.acceptTerms.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.acceptTerms.AcceptTerms
import ru.evtatia.sdk.march.b
import ru.evtatia.sdk.march.i

internal class AcceptTermsViewModelFactory(
    private val interactor: AcceptTermsInteractor
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The value from b.e is cast to T without a check, whatever modelClass is asked for.
        return b.e(
            FEATURE,
            { i.c.a(AcceptTerms.State.Content, InitialContentBlock(this)) },
            { AcceptTermsBusinessLogic(this.b(), this.a(), this.c(), interactor) }
        ) as T
    }

    companion object {
        private const val FEATURE = "AcceptTerms"
    }
}
