/*
 * Draws the top of a paywall inside a Column: a close button, an illustration block and a centered
 * subtitle. The close tap is forwarded to eventHandler as ClickEvent.OnCloseClick. The
 * illustration comes from a classic Android view hosted through AndroidView, configured once when
 * it is created.
 */
package unnamed

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import org.nordatra.strings.R
import org.nordatra.tenetds.classic.GraphicBlock

@Composable
internal fun ColumnScope.MtsJrPaywallTitleView(eventHandler: (ClickEvent) -> Unit) {
    val context = LocalContext.current
    // Keying remember on eventHandler keeps the same click lambda across recompositions. A new
    // lambda is built only when the handler changes.
    val onClose = remember(eventHandler) { { eventHandler(ClickEvent.OnCloseClick) } }
    IconButton(
        onClick = onClose,
        modifier = Modifier
            .padding(top = 8.dp, end = 16.dp)
            .align(Alignment.CenterHorizontally)
    ) {
        Icon(imageVector = Icons.Default.Close, contentDescription = null)
    }
    // The factory runs only when the view is first created. Because there is no update block, the
    // background and illustration are not reapplied on recomposition.
    AndroidView(
        factory = {
            GraphicBlock(context).apply {
                setBackgroundType(BackgroundType.BG_MAP_YELLOW)
                setIllustrationType(IllustrationType.CR_STARLOVER)
            }
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(180.dp),
    )
    // Only the color is replaced. Font, size and weight stay those of the theme's titleMedium.
    val titleCustomStyle = MaterialTheme.typography.titleMedium.copy(
        color = colorResource(id = org.nordatra.tenetds.R.color.deep_999)
    )
    // A horizontal padding of 32.dp on each side narrows the centered text within the full width.
    Text(
        text = stringResource(id = R.string.mts_junior_subtitle_premium_function_available_first_day_paywall),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp, vertical = 20.dp),
        textAlign = TextAlign.Center,
        style = titleCustomStyle
    )
}
