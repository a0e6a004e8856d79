package ru.evtatia.sdk.two_fa.phoneCall.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.march.RuntimeViewModel
import ru.evtatia.sdk.march.i
import ru.evtatia.sdk.two_fa.phoneCall.PhoneCall

/** Builds the phone-call check's view model: it places the call for [processId] as it starts. */
internal class PhoneCallViewModelFactory(
    private val processId: String,
    private val interactor: PhoneCallInteractor,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return RuntimeViewModel<PhoneCall.State, PhoneCall.Action, PhoneCall.Effect>(
            FEATURE,
            {
                // The waiting state is shown while the call is placed.
                val init = PhoneCall.State.Init(processId)
                i.a(init, { { b()(init) } }, { { interactor.startAuthSession(processId) } })
            },
            { PhoneCallBusinessLogic(b(), a(), c(), interactor) },
        ) as T
    }

    companion object {
        private const val FEATURE = "PhoneCall"
    }
}
