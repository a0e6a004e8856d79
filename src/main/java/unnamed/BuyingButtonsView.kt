package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/**
 * A paywall's two buying buttons over [buttonUiModel]: the month's (where it has a text) and the accent plan's
 * (its text and prices), then [content] below them; the block's measured height goes to [buttonsHeight], which
 * the list above keeps clear. Written from its caller (UpgradeFullScreen): not in the first commit.
 */
@Composable
fun BuyingButtonsView(
    modifier: Modifier = Modifier,
    buttonUiModel: PaywallPricesState,
    buttonsHeight: MutableState<Dp>,
    onMonthClick: () -> Unit,
    onYearClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    val density = LocalDensity.current
    Column(
        modifier = modifier
            .fillMaxWidth()
            .onGloballyPositioned { buttonsHeight.value = with(density) { it.size.height.toDp() } },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val month = buttonUiModel.monthPrice
        if (buttonUiModel.isMonthButtonVisible && month.text.isNotEmpty()) {
            OutlinedButton(onClick = onMonthClick, modifier = Modifier.fillMaxWidth()) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(text = month.text)
                    if (month.primaryPrice.isNotEmpty()) Text(text = month.primaryPrice)
                }
            }
        }
        val accent = buttonUiModel.accentPrice
        Button(onClick = onYearClick, modifier = Modifier.fillMaxWidth()) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(text = accent.text)
                if (accent.primaryPrice.isNotEmpty()) Text(text = accent.primaryPrice)
                if (accent.secondaryPrice.isNotEmpty()) Text(text = accent.secondaryPrice)
            }
        }
        content()
    }
}
