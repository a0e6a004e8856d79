package ru.evtatia.sdk.auth.password.create.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.password.create.PasswordCreate
import ru.evtatia.sdk.march.b
import ru.evtatia.sdk.march.i

/** Builds the password screen's view model: it starts with an empty form. */
internal class PasswordCreateViewModelFactory(
    private val interactor: PasswordCreateInteractor,
    private val analyticsLogger: PasswordCreateAnalyticsLogger?,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return b.e<PasswordCreate.State, PasswordCreate.Action, PasswordCreate.Effect>(
            FEATURE,
            {
                val content = PasswordCreate.State.Content(PasswordCreate.Form())
                i.c.a(content) { b()(content) }
            },
            { PasswordCreateBusinessLogic(b(), a(), c(), interactor, analyticsLogger) }
        ) as T
    }

    companion object {
        private const val FEATURE = "PasswordCreate"
    }
}
