package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/**
 * A paywall's one buy button over [model]'s accent price (its text), then [content] below it; the
 * block's measured height goes to [heightState], which the list above keeps clear. Written from its caller
 * (UpgradeAfterSuccessScreen): not in the first commit.
 */
@Composable
fun PaywallBuyButton(
    modifier: Modifier = Modifier,
    model: PaywallPricesState,
    heightState: MutableState<Dp>,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    val density = LocalDensity.current
    Column(
        modifier = modifier
            .fillMaxWidth()
            .onGloballyPositioned { heightState.value = with(density) { it.size.height.toDp() } },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Button(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
            Text(text = model.accentPrice.text)
        }
        content()
    }
}
