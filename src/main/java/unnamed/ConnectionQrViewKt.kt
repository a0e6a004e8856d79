/*
 * Renders a rounded, scrollable screen that guides the user through connecting with a QR code: a
 * title, four numbered steps, a panel for the QR bitmap and a tappable connection code.
 * ConnectionQrView shows only what it reads from ConnectionQrViewState. It reports user intent by
 * passing ConnectionQrAction values to eventHandler, so apart from the scroll position it keeps no
 * state of its own. StepBlockView lays out each numbered step as an icon beside its text. The
 * bottom buttons sit in the outer Box on top of the scrolling column rather than inside it, so
 * they stay pinned while the content scrolls.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.nordatra.support.connection.R
import org.nordatra.tenetds.R as TenetR

/**
 * Does not act on clicks itself: Close, OpenSupport and CopyConnectionCode all go to eventHandler,
 * which decides what happens.
 */
@Composable
fun ConnectionQrView (
    state : ConnectionQrViewState,
    eventHandler : (ConnectionQrAction) -> Unit
) {
    // The background comes before insetsPadding in the modifier chain, so it is drawn at the Box's
    // full size rather than inside the area that modifier leaves.
    Box (
        modifier = Modifier
            .background(
                color = colorResource(TenetR.color.unique_bg_main),
                shape = RoundedCornerShape(24.dp),
            )
            .insetsPadding(),
        contentAlignment = Alignment.TopStart
    ) {
        // fillMaxSize plus verticalScroll lets the content grow past the screen height. The scroll
        // state is remembered, so the position survives recomposition.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.connection_qr_title),
                modifier = Modifier
                    .padding(start = 32.dp, top = 56.dp, end = 32.dp, bottom = 16.dp),
                color = colorResource(TenetR.color.deep_999),
                textAlign = TextAlign.Center,
                style = AppTheme.fonts.title,
            )
            StepBlockView(
                iconDrawable = org.nordatra.styles.parent.R.drawable.ic_number_one,
                description = stringResource(R.string.connection_qr_step_one)
            )
            StepBlockView(
                iconDrawable = org.nordatra.styles.parent.R.drawable.ic_number_two,
                description = stringResource(R.string.connection_qr_step_two)
            )
            // The panel has a fixed 208dp height, so the steps below it stay in place whether or
            // not a QR bitmap is present.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 32.dp, top = 24.dp, end = 32.dp, bottom = 16.dp)
                    .height(208.dp)
                    .background(
                        color = colorResource(id = TenetR.color.unique_bg_layer1),
                        shape = RoundedCornerShape(26.dp)
                    ),
                contentAlignment = Alignment.Center
            ) {
                // The smart cast to non-null depends on qr being a stable property of the state.
                // When it is null the panel simply stays empty.
                if (state.qr != null) {
                    Image(
                        bitmap = state.qr.asImageBitmap(),
                        contentDescription = "QR code",
                        modifier = Modifier.size(160.dp)
                    )
                }
            }
            // Step three formats the child app name from the state into its string resource.
            StepBlockView(
                iconDrawable = org.nordatra.styles.parent.R.drawable.ic_number_three,
                description = stringResource(R.string.connection_qr_step_three, state.childAppName)
            )
            StepBlockView(
                iconDrawable = org.nordatra.styles.parent.R.drawable.ic_number_four,
                description = stringResource(R.string.connection_qr_step_four)
            )

            // Tapping the code only emits CopyConnectionCode, and the handler does the copying.
            CodeBlockView(
                modifier = Modifier
                    .padding(top = 24.dp),
                code = state.code,
                onClick = { eventHandler.invoke(ConnectionQrAction.CopyConnectionCode) }
            )

            // The 164dp spacer lets the end of the column scroll up above the buttons that are
            // overlaid at the bottom of the outer Box.
            Spacer(modifier = Modifier.height(164.dp))
        }
        // Bottom action buttons
        BottomButtonsContainer(
            modifier = Modifier
                .align(Alignment.BottomCenter)
        ) {
            AppButton(
                text = stringResource(id = R.string.connection_got_it_button),
                onClick = { eventHandler.invoke(ConnectionQrAction.Close) }
            )
            // The secondary style and 6dp top gap set the support button apart from the primary
            // Got it button above it.
            AppButton(
                text = stringResource(id = R.string.connection_support_button),
                modifier = Modifier.padding(top = 6.dp),
                type = ButtonType.SECONDARY,
                onClick = { eventHandler.invoke(ConnectionQrAction.OpenSupport) }
            )
        }
    }
}

/**
 * Lays out one step as a numbered icon with its description 12dp to the right. Top alignment keeps
 * the first line of wrapped text level with the icon.
 */
@Composable
private fun StepBlockView(
    iconDrawable: Int,
    description: String,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 32.dp, top = 8.dp, end = 32.dp),
        verticalAlignment = Alignment.Top
    ) {
        Image(
            painter = painterResource(id = iconDrawable),
            contentDescription = "index of step",
        )
        Text(
            text = description,
            modifier = Modifier.padding(start = 12.dp),
            style = AppTheme.fonts.body.copy(
                color = colorResource(id = TenetR.color.deep_999)
            )
        )
    }
}
