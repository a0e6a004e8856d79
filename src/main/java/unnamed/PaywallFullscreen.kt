package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A full-screen paywall's frame (written from its calls: not in the first commit): [overlay] fills
 * the screen, or a card centred in a wide window ([isWide]), where [content] (its close) stands at
 * the top end. Once [dismissible] is dismissed, the paywall closes by itself ([CloseReason.Auto])
 * through [onDismiss], which hands on the result its view model stored.
 */
@Composable
fun PaywallFullscreen(
    isWide: Boolean,
    dismissible: DismissibleState,
    onDismiss: (PaywallEvent2) -> Unit,
    content: @Composable BoxScope.() -> Unit,
    overlay: @Composable () -> Unit,
) {
    if (dismissible.dismissState.value) {
        LaunchedEffect(Unit) { onDismiss(PaywallEvent2.CloseReasonEvent(CloseReason.Auto)) }
    }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Box(if (isWide) Modifier.widthIn(max = 480.dp) else Modifier.fillMaxSize()) { overlay() }
        if (isWide) Box(Modifier.align(Alignment.TopEnd), content = content)
    }
}

/** A full-screen paywall's room for the status bar, unless it stands as a card ([isBlocked]). */
fun Modifier.topInsetPadding(isBlocked: Boolean): Modifier = if (isBlocked) this else statusBarsPadding()

/** A full-screen paywall's room for the navigation bar, unless it stands as a card ([isBlocked]). */
fun Modifier.bottomInsetPadding(isBlocked: Boolean): Modifier = if (isBlocked) this else navigationBarsPadding()
