/*
 * Renders the store-review prompt and passes its events to the view model. FeedbackStoreScreen
 * collects the view model's state and hands it, along with an event callback, to the private
 * FeedbackStoreView, which holds no logic of its own. The view stacks an animation, a fixed title,
 * a subtitle taken from the state and one button. That button is the only control in this view
 * that raises an event.
 */
package org.nordatra.support.storefeedback.internal.store

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.nordatra.support.storefeedback.R
import org.nordatra.tenetds.R as TenetR
import unnamed.AnimationBackground
import unnamed.AnimationSize
import unnamed.AnimationView
import unnamed.BlockButton as AppButton
import unnamed.AppTheme
import unnamed.ButtonSize
import unnamed.ButtonStyle
import unnamed.FeedbackStoreViewState

@Composable
internal fun FeedbackStoreScreen(viewModel: FeedbackStoreViewModel) {
    // collectAsState recomposes the screen each time the view model publishes a new
    // FeedbackStoreViewState.
    val state by viewModel.viewState.collectAsState()

    // The lambda wraps onNewEvent so the stateless view never holds a reference to the view model
    // itself.
    FeedbackStoreView(
        state = state,
        onEvent = { viewModel.onNewEvent(it) }
    )
}

@Composable
private fun FeedbackStoreView(state: FeedbackStoreViewState, onEvent: (StoreScreenEvent) -> Unit) {
    // The panel background comes from a design-system color resource rather than a hard-coded
    // value.
    val backgroundColor = colorResource(id = TenetR.color.unique_white_transparent_0)

    var visible by remember {
        mutableStateOf(false)
    }
    LaunchedEffect(key1 = "animation") {
        visible = true
    }

    // Only the top corners are rounded (24dp) and content is aligned to the bottom center, so the
    // panel is shaped to sit at the bottom edge of its container.
    Box(
        Modifier
            .wrapContentHeight()
            .background(backgroundColor, RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)),
        contentAlignment = Alignment.BottomCenter
    ) {
        // Children are centered horizontally and stacked from the top, so their order here is
        // their order on screen.
        Column(
            modifier = Modifier.wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AnimationView(
                background = AnimationBackground.BG_NEUTRAL,
                animationRes = R.raw.store_animation,
                size = AnimationSize.Medium
            )
            Spacer(Modifier.height(32.dp))
            // The title is a fixed string resource with an overridden color, unlike the subtitle
            // below, which is taken from the state.
            Text(
                modifier = Modifier.padding(horizontal = 32.dp),
                text = stringResource(R.string.store_feedback_store_title),
                style = AppTheme.typography.title.copy(color = colorResource(id = TenetR.color.deep_999))
            )
            Spacer(Modifier.height(20.dp))
            // The subtitle is built in the view model, where the app name is inserted into a
            // resource string, so this Text only displays it.
            Text(
                modifier = Modifier.padding(horizontal = 32.dp),
                text = state.subtitle,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.body
            )
            // Inside the Column scope, the weighted spacer takes up any leftover height so the
            // button is pushed to the bottom.
            Spacer(Modifier.weight(1f))
            // Tapping the button sends SendFeedbackClicked, and the view model then decides how
            // the review request and closing are handled.
            AppButton(
                modifier = Modifier
                    .padding(horizontal = 32.dp)
                    .padding(bottom = 16.dp),
                text = stringResource(R.string.store_feedback_store_go_to_store_button),
                style = ButtonStyle.PRIMARY,
                size = ButtonSize.MINI,
                onClick = { onEvent(StoreScreenEvent.SendFeedbackClicked) }
            )
        }
    }
}
