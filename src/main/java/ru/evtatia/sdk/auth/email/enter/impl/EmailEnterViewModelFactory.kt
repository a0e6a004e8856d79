package ru.evtatia.sdk.auth.email.enter.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.email.enter.EmailEnter
import ru.evtatia.sdk.march.b
import ru.evtatia.sdk.march.i

/** Builds the e-mail screen's view model: it starts with [email] (a registration's prefilled one) or an empty field. */
internal class EmailEnterViewModelFactory(
    private val interactor: EmailEnterInteractor,
    private val analyticsLogger: EmailEnterAnalyticsLogger?,
    private val email: String? = null,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return b.e<EmailEnter.State, EmailEnter.Action, EmailEnter.Effect>(
            FEATURE,
            {
                val content = EmailEnter.State.Content(email.orEmpty())
                i.c.a(content) { b()(content) }
            },
            { EmailEnterBusinessLogic(b(), a(), c(), interactor, analyticsLogger) }
        ) as T
    }

    companion object {
        private const val FEATURE = "EmailEnter"
    }
}
