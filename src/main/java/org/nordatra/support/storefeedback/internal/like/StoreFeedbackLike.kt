/*
 * Draws the rating prompt and forwards user choices to the view model. StoreFeedbackLikeScreen
 * subscribes to the view model's state and hands it to StoreFeedbackLikeView. That view reads only
 * the title from the state and turns each button press into a LikeViewAction. The screen passes
 * each action unchanged to onNewEvent, so the view model decides what every click does.
 */
package org.nordatra.support.storefeedback.internal.like

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.nordatra.support.storefeedback.R
import org.nordatra.tenetds.R as TenetR
import unnamed.AppTheme
import unnamed.BlockButton as Button
import unnamed.ButtonStyle
import unnamed.ButtonSize
import unnamed.StoreFeedbackLikeState
import androidx.compose.foundation.layout.navigationBarsPadding

@Composable
internal fun StoreFeedbackLikeScreen(
    viewModel: StoreFeedbackLikeViewModel,
) {
    // collectAsState turns the state flow into Compose state, so every new value recomposes the
    // view with the latest title.
    val state by viewModel.viewState.collectAsState()
    StoreFeedbackLikeView(
        state = state,
        onAction = {
            viewModel.onNewEvent(it)
        },
    )
}

/**
 * Holds no state of its own: it shows state.title and reports clicks through onAction, so it can
 * be driven by any state value and callback.
 */
@Composable
private fun StoreFeedbackLikeView(
    state: StoreFeedbackLikeState,
    onAction: (LikeViewAction) -> Unit,
) {
    // Modifiers apply in order. navigationBarsPadding comes before background, so the coloured
    // surface stops above the navigation bar instead of running under it. Only the top corners are
    // rounded, giving a sheet shape anchored at the bottom.
    Box(
        modifier = Modifier
            .wrapContentHeight()
            .navigationBarsPadding()
            .background(
                color = colorResource(TenetR.color.unique_bg_main),
                shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
            ),
        contentAlignment = Alignment.BottomCenter
    ) {
        Column(
            modifier = Modifier.wrapContentHeight(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The two padding calls add up, giving 32dp on each side and 64dp above the title.
            Text(
                text = state.title,
                modifier = Modifier
                    .padding(horizontal = 32.dp)
                    .padding(top = 64.dp),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.title
            )

            // The row sits 64dp below the title, with 16dp at the sides and bottom.
            Row(
                modifier = Modifier
                    .padding(top = 64.dp)
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 16.dp)
            ) {
                // Both buttons use weight(1f), so they split the row width equally after the 6dp
                // end gap. The label is the localized string followed by two spaces and an escaped
                // symbol.
                Button(
                    style = ButtonStyle.SECONDARY_MAIN,
                    size = ButtonSize.MINI,
                    onClick = { onAction(LikeViewAction.DislikeClicked) },
                    modifier = Modifier
                        .padding(end = 6.dp)
                        .weight(1f),
                    text = stringResource(R.string.store_feedback_like_dislike_button) + "  \uD83D\uDC4E"
                )

                // Same layout as the dislike button but with the primary style, and it sends
                // LikeClicked instead.
                Button(
                    style = ButtonStyle.PRIMARY,
                    size = ButtonSize.MINI,
                    onClick = { onAction(LikeViewAction.LikeClicked) },
                    modifier = Modifier
                        .padding(end = 6.dp)
                        .weight(1f),
                    text = stringResource(R.string.store_feedback_like_like_button) + "  \uD83D\uDC4D"
                )
            }
        }
    }
}
