/*
 * Draws a full-screen rejection view with a scrolling illustration and title, a bottom button
 * block and a loading overlay. The state's more-children flag picks both the app bar and the
 * primary button text, and the callbacks go straight to the back arrow and the two buttons.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import org.nordatra.family.parent.impl.R
import org.nordatra.tenetds.R.color

@Composable
internal fun ParentRejectedScreen(
    state: ParentRejectedState,
    onPrimaryClick: () -> Unit,
    onHelpClick: () -> Unit,
    onBackClick: () -> Unit,
) {
    // Box stacks its children, so later ones draw over earlier ones, and the loading view comes
    // last to cover everything.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(color.unique_bg_main))
            .systemBarsPadding()
    ) {
        // Прокручиваемый контент, снизу оставлено место под блок кнопок
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .fillMaxSize()
                .padding(bottom = 200.dp)
        ) {

            // The back app bar shows only when more children exist, and otherwise the screen
            // offers no back arrow.
            if (state.hasMoreChildren) {
                AppbarBase(
                    title = "",
                    onBackClick = onBackClick,
                )
            }

            IllustrationBlock(
                type = IllustrationType.CR_IMA_JOKE_FOR_YOU,
                backgroundType = BackgroundType.NEUTRAL,
                size = IllustrationSize.Medium,
            )

            TitleSubtitleBlock(
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 32.dp),
                title = stringResource(id = R.string.parent_rejected_title_1),
                subtitle = stringResource(id = R.string.parent_rejected_subtitle_1),
            )
        }

        // It is aligned to the bottom of the Box and sits outside the scrolling column, so it
        // stays fixed while content scrolls above the 200dp bottom padding.
        ButtonBlock(
            modifier = Modifier.align(Alignment.BottomCenter),
            type = org.nordatra.commonds.ButtonBlock.Background.WHITE,
        ) {
            // With more children the primary button cancels the connection, and otherwise it
            // offers connecting again.
            BlockButton(
                text = stringResource(
                    id = if (state.hasMoreChildren) {
                        R.string.parent_rejected_cancel_connection
                    } else {
                        R.string.parent_rejected_connect_again
                    }
                ),
                size = ButtonSize.MAIN,
                style = ButtonStyle.PRIMARY,
                onClick = onPrimaryClick,
            )
            BlockButton(
                text = stringResource(id = R.string.approve_await_get_help),
                size = ButtonSize.MAIN,
                style = ButtonStyle.SECONDARY,
                onClick = onHelpClick,
            )
        }

        LoadingView(state.loading, true)
    }
}
