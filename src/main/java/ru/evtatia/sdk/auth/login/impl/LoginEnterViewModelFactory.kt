package ru.evtatia.sdk.auth.login.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.login.LoginEnter
import ru.evtatia.sdk.march.b
import ru.evtatia.sdk.march.i

/** Builds the login screen's view model: it starts with an empty login. */
internal class LoginEnterViewModelFactory(private val interactor: LoginEnterInteractor) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        b.e<LoginEnter.State, LoginEnter.Action, LoginEnter.Effect>(
            "LoginEnter",
            { LoginEnter.State.Content().let { content -> i.c.a(content) { b()(content) } } },
            { LoginEnterBusinessLogic(b(), a(), interactor) },
        ) as T
}
