package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.nordatra.paywalls.common.R

/**
 * The downgrade paywall's content: the plan's card, its buy button and a close. Once dismissed, the
 * paywall closes through its module's output.
 */
@Composable
fun DowngradePaywallContent(
    moduleOutput: PromoModuleOutput,
    state: DowngradePaywallState,
    dismissible: DismissibleState,
    primaryAction: () -> Unit,
    secondaryAction: () -> Unit,
) {
    if (dismissible.dismissState.value) {
        LaunchedEffect(Unit) { moduleOutput.close() }
    }
    Column(
        modifier = Modifier.fillMaxSize().padding(vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        DowngradePaywallInfoView(state)
        Button(onClick = primaryAction, enabled = state.price.isNotEmpty()) {
            Text(stringResource(R.string.paywall_regular_buy, state.price))
        }
        TextButton(onClick = secondaryAction) {
            Text(stringResource(R.string.paywall_regular_close))
        }
    }
}
