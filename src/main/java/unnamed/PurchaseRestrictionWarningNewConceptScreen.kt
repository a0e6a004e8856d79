package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import org.nordatra.appusage.parent.impl.R

/**
 * Запрет покупок: предупреждение. Without a subscription the restriction does not work; each
 * button reports the [SingleSKUPeriod] the parent picks.
 */
@Composable
fun PurchaseRestrictionWarningNewConceptScreen(onResult: (SingleSKUPeriod) -> Unit) {
    AntiRemovalScreenLayout(
        title = stringResource(R.string.purchase_restriction_warning_title),
        body = {
            Text(
                text = stringResource(R.string.purchase_restriction_warning_text),
                style = MaterialTheme.typography.bodyLarge
            )
        },
        buttons = {
            Button(
                onClick = { onResult(SingleSKUPeriod.YEAR) },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(text = stringResource(R.string.purchase_restriction_warning_year))
            }
            OutlinedButton(
                onClick = { onResult(SingleSKUPeriod.MONTH) },
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(text = stringResource(R.string.purchase_restriction_warning_month))
            }
        }
    )
}
