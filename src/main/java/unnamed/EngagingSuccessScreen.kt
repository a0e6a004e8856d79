/*
 * Shows a full-screen success page built from an EngagingState and sends button taps and the end
 * of the opening animation back to a view model as UiEvents. EngagingSuccessScreen gets the view
 * model from Koin, collects its view state and its batches of actions, and passes the state and
 * both handlers through EngagingSuccessView into PaywallFullscreen and EngagingSuccessContent. The
 * content stacks a one-shot icon animation and a looping animation at the same centre. The loop
 * holds still until a 1600 ms delay ends, unless the state is already completed. This file asks
 * the scaffold to dismiss only when an Outcome.Success action arrives while the lifecycle is at
 * least STARTED.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.foundation.LocalIndication
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.tenetds.R
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/* ====== Animated Icon ====== */

@Composable
private fun AnimatedIcon(
    icon: Int,
    modifier: Modifier = Modifier,
    infiniteAnim: Boolean = false,
    forceShowComplete: Boolean = false,
    isPlaying: Boolean = true,
) {
    // The composition loads from a raw resource, so nothing is drawn until it is ready; the icon
    // id is the spec's key.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(icon))
    // Progress runs from 0 to 1 once, or repeats when infiniteAnim is set. While isPlaying is
    // false it stays where it is, which is the first frame if it never started.
    val progress by animateLottieCompositionAsState(
        composition = composition,
        isPlaying = isPlaying,
        iterations = if (infiniteAnim) LottieConstants.IterateForever else 1
    )

    // Crop scales the animation to fill the bounds it gets and cuts off whatever overflows.
    LottieAnimation(
        composition = composition,
        // A completed screen shows the last frame right away
        progress = { if (forceShowComplete) 1f else progress },
        modifier = modifier,
        contentScale = ContentScale.Crop,
    )
}

/* ====== UI Components ====== */

@Composable
private fun Title(
    text: String,
    modifier: Modifier = Modifier,
) {
    // statusBarsPadding comes before the 48 dp, so the top gap is measured from below the status
    // bar and not from the screen edge.
    Text(
        text = text,
        modifier = modifier
            .statusBarsPadding()
            .padding(top = 48.dp)
            .padding(horizontal = 32.dp),
        style = MaterialTheme.typography.h1.copy(
            color = colorResource(R.color.unique_white_transparent_0),
            fontSize = 24.sp,
            fontWeight = FontWeight.ExtraBold,
            textAlign = TextAlign.Center,
            lineHeight = 25.92.sp,
        ),
    )
}

/**
 * A full-width tappable pill whose height, shape, padding, line limit and text style all come from
 * Spacing.MAIN. The colours and the click handler come from the caller.
 */
@Composable
fun EngagingButton(
    text: String,
    textColor: Color,
    backgroundColor: Color,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Remembered so the same source, and so any pressed or ripple state, survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    // clip comes before background and clickable, so both the fill and the press indication keep
    // to Spacing.MAIN.shape.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = Spacing.MAIN.minHeight, max = Spacing.MAIN.maxHeight)
            .clip(Spacing.MAIN.shape)
            .background(color = backgroundColor)
            .clickable(
                interactionSource = interactionSource,
                indication = LocalIndication.current,
                enabled = true,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        // Text longer than Spacing.MAIN.maxLines ends in an ellipsis. Only the colour in the
        // shared style is replaced.
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = Spacing.MAIN.horizontalPadding),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = Spacing.MAIN.maxLines,
            style = Spacing.MAIN.textStyle.copy(color = textColor)
        )
    }
}

/**
 * Draws the gradient, the title, the two stacked animations and one or two buttons. It turns taps
 * into UiEvents for onEvent.
 */
