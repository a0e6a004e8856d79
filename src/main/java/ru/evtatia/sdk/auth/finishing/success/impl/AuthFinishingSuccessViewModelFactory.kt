package ru.evtatia.sdk.auth.finishing.success.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.finishing.success.AuthFinishingSuccess
import ru.evtatia.sdk.march.b
import ru.evtatia.sdk.march.i

/** Builds the finishing screen's view model; it shows progress until the controller asks what to load. */
internal class AuthFinishingSuccessViewModelFactory(private val interactor: AuthFinishingSuccessInteractor) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        b.e<AuthFinishingSuccess.State, AuthFinishingSuccess.Action, AuthFinishingSuccess.Effect>(
            "AuthFinishingSuccess",
            { i.c.a(AuthFinishingSuccess.State.Progress) { b()(AuthFinishingSuccess.State.Progress) } },
            { AuthFinishingSuccessBusinessLogic(b(), a(), interactor) },
        ) as T
}
