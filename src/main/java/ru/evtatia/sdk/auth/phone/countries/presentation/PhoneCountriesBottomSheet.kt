package ru.evtatia.sdk.auth.phone.countries.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.model.CountryCallingCode
import ru.evtatia.sdk.auth.phone.countries.impl.PhoneCountriesViewModel
import ru.evtatia.sdk.auth.phone.countries.impl.PhoneCountriesViewModelFactory
import ru.evtatia.sdk.guiCompose.theme.u

/** The countries of [phoneCountries] to choose the phone's code from, searched by name or code; [selectedCountry] is marked. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PhoneCountriesBottomSheet(
    viewModel: PhoneCountriesViewModelFactory,
    phoneCountries: List<CountryCallingCode>,
    selectedCountry: CountryCallingCode,
    selectCountry: (CountryCallingCode) -> Unit,
    sheetState: SheetState,
    onClose: () -> Unit,
) {
    val model = remember(phoneCountries) { viewModel.create(PhoneCountriesViewModel::class.java) }
    val query = model.query.collectAsState().value
    ModalBottomSheet(onDismissRequest = onClose, sheetState = sheetState) {
        Column(Modifier.fillMaxWidth().padding(u.a.b().I())) {
            Text(stringResource(R.string.auth_phone_countries_title))
            OutlinedTextField(value = query, onValueChange = { model.query.value = it }, singleLine = true, modifier = Modifier.fillMaxWidth())
            model.shown(query).forEach { country ->
                Text(
                    "${country.name} +${country.code}",
                    Modifier.fillMaxWidth().clickable { selectCountry(country) }.padding(vertical = u.a.b().I()),
                    fontWeight = if (country == selectedCountry) FontWeight.Bold else null,
                )
            }
        }
    }
}
