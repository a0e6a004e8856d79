package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.nordatra.support.personalisation.R

/** The license page: the features it lists, the policy checkbox with its links, and the button it enables. */
@Composable
fun PersonalisationLicenseScreen(state: PersonalisationLicenseViewState, onEvent: (PersonalisationLicenseEvent) -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        state.features.forEach { Text(it.text, modifier = Modifier.padding(horizontal = 24.dp)) }
        PolicyCheckboxView(
            onRadioButtonClick = { onEvent(PersonalisationLicenseEvent.OnCheckedChange(it)) },
            onTermsClick = { onEvent(PersonalisationLicenseEvent.OnTermsClick) },
            onPrivacyPolicyClick = { onEvent(PersonalisationLicenseEvent.OnPrivacyPolicyClick) },
        )
        Button(
            onClick = { onEvent(PersonalisationLicenseEvent.OnContinueClick) },
            enabled = state.isButtonEnabled,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp),
        ) {
            Text(stringResource(R.string.personalisation_button_continue))
        }
    }
}

/** The policy checkbox's round check: a tap flips it and hands on the new value. */
@Composable
fun RadioButtonView(checked: Boolean, modifier: Modifier = Modifier, onCheckedChange: (Boolean) -> Unit) {
    RadioButton(selected = checked, onClick = { onCheckedChange(!checked) }, modifier = modifier)
}
