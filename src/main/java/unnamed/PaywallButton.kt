package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.nordatra.paywalls.common.R
import org.nordatra.tenetds.R.color

/** A paywall button's look: greyed, the regular blue, or the premium black. */
enum class PaywallButtonStyle { DISABLED, DEFAULT_BLUE, PREMIUM, DEFAULT_ONLY_BLUE_SHIMMER_WITH_STRIKETHROUGH_DISCOUNT }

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
        PaywallButtonStyle.DEFAULT_ONLY_BLUE_SHIMMER_WITH_STRIKETHROUGH_DISCOUNT -> color.primary_500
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

/** A paywall button's label size. */
enum class ButtonLabelSize { MEDIUM }

/** A paywall button's label: its [text] at [size]. */
class ButtonLabel(val text: String, val size: ButtonLabelSize)

/** What a paywall button shows: its [label], its [style] and, while [isLoading], no click. */
class PaywallButtonConfig(val label: ButtonLabel, val style: PaywallButtonStyle, val isLoading: Boolean)

/**
 * A paywall's main button as the card paywall draws it over its content: it writes its height into
 * [height] (the room its content keeps below), [content] stands under the label.
 */
@Composable
fun PaywallButton(
    modifier: Modifier,
    config: PaywallButtonConfig,
    height: MutableState<Dp>,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    val density = LocalDensity.current
    Column(modifier.onSizeChanged { height.value = with(density) { it.height.toDp() } }) {
        PaywallButton(
            style = if (config.isLoading) PaywallButtonStyle.DISABLED else config.style,
            onClick = { if (!config.isLoading) onClick() },
            text = config.label.text,
        )
        content()
    }
}

/** A paywall main button's label: its text and the button's height. */
class ButtonTitle(val text: String, val size: PriceSize)

/** What a paywall's main button shows: its [title], its look, and whether it waits (greyed, no taps). */
class PaywallButtonModel(val title: ButtonTitle, val style: ButtonVariant2, val isLoading: Boolean)

/**
 * A paywall's main button over [model], as the plan table paywall calls it (written from that call: not in the
 * first commit): the blue button of the form above, greyed while it waits.
 */
@Composable
fun PaywallButton(
    modifier: Modifier,
    model: PaywallButtonModel,
    height: MutableState<Dp>,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) = PaywallButton(
    modifier,
    PaywallButtonConfig(ButtonLabel(model.title.text, ButtonLabelSize.MEDIUM), PaywallButtonStyle.DEFAULT_BLUE, model.isLoading),
    height,
    onClick,
    content,
)
