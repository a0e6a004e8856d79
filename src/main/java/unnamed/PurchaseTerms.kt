package unnamed

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import org.nordatra.paywalls.common.R
import org.nordatra.tenetds.R as TenetR

/**
 * The store's terms under a paywall's purchase buttons (written from its call: not in the first commit): the
 * Google Play note where the state asks for it ([isGoogleDescription]), else nothing.
 */
@Composable
fun PurchaseTerms(isGoogleDescription: Boolean, modifier: Modifier) {
    if (isGoogleDescription) {
        Text(
            text = stringResource(R.string.paywall_trial_before_personalization_google),
            modifier = modifier,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.caption.copy(color = colorResource(TenetR.color.deep_400)),
        )
    }
}
