package ru.evtatia.sdk.auth.phone.enter.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ru.evtatia.sdk.auth.api.model.CountryCallingCode
import ru.evtatia.sdk.auth.phone.enter.PhoneEnter
import ru.evtatia.sdk.march.b
import ru.evtatia.sdk.march.i

/** Builds the phone screen's view model: it starts with [country] (the first the host offers; null for none). */
internal class PhoneEnterViewModelFactory(
    private val interactor: PhoneEnterInteractor,
    private val country: CountryCallingCode?,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        b.e<PhoneEnter.State, PhoneEnter.Action, PhoneEnter.Effect>(
            "PhoneEnter",
            { PhoneEnter.State.Content(country).let { content -> i.c.a(content) { b()(content) } } },
            { PhoneEnterBusinessLogic(b(), a(), interactor) },
        ) as T
}
