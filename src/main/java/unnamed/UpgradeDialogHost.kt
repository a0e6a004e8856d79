package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * An upgrade paywall's dialog: its content at the bottom of the screen (centred on a wide one).
 * Once [dismissible] is dismissed (the view model's close), the close goes to [onClose] as the
 * screen's own (CloseReason.Auto), which hands on the result the view model stored. Written from
 * its callers.
 */
@Composable
fun UpgradeDialogHost(
    isWide: Boolean,
    isFullHeight: Boolean,
    dismissible: DismissibleState,
    onClose: (PaywallEvent2) -> Unit,
    content: @Composable () -> Unit,
) {
    if (dismissible.dismissState.value) {
        LaunchedEffect(Unit) { onClose(PaywallEvent2.CloseReasonEvent(CloseReason.Auto)) }
    }
    Box(
        modifier = Modifier.fillMaxSize().then(if (isFullHeight) Modifier.fillMaxHeight() else Modifier),
        contentAlignment = if (isWide) Alignment.Center else Alignment.BottomCenter,
    ) {
        content()
    }
}

/** A dialog's content width: the screen's on a phone, at most 480dp on a wide screen. */
fun Modifier.dialogContentSize(isWide: Boolean): Modifier =
    if (isWide) widthIn(max = 480.dp) else fillMaxWidth()

/** A dialog's content clears the navigation bar on a phone, where it stands at the bottom. */
fun Modifier.dialogContentPadding(isWide: Boolean): Modifier =
    if (isWide) this else navigationBarsPadding()

/**
 * An upgrade paywall's footer: the promo label, the plan's button (its price per month and full
 * price) and the month's; its measured height goes to [bottomHeight], which the content above
 * keeps clear.
 */
@Composable
fun PricesFooter(
    modifier: Modifier = Modifier,
    prices: ButtonUiModel,
    bottomHeight: MutableState<Dp>,
    onBuyClick: () -> Unit,
    onCancelClick: () -> Unit,
) {
    val density = LocalDensity.current
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 24.dp)
            .onGloballyPositioned { bottomHeight.value = with(density) { it.size.height.toDp() } },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text = prices.accentPromo)
        Button(onClick = onBuyClick, modifier = Modifier.fillMaxWidth()) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(text = prices.accentPrice.text)
                Text(text = prices.accentPrice.secondaryPrice)
            }
        }
        TextButton(onClick = onCancelClick, modifier = Modifier.fillMaxWidth()) {
            Text(text = prices.monthPrice.text)
        }
    }
}
