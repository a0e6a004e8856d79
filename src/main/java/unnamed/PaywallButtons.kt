package unnamed

import androidx.annotation.ColorRes
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import org.nordatra.tenetds.R
import androidx.compose.material3.Button

/** A paywall button's text and height. */
class PrimaryButtonModel(val text: String, val buttonStyle: ButtonSize)

/** A paywall's second (outlined) button's text and height. */
class SecondaryButtonModel(val text: String, val buttonStyle: ButtonSize)

/** The fill of a paywall's main button. */
enum class ButtonColor(@ColorRes val colorRes: Int) {
    YELLOW(R.color.legacy_yellow_base),
    RED(R.color.legacy_red_base),
}

/**
 * A paywall's main button, filled in [variant]. [screenType] and [payload] name the paywall and
 * the offer the button stands for.
 */
@Composable
internal fun PrimaryButton(
    modifier: Modifier = Modifier,
    model: PrimaryButtonModel,
    screenType: SubscriptionOfferType,
    variant: ButtonColor,
    payload: String,
    onClick: () -> Unit,
) {
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().height(model.buttonStyle.heightDp.dp),
        colors = ButtonDefaults.buttonColors(containerColor = colorResource(variant.colorRes)),
    ) { Text(model.text) }
}

/** A paywall's second button, outlined. */
@Composable
internal fun SecondaryButton(
    modifier: Modifier = Modifier,
    model: SecondaryButtonModel,
    screenType: SubscriptionOfferType,
    onClick: () -> Unit,
) {
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().height(model.buttonStyle.heightDp.dp),
    ) { Text(model.text) }
}
