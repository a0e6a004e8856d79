package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import org.nordatra.tenetds.R

/**
 * A Compose paywall's frame (written from the screens' calls: not in the first commit): the content
 * at the bottom, or centred in a wide window ([modeWide]), the full height when [expanded]. Once
 * [dismissible] is dismissed, the paywall closes by itself ([CloseReason.Auto]) through
 * [onCloseEvent], which hands on the result its view model stored.
 */
@Composable
fun PaywallSheet(
    modeWide: Boolean,
    expanded: Boolean,
    dismissible: DismissibleState,
    onCloseEvent: (PaywallEvent2) -> Unit,
    content: @Composable () -> Unit,
) {
    if (dismissible.dismissState.value) {
        LaunchedEffect(Unit) { onCloseEvent(PaywallEvent2.CloseReasonEvent(CloseReason.Auto)) }
    }
    Box(Modifier.fillMaxSize(), contentAlignment = if (modeWide) Alignment.Center else Alignment.BottomCenter) {
        Box(
            Modifier
                .then(if (modeWide) Modifier.widthIn(max = 480.dp) else Modifier.fillMaxWidth())
                .then(if (expanded) Modifier.fillMaxHeight() else Modifier)
                .background(colorResource(R.color.unique_bg_main))
        ) { content() }
    }
}

/** A paywall's content width in its sheet: a card's in a wide window ([isWide]), else the full width. */
fun Modifier.responsiveSize(isWide: Boolean): Modifier = if (isWide) widthIn(max = 480.dp) else fillMaxWidth()

/** A paywall's content padding in its sheet: below the content in a wide window ([isWide]). */
fun Modifier.responsivePadding(isWide: Boolean): Modifier = if (isWide) padding(bottom = 24.dp) else this
