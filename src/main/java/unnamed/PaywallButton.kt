package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.nordatra.paywalls.common.R
import org.nordatra.tenetds.R.color

/** A paywall button's look: greyed, the regular blue, or the premium black. */
enum class PaywallButtonStyle { DISABLED, DEFAULT_BLUE, PREMIUM }

/**
 * A paywall's main button (written from its calls: not in the first commit): the style gives only
 * its colours, it sends [onClick] in each; its label is the statistics screens' continue unless given.
 */
@Composable
fun PaywallButton(
    style: PaywallButtonStyle,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    text: String = stringResource(R.string.paywalls_statistics_continue),
) {
    val background = when (style) {
        PaywallButtonStyle.DISABLED -> color.deep_010
        PaywallButtonStyle.DEFAULT_BLUE -> color.primary_500
        PaywallButtonStyle.PREMIUM -> color.deep_999
    }
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().padding(16.dp),
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = colorResource(background),
            contentColor = colorResource(if (style == PaywallButtonStyle.DISABLED) color.deep_999 else color.unique_white_transparent_0),
        ),
    ) { Text(text) }
}

/** A paywall main button's label: its text and the button's height. */
class ButtonTitle(val text: String, val size: PriceSize)

/** What a paywall's main button shows: its [title], its look, and whether it waits (greyed, no taps). */
class PaywallButtonModel(val title: ButtonTitle, val style: ButtonVariant2, val isLoading: Boolean)

/**
 * A paywall's main button over [model] (written from the plan table paywall's call: not in the first commit):
 * the blue button, greyed while it waits; its measured height goes to [height] (the room the content keeps under
 * it); [content] is drawn over it.
 */
@Composable
fun PaywallButton(
    modifier: Modifier,
    model: PaywallButtonModel,
    height: androidx.compose.runtime.MutableState<androidx.compose.ui.unit.Dp>,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    val density = androidx.compose.ui.platform.LocalDensity.current
    androidx.compose.foundation.layout.Box(modifier.onGloballyPositioned { height.value = with(density) { it.size.height.toDp() } }) {
        PaywallButton(
            style = if (model.isLoading) PaywallButtonStyle.DISABLED else PaywallButtonStyle.DEFAULT_BLUE,
            onClick = { if (!model.isLoading) onClick() },
            text = model.title.text,
        )
        content()
    }
}
