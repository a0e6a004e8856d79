/*
 * Text button labelled with the precise-location dialog string resource; a tap calls onRequestTap
 * directly.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.nordatra.support.protectionlevel.R

@Composable
internal fun PreciseLocationButton(onRequestTap: () -> Unit) {
    TextActionButton(
        stringResource(
            R.string.protection_level_precise_location_dialog_button
        ),
        onClick = onRequestTap
    )
}
