package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A full-height paywall (written from the screens' calls: not in the first commit): its content in
 * the paywalls' [PaywallSheet], a card in a wide window ([isWide]), where [closeButton] stands at its
 * top end (a narrow screen's content holds its own close).
 */
@Composable
fun PaywallFullscreen(
    isWide: Boolean,
    dismissible: DismissibleState,
    onEvent: (PaywallEvent2) -> Unit,
    closeButton: @Composable () -> Unit,
    content: @Composable () -> Unit,
) {
    PaywallSheet(modeWide = isWide, expanded = true, dismissible = dismissible, onCloseEvent = onEvent) {
        Box(Modifier.fillMaxSize()) {
            content()
            if (isWide) {
                Box(Modifier.align(Alignment.TopEnd).padding(8.dp)) { closeButton() }
            }
        }
    }
}

/** The same frame as the statistics toggle names its parts: [content] is its close, [overlay] the paywall. */
@Composable
fun PaywallFullscreen(
    isWide: Boolean,
    dismissible: DismissibleState,
    onDismiss: (PaywallEvent2) -> Unit,
    content: @Composable BoxScope.() -> Unit,
    overlay: @Composable () -> Unit,
) = PaywallFullscreen(isWide, dismissible, onDismiss, closeButton = { Box(content = content) }, content = overlay)

/** With a [background] drawn behind the content (the paywall with reviews' map). */
@Composable
fun PaywallFullscreen(
    isWide: Boolean,
    dismissible: DismissibleState,
    onEvent: (PaywallEvent2) -> Unit,
    background: @Composable () -> Unit,
    closeButton: @Composable () -> Unit,
    content: @Composable () -> Unit,
) = PaywallFullscreen(isWide, dismissible, onEvent, closeButton) {
    Box(Modifier.fillMaxSize()) {
        background()
        content()
    }
}

/** A full-screen paywall's room for the status bar, unless it stands as a card ([isBlocked]). */
fun Modifier.topInsetPadding(isBlocked: Boolean): Modifier = if (isBlocked) this else statusBarsPadding()

/** A full-screen paywall's room for the navigation bar, unless it stands as a card ([isBlocked]). */
fun Modifier.bottomInsetPadding(isBlocked: Boolean): Modifier = if (isBlocked) this else navigationBarsPadding()
