/*
 * Shows a centred block under a purchase button. When enabled, it shows a small shield icon and a
 * label in one row. A description is always shown below. The icon and label share one
 * theme-dependent colour, and the description uses a second colour picked per theme.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.nordatra.paywalls.common.R as RString
import org.nordatra.styles.parent.R as RDrawable
import org.nordatra.tenetds.R as RColor

@Composable
fun BuyingButtonUnderViewTextView(
    enabled: Boolean,
    modifier: Modifier = Modifier,
    themeVariant: Theme2 = Theme2.LIGHT
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Each of the three theme variants maps to its own colour resource. This one colour tints
        // both the icon and the label so they always match.
        val iTextColor = colorResource(
            id = when (themeVariant) {
                Theme2.LIGHT -> RColor.color.unique_bg_btn_prime
                Theme2.DARK -> RColor.color.deep_001
                Theme2.NEUTRAL -> RColor.color.deep_400
            }
        )
        // One size serves as both the icon's width and height.
        val infoSize = 12.dp
        // Comparing with true is the same as testing enabled directly. When it is false the whole
        // icon row is skipped and only the description remains.
        if (true == enabled) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    painter = painterResource(id = RDrawable.drawable.ic_shield_protect),
                    contentDescription = null,
                    tint = iTextColor,
                    modifier = Modifier.size(infoSize)
                )
                Text(
                    text = stringResource(id = RString.string.paywall_trial_before_personalization_google),
                    style = AppTheme.fonts.labelStyle.copy(color = iTextColor),
                    modifier = Modifier.padding(start = 4.dp)
                )
            }
        }
        // NEUTRAL uses deep_400 here as well as for the label, so in that theme the label and
        // description share one colour.
        val descriptionTextColor = colorResource(
            id = when (themeVariant) {
                Theme2.LIGHT -> RColor.color.deep_200
                Theme2.DARK -> RColor.color.unique_white_transparent_60
                Theme2.NEUTRAL -> RColor.color.deep_400
            }
        )
        Text(
            text = stringResource(id = RString.string.paywall_trial_before_personalization_description),
            style = AppTheme.fonts.descriptionStyle.copy(color = descriptionTextColor),
            textAlign = TextAlign.Center,
            modifier = Modifier.padding(top = 4.dp, bottom = 4.dp)
        )
    }
}
