package ru.evtatia.sdk.auth.passport.impl

import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.passport.PassportProfile
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.i
import unnamed.BaseViewModel as ViewModel

internal class PassportProfileViewModelFactory(private val interactor: PassportProfileInteractor) : ViewModelProvider.Factory {

    /** modelClass is not read: every request gets this feature's view model, cast unchecked to T. */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = RuntimeViewModel<PassportProfile.State, PassportProfile.Action, PassportProfile.Effect>(
        FEATURE_PASSPORT_PROFILE,
        // The screen starts without the account: it waits for the token to load it with.
        {
            val logic = PassportProfileBusinessLogic(b(), a(), c(), interactor)
            i.a<PassportProfile.State.Init, PassportProfile.Action>(PassportProfile.State.Init, { { ShowInitStateFlow(logic, this)() } })
        },
        { PassportProfileBusinessLogic(b(), a(), c(), interactor) },
    ) as T

    companion object {
        private const val FEATURE_PASSPORT_PROFILE = "PassportProfile"
    }
}
