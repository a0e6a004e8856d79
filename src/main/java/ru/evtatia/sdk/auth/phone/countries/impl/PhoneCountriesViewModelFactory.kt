package ru.evtatia.sdk.auth.phone.countries.impl

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.flow.MutableStateFlow
import ru.evtatia.sdk.auth.api.model.CountryCallingCode

/** The countries' sheet's model: [shown] are those of [countries] whose name or code holds the searched text. */
class PhoneCountriesViewModel(private val countries: List<CountryCallingCode>) : ViewModel() {

    val query = MutableStateFlow("")

    fun shown(query: String): List<CountryCallingCode> = query.trim().removePrefix("+").let { text ->
        countries.filter { it.name.contains(text, ignoreCase = true) || it.code.toString().startsWith(text) }
    }
}

/** Builds the countries' sheet's model over [phoneCountries]. */
class PhoneCountriesViewModelFactory(private val phoneCountries: List<CountryCallingCode>) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = PhoneCountriesViewModel(phoneCountries) as T
}