@Composable
private fun EngagingSuccessContent(
    state: EngagingState,
    onEvent: (UiEvent) -> Unit
) {
    // Starts true on a completed screen so the loop plays at once; otherwise it stays false and
    // the loop holds still until the delay below ends.
    var canWrite by remember { mutableStateOf(state.isCompleted) }

    if (!state.isCompleted) {
        // The constant key runs this once while the screen is not completed. After 1600 ms it
        // starts the loop and reports the start animation ended once. If the state turns completed first,
        // the effect leaves composition and is cancelled before either step.
        LaunchedEffect(key1 = "loopAnimationDelay") {
            delay(1600)
            // canWrite is set before onEvent runs, so the loop is already playing when the handler
            // sees the event.
            canWrite = true
            onEvent(UiEvent.OnStartAnimationEnded)
        }
    }

    // The radial gradient runs from the start colour at the centre of the box to the end colour at
    // its edge. Both colours come from resource ids in the state.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.radialGradient(
                    colors = listOf(
                        colorResource(state.content.gradientStartColor),
                        colorResource(state.content.gradientEndColor)
                    )
                )
            ),
    ) {
        // The title is pinned to the top centre and takes its string from a resource id in the
        // state.
        Title(
            stringResource(state.content.title),
            modifier = Modifier
                .align(Alignment.TopCenter)
        )

        // Plays once, or jumps to its last frame when the state is completed.
        AnimatedIcon(
            icon = state.content.icon,
            modifier = Modifier.align(Alignment.Center),
            forceShowComplete = state.isCompleted
        )

        // Drawn after the icon, so it sits on top of it at the same centre. It repeats forever,
        // but only moves once canWrite is true.
        AnimatedIcon(
            icon = state.content.loop,
            modifier = Modifier.align(Alignment.Center),
            infiniteAnim = true,
            isPlaying = canWrite
        )

        // Held in a local val so the null check below smart-casts it, and stringResource gets a
        // non-null id.
        val additionalButtonText = state.content.additionalButtonText
        // One button sends OnGreatClick. With an extra label, the same main button sends
        // OnMoreClick instead, and the extra button sends OnSkipClick.
        if (additionalButtonText == null) {
            // A single button sits at the bottom. The navigation bar inset is applied first, then
            // 16 dp at the sides and below.
            EngagingButton(
                text = stringResource(state.content.buttonText),
                textColor = colorResource(state.content.buttonTextColor),
                backgroundColor = colorResource(R.color.unique_white_transparent_0),
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .navigationBarsPadding()
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 16.dp),
                onClick = {onEvent(UiEvent.OnGreatClick)}
            )
        }
        else {
            // The Column applies the navigation bar inset once for both buttons. The second
            // button's 6 dp vertical padding gives the gap between them and below them.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .navigationBarsPadding()
            ) {
                EngagingButton(
                    text = stringResource(state.content.buttonText),
                    textColor = colorResource(state.content.buttonTextColor),
                    backgroundColor = colorResource(R.color.unique_white_transparent_0),
                    modifier = Modifier.padding(horizontal = 16.dp),
                    onClick = {onEvent(UiEvent.OnMoreClick)}
                )

                // This button turns the main button's colours around: white-transparent text on a
                // different background colour from resources.
                EngagingButton(
                    text = stringResource(additionalButtonText),
                    textColor = colorResource(R.color.unique_white_transparent_0),
                    backgroundColor = colorResource(R.color.unique_white_transparent_100),
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
                    onClick = {onEvent(UiEvent.OnSkipClick)}
                )
            }
        }
    }
}

/* ====== Screen Wrappers ====== */

@Composable
private fun EngagingSuccessView(
    state: EngagingState,
    scaffoldState: DismissibleState = dismissible(),
    onEvent: (UiEvent) -> Unit = {},
    onAction: (PaywallEvent2) -> Unit = {}
) {
    // closeButton is an empty lambda, so this screen passes in no close control of its own.
    // onAction goes to the container, not to the content.
    PaywallFullscreen(false, scaffoldState, onAction, closeButton = {}) {
        EngagingSuccessContent(
            state = state,
            onEvent = onEvent
        )
    }
}

/**
 * Entry point. It wires the view model's state, events and actions to the view and listens for
 * actions that should close the screen.
 */
@Composable
fun EngagingSuccessScreen(dependencies: AppDependencies, parameters: EngagingParameters) {
    // Koin supplies dependencies and parameters as injection parameters when it creates the view
    // model.
    val viewModel: EngagingSuccessViewModel = koinViewModel(parameters = { parametersOf(dependencies, parameters) })
    // Each new view state triggers recomposition with the latest EngagingState.
    val state by viewModel.viewState.collectAsState()
    val scaffoldState = dismissible()
    val eventsFlow = viewModel.actions
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()

    // Keyed on Unit, so it starts once while the screen is in composition. repeatOnLifecycle
    // cancels collection below STARTED and starts it again on return, so actions are not handled
    // while the screen is stopped.
    LaunchedEffect(Unit) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Main.immediate handles actions without an extra dispatch when the code is already on
            // the main thread.
            withContext(Dispatchers.Main.immediate) {
                // Each emission is a batch of actions, handled in list order.
                eventsFlow.collect { batch ->
                    batch.forEach { action ->
                        when (action) {
                            is Outcome -> {
                                // Only the finish action closes the container
                                if (action == Outcome.Success) {
                                    // dismiss is launched in the composition scope, not awaited,
                                    // so the suspending dismissal does not hold up the remaining
                                    // actions in the batch.
                                    scope.launch { scaffoldState.dismiss() }
                                }
                            }
                            else -> {
                                scope.launch { }
                            }
                        }
                    }
                }
            }
        }
    }

    // The view model's onEvent handler gets the content's UiEvents, and its eventHandler gets the
    // container's PaywallEvent2 actions.
    EngagingSuccessView(
        state = state,
        scaffoldState = scaffoldState,
        onEvent = viewModel.onEvent,
        onAction = viewModel.eventHandler
    )
}
