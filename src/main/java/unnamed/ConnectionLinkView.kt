/*
 * Renders the connection screen as one horizontally centered, scrollable column made of a title
 * block, a description, the connection code taken from the state, and two buttons. The view keeps
 * no state of its own. Each tap is turned into a UiEvent5 and passed to eventHandler, so the
 * caller decides what happens next.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.nordatra.support.connection.R
import org.nordatra.tenetds.R as TenetR

/**
 * UI layout for displaying connection instructions and details.
 *
 * @param state Current UI state containing the connection code.
 * @param eventHandler Function to handle UI interaction events (e.g., button clicks).
 */
@Composable
internal fun ConnectionLinkView(
    state: ConnectionLinkUiState,
    eventHandler: (UiEvent5) -> Unit
) {

    // Vertical scrolling keeps every block reachable when the content is taller than the screen.
    val backgroundModifier = Modifier
        .fillMaxWidth()
        .verticalScroll(rememberScrollState())
        .safePaddingFromCutout()

    Column(
        modifier = backgroundModifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        TitleBlock(
            title = stringResource(id = R.string.connection_link_title),
            message = stringResource(id = R.string.connection_link_subtitle),
            modifier = Modifier.padding(start = 32.dp, top = 56.dp, end = 32.dp)
        )

        // Uses the same 32 dp side margins as the title block, plus 32 dp below before the code
        // block.
        Text(
            modifier = Modifier
                .padding(
                    top = 24.dp,
                    start = 32.dp,
                    end = 32.dp,
                    bottom = 32.dp,
                ),
            text = stringResource(id = R.string.connection_link_description),
            style = AppTheme.typography.body.copy(
                color = colorResource(id = TenetR.color.deep_700)
            ),
            textAlign = TextAlign.Center
        )

        // Tapping the code only sends CodeClickEvent, and the handler decides what that does.
        CodeBlockView(
            code = state.code,
            onClick = { eventHandler(UiEvent5.CodeClickEvent) }
        )

        // The buttons are stacked: the primary one sends CloseEvent, and the secondary one, 6 dp
        // lower, sends SupportClickEvent.
        BlockButton(
            bottomButtons = {
                Button(
                    text = stringResource(id = R.string.connection_got_it_button),
                    onClick = { eventHandler(UiEvent5.CloseEvent) }
                )
                Button(
                    modifier = Modifier
                        .padding(top = 6.dp),
                    text = stringResource(id = R.string.connection_support_button),
                    background = ButtonStyle.SECONDARY,
                    onClick = { eventHandler(UiEvent5.SupportClickEvent) }
                )
            }
        )
    }
}
