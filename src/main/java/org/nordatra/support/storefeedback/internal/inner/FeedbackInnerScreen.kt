/*
 * Shows the in-app feedback request as a panel with rounded top corners. The panel stacks an
 * animation, a title, a centred subtitle and two buttons in a column. The public entry point only
 * adapts the view model to a plain callback, so the private view depends on nothing but a function
 * that takes a FeedbackInnerIntent. The upper button sends OnGoToFeedbackClicked and the lower one
 * sends OnRejectClicked. What happens next is decided entirely by the view model's event handler.
 */
package org.nordatra.support.storefeedback.internal.inner

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource

import org.nordatra.support.storefeedback.R
import org.nordatra.tenetds.R as TenetR
import unnamed.AnimationBackground
import unnamed.AnimationSize
import unnamed.AnimationView
import unnamed.AppTheme
import unnamed.BlockButton as Button
import unnamed.ButtonSize
import unnamed.ButtonStyle

@Composable
internal fun FeedbackInnerScreen(
    viewModel: FeedbackInnerViewModel
) {
    // Each intent the view raises is forwarded unchanged to viewModel.onNewEvent, so the view
    // never holds a reference to the view model itself.
    FeedbackInnerView(
        onIntent = { intent -> viewModel.onNewEvent(intent) }
    )
}

@Composable
private fun FeedbackInnerView(onIntent: (FeedbackInnerIntent) -> Unit) {
    // The colour is resolved here because the background modifier below needs a Color value, not a
    // resource id.
    val bgColor = colorResource(TenetR.color.unique_bg_main)

    // The effect below sets this to true once. Its key is a constant string, so the effect runs
    // when the view enters composition and not again on recomposition.
    val animationFinished = remember { mutableStateOf(false) }
    LaunchedEffect("animation") {
        animationFinished.value = true
    }

    // Only the top two corners are rounded, to 24dp. navigationBarsPadding adds the system inset
    // so the lower button is not drawn under the navigation bar.
    Box(
        modifier = Modifier
            .wrapContentHeight()
            .navigationBarsPadding()
            .background(color = bgColor, shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)),
        contentAlignment = Alignment.BottomCenter
    ) {
        Column(
            modifier = Modifier
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The module's raw animation resource plays at medium size on a neutral backdrop.
            AnimationView(
                background = AnimationBackground.BG_NEUTRAL,
                animationRes = R.raw.inner_animation,
                size = AnimationSize.Medium,
            )
            Spacer(Modifier.height(32.dp))
            // The title sets no textAlign, so it keeps the default alignment, unlike the centred
            // subtitle below.
            Text(
                text = stringResource(id = R.string.store_feedback_inner_title),
                modifier = Modifier.padding(horizontal = 32.dp),
                style = AppTheme.fonts.title.copy(
                    color = colorResource(TenetR.color.deep_999)
                )
            )
            Spacer(Modifier.height(20.dp))
            Text(
                text = stringResource(id = R.string.store_feedback_inner_subtitle),
                modifier = Modifier.padding(horizontal = 32.dp),
                textAlign = TextAlign.Center,
                style = AppTheme.fonts.body,
            )
            // The weighted spacer takes whatever height is left over in the column, which places
            // both buttons below it.
            Spacer(Modifier.weight(1f))
            Button(
                text = stringResource(id = R.string.store_feedback_inner_go_to_feedback_button),
                modifier = Modifier.padding(horizontal = 32.dp),
                size = ButtonSize.MINI,
                style = ButtonStyle.PRIMARY,
                onClick = {
                    onIntent(FeedbackInnerIntent.OnGoToFeedbackClicked)
                }
            )
            Spacer(Modifier.height(12.dp))
            // The extra 16dp of bottom padding separates this last button from the panel's lower
            // edge.
            Button(
                text = stringResource(id = R.string.store_feedback_inner_reject_feedback_button),
                modifier = Modifier
                    .padding(horizontal = 32.dp)
                    .padding(bottom = 16.dp),
                size = ButtonSize.MINI,
                style = ButtonStyle.SECONDARY_MAIN,
                onClick = {
                    onIntent(FeedbackInnerIntent.OnRejectClicked)
                }
            )
        }
    }
}
