package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import org.nordatra.appusage.parent.impl.R

/**
 * Запрет покупок: стартовый онбординг. Tells what the purchase restriction does; the button confirms.
 */
@Composable
fun PurchaseRestrictionOnboardingStartNewConceptScreen(onOkay: () -> Unit) {
    AntiRemovalScreenLayout(
        title = stringResource(R.string.purchase_restriction_onboarding_title),
        body = {
            Text(
                text = stringResource(R.string.purchase_restriction_onboarding_text),
                style = MaterialTheme.typography.bodyLarge
            )
        },
        buttons = {
            Button(onClick = onOkay, modifier = Modifier.fillMaxWidth()) {
                Text(text = stringResource(R.string.purchase_restriction_onboarding_button))
            }
        }
    )
}
