/*
 * Renders a full-screen Compose step where the user picks one of a fixed number of values on a
 * custom stepped slider and then continues. The screen composable reads the view model's state
 * flow and passes its event callback and action stream to the stateless view. The view stages the
 * title, the slider block and the button in with timed fades and slides, and fades them out again
 * when an ActionDismiss arrives. The private Slider draws the track, the filled part, the step
 * ticks and a draggable control. It keeps the control position locally in percent and reports the
 * chosen step index through onEvent as OnTimeSelected, while the button reports OnNextClick.
 */
package org.nordatra.support.newplacements.internal.screens.v4.slider

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.MotionEvent
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlin.math.roundToInt
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.support.newplacements.R
import org.nordatra.tenetds.R as TenetDS
import unnamed.ActionBatch
import unnamed.ActionButton
import unnamed.AutoSizeText
import unnamed.CommonAction
import unnamed.SliderViewState
import unnamed.dpToPx

/**
 * Passes showSomething as false, so each element starts hidden and appears only through the entry
 * sequence in the view; state is read again on each emission of viewState.
 */
@Composable
internal fun NewPlacementsV4SliderScreen(viewModel: NewPlacementsV4SliderViewModel) {
    val state by viewModel.viewState.collectAsState()
    NewPlacementsV4SliderView(
        state = state,
        onEvent = viewModel.onEvent,
        actions = viewModel.actions,
        showSomething = false
    )
}

/**
 * All input arrives as state plus the actions stream, and all output leaves through onEvent. The
 * three show flags drive the animated values, so flipping a flag is enough to fade or slide an
 * element in or out.
 */
@Composable
private fun NewPlacementsV4SliderView(
    state: SliderViewState,
    onEvent: (SliderEvent) -> Unit,
    actions: Flow<ActionBatch>,
    showSomething: Boolean = false,
) {
    val lifecycle = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    //<editor-fold desc="Show variables" default-state="collapsed">
    val showTitle = remember { mutableStateOf(showSomething) }
    val showSlider = remember { mutableStateOf(showSomething) }
    val showButton = remember { mutableStateOf(showSomething) }
    //</editor-fold>
    //<editor-fold desc="Processing actions" default-state="collapsed">
    LaunchedEffect(Unit) {
        // Collection runs only while the lifecycle is at least STARTED. It is cancelled on stop
        // and starts again from scratch on the next start.
        lifecycle.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Main.immediate keeps action handling on the main thread, where the Compose state
            // writes below are made.
            withContext(Dispatchers.Main.immediate) {
                actions.collect {
                    // Each emission is a batch whose actions are handled in order; a type not
                    // matched below is ignored.
                    for (action in it) {
                        when (action) {
                            is CommonAction -> if (action == CommonAction.Default) {
                                scope.launch { }
                            }
                            is ActionDismiss -> scope.launch {
                                // Clearing all three flags at once runs every fade and slide in
                                // reverse at the same time, unlike the staggered entry. It also
                                // makes the button stop reacting to clicks.
                                showTitle.value = false
                                showSlider.value = false
                                showButton.value = false
                            }
                        }
                    }
                }
            }
        }
    }
    //</editor-fold>
    //<editor-fold desc="Animation variables" default-state="collapsed">
    val duration = 200
    //Title
    val titleTranslationValue by animateFloatAsState(
        targetValue = if (showTitle.value) 0f else -40f,
        animationSpec = tween(
            durationMillis = duration
        ),
        label = "NewPlacementsV4SliderView.titleTranslationY"
    )
    // The title and button flags each drive a translation and an alpha, and the slider flag drives
    // only an alpha. All use the same 200 ms tween, so they stay in step when a flag flips. The
    // title moves to its place from 40 px above, and the button from 40 px below.
    val titleAlphaValue by animateFloatAsState(
        targetValue = if (showTitle.value) 1f else 0f,
        animationSpec = tween(
            durationMillis = duration
        ),
        label = "NewPlacementsV4SliderView.titleOpacity"
    )
    //Slider
    val sliderAlphaValue by animateFloatAsState(
        targetValue = if (showSlider.value) 1f else 0f,
        animationSpec = tween(
            durationMillis = duration
        ),
        label = "NewPlacementsV4SliderView.sliderOpacity"
    )
    //Button
    val buttonTranslationValue by animateFloatAsState(
        targetValue = if (showButton.value) 0f else 40f,
        animationSpec = tween(
            durationMillis = duration
        ),
        label = "NewPlacementsV4SliderView.buttonTranslationY"
    )
    val buttonAlphaValue by animateFloatAsState(
        targetValue = if (showButton.value) 1f else 0f,
        animationSpec = tween(
            durationMillis = duration
        ),
        label = "NewPlacementsV4SliderView.buttonOpacity"
    )
    //</editor-fold>
    LaunchedEffect("NewPlacementsV4SliderView.startAnimation") {
        // The staggered entry runs once when this view enters composition. The title starts after
        // 50 ms, the slider 300 ms later (the 200 ms animation plus a 100 ms gap), and the button
        // 300 ms after that. Each element therefore finishes its animation before the next one
        // begins.
        delay(50.milliseconds)
        showTitle.value = true
        delay(duration.milliseconds + 100.milliseconds)
        showSlider.value = true
        delay(duration.milliseconds + 100.milliseconds)
        showButton.value = true
    }
    //<editor-fold desc="Main" default-state="collapsed">
    Column(
        Modifier
            .fillMaxSize()
            .background(colorResource(TenetDS.color.unique_bg_main))
    ) {
        // The title width is capped at 480 dp and centred, so it does not stretch on wide screens;
        // the slider block and the button use the same cap.
        Text(
            text = stringResource(id = R.string.new_placements_v4_slider_title),
            modifier = Modifier
                .sizeIn(maxWidth = 480.dp)
                .align(Alignment.CenterHorizontally)
                .statusBarsPadding()
                .padding(top = 32.dp)
                .padding(horizontal = 32.dp)
                .graphicsLayer {
                    // Translation and alpha are read inside the graphicsLayer block, so animation
                    // frames update the layer instead of recomposing the Text.
                    translationY = titleTranslationValue
                    alpha = titleAlphaValue
                },
            style = MaterialTheme.typography.body1.copy(
                color = colorResource(TenetDS.color.deep_999),
                fontSize = 24.sp,
                fontWeight = FontWeight(700),
                letterSpacing = 0.48.sp,
                textAlign = TextAlign.Center,
                lineHeight = 26.sp
            )
        )
        // The card, the slider and the hint fade together under one alpha driven by showSlider,
        // with no translation.
        Column(
            Modifier
                .sizeIn(maxWidth = 480.dp)
                .align(Alignment.CenterHorizontally)
                .graphicsLayer {
                    alpha = sliderAlphaValue
                }
        ) {
            // The card holds a phone image behind a box that shows the current value text; clip
            // keeps the image inside the 22 dp rounded corners.
            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(top = 64.dp)
                    .padding(horizontal = 32.dp)
                    .border(0.33.dp, colorResource(TenetDS.color.deep_200), RoundedCornerShape(22.dp))
                    .background(colorResource(TenetDS.color.deep_010), RoundedCornerShape(22.dp))
                    .clip(RoundedCornerShape(22.dp))
            ) {
                Image(
                    painter = painterResource(R.drawable.new_placements_v4_slider_phone),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 30.dp)
                        .align(Alignment.Center)
                )
                // A fixed 260 by 58 dp box is pinned to the top centre of the card, 48 dp down,
                // drawn over the image.
                Box(
                    Modifier
                        .padding(top = 48.dp)
                        .border(4.dp, colorResource(TenetDS.color.deep_050), RoundedCornerShape(14.dp))
                        .size(260.dp, 58.dp)
                        .background(colorResource(TenetDS.color.unique_bg_main), RoundedCornerShape(14.dp))
                        .align(Alignment.TopCenter)
                ) {
                    // Shows state.valueText on a single line inside the padded box, with 24 sp
                    // given as its font size.
                    AutoSizeText(
                        text = state.valueText,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .fillMaxSize()
                            .padding(horizontal = 12.dp, vertical = 16.dp),
                        fontSize = 24.sp,
                        alignment = Alignment.Center,
                        maxLines = 1,
                        style = MaterialTheme.typography.body1.copy(
                            color = colorResource(TenetDS.color.primary_500),
                            fontSize = 24.sp,
                            fontWeight = FontWeight(700),
                            letterSpacing = 0.48.sp,
                            textAlign = TextAlign.Center,
                            lineHeight = 26.sp
                        )
                    )
                }
            }
            // The slider gets the whole state: it reads count and selected, and its drag results
            // come back through onEvent.
            Slider(
                state = state,
                onEvent = onEvent,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = 28.dp,
                        start = 32.dp,
                        end = 32.dp
                    )
            )
            Text(
                text = stringResource(id = R.string.new_placements_v4_slider_hint),
                modifier = Modifier
                    .sizeIn(maxWidth = 480.dp)
                    .align(Alignment.CenterHorizontally)
                    .padding(horizontal = 32.dp)
                    .padding(top = 24.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h4.copy(
                    color = colorResource(TenetDS.color.deep_500)
                )
            )
        }
        // The weighted spacer takes the remaining height and pushes the button to the bottom,
        // above the navigation bar padding.
        Spacer(modifier = Modifier.weight(1f))
        // A click is forwarded only while showButton is true, so a tap during the entry sequence
        // or after a dismiss sends no OnNextClick.
        ActionButton(
            text = stringResource(id = R.string.new_placements_benefits_button),
            modifier = Modifier
                .sizeIn(maxWidth = 480.dp)
                .align(Alignment.CenterHorizontally)
                .padding(horizontal = 16.dp)
                .navigationBarsPadding()
                .padding(bottom = 24.dp)
                .graphicsLayer {
                    alpha = buttonAlphaValue
                    translationY = buttonTranslationValue
                },
            onClick = { if (showButton.value) { onEvent(SliderEvent.OnNextClick) } }
        )
    }
    //</editor-fold>
}

/**
 * Draws a slider with state.count evenly spaced stops and a 36 dp draggable control. Touch is read
 * as raw MotionEvents through a pointerInteropFilter on the control image. While dragging, the
 * position follows the finger freely and each move reports the nearest step; on release, the
 * control animates onto that step.
 */
@SuppressLint("ClickableViewAccessibility")
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun Slider(
    modifier: Modifier = Modifier,
    state: SliderViewState,
    onEvent: (SliderEvent) -> Unit,
) {
    val density = LocalDensity.current
    // Percent of the track per step. With count 5, delta is 25, so the stops sit at 0, 25, 50, 75
    // and 100 percent.
    val delta = 100f / (state.count - 1)
    // Track width in dp, without the size of the control
    val width = remember { mutableFloatStateOf(0f) }
    // Control position in percent of the track width
    val position = remember { mutableFloatStateOf(state.selected * delta) }
    Box(
        modifier
            .onGloballyPositioned {
                // The track length is the measured width minus the 36 dp control, kept in dp. This
                // lets the control's left edge travel exactly the track length. With the 18 dp
                // start padding, the track begins and ends under the control's centre. Before the
                // first layout pass the value is 0, so the track and the tick row have no width.
                width.floatValue = (with(density) { it.size.width.toDp() } - 36.dp).value
            },
        contentAlignment = Alignment.CenterStart
    ) {
        // The grey track spans the full track length.
        Box(
            Modifier
                .padding(start = 18.dp)
                .height(4.dp)
                .width(width.floatValue.dp)
                .background(colorResource(TenetDS.color.deep_100))
        )
        // The filled part grows with position: on a 300 dp track at 25 percent it is 75 dp wide.
        Box(
            Modifier
                .padding(start = 18.dp)
                .height(4.dp)
                .width(width.floatValue.dp * position.floatValue / 100)
                .background(colorResource(TenetDS.color.primary_500))
        )
        // The ticks sit in a row as wide as the track. A weighted spacer between each pair spreads
        // them evenly, so with count 5 the four gaps are equal.
        Row(
            modifier = Modifier
                .padding(start = 18.dp)
                .width(width.floatValue.dp)
        ) {
            for (i in 0..<state.count) {
                if (i != 0) { Spacer(modifier = Modifier.weight(1f)) }
                // A tick is coloured once the control reaches its step percent. With delta 25 and
                // position 60, ticks 0, 1 and 2 are filled.
                val color = if (i * delta <= position.floatValue) {
                    colorResource(TenetDS.color.primary_500)
                } else {
                    colorResource(TenetDS.color.deep_100)
                }
                Box(
                    Modifier
                        .size(4.dp, 16.dp)
                        .background(color, RoundedCornerShape(8.dp))
                )
            }
        }
        // The control's translation is its percent of the track converted through dpToPx. For
        // example, 50 percent on a 300 dp track shifts it 150 dp to the right.
        Image(
            painter = painterResource(R.drawable.new_placements_v4_slider_control),
            contentDescription = null,
            modifier = Modifier
                .size(36.dp)
                .graphicsLayer { translationX = (width.floatValue * position.floatValue / 100f).dpToPx() }
                .shadow(10.dp, RoundedCornerShape(18.dp))
                .pointerInteropFilter {
                    // This is the control's current left edge along the track, in the same units
                    // as it.x, which is measured from the control's own left edge.
                    val coordinate = (width.floatValue * position.floatValue / 100f).dpToPx()
                    val value: Float
                    when (it.action) {
                        MotionEvent.ACTION_MOVE -> {
                            // The control moves only while the finger is outside it. To the left,
                            // the left edge shifts by the negative x. Inside the 36 dp body, the
                            // position does not change.
                            if (it.x < 0) {
                                value = (coordinate + it.x) * 100 / width.floatValue.dpToPx()
                                position.floatValue = if (value < 0f) {
                                    0f
                                } else if (value <= 100f) {
                                    value
                                } else {
                                    100f
                                }
                                // The result is clamped to 0..100, and the nearest step index is
                                // sent on every move, not only on release.
                                onEvent(SliderEvent.OnTimeSelected((position.floatValue / delta).roundToInt()))
                            } else if (it.x > 36.dpToPx()) {
                                // To the right, the control's right edge follows the finger, so
                                // the new left edge is coordinate plus x minus the control size.
                                // On a 300 dp track at 50 percent, a finger 46 dp into the control
                                // gives (150 + 46 - 36) * 100 / 300, about 53.3 percent, which
                                // reports step round(53.3 / 25) = 2.
                                value = (coordinate + it.x - 36.dpToPx()) * 100 / width.floatValue.dpToPx()
                                position.floatValue = if (value < 0f) {
                                    0f
                                } else if (value <= 100f) {
                                    value
                                } else {
                                    100f
                                }
                                onEvent(SliderEvent.OnTimeSelected((position.floatValue / delta).roundToInt()))
                            }
                            // Returning true consumes ACTION_MOVE even when the finger is inside
                            // the control and nothing moved.
                            true
                        }
                        // Consuming ACTION_DOWN is what lets the filter receive the later MOVE and
                        // UP events of the same gesture.
                        MotionEvent.ACTION_DOWN -> {
                            true
                        }
                        MotionEvent.ACTION_UP -> {
                            // On release, the percent is recomputed from the current position,
                            // clamped, and rounded to the nearest step. With delta 25, 62 percent
                            // gives index round(2.48) = 2.
                            value = coordinate * 100 / width.floatValue.dpToPx()
                            val target = if (value < 0f) {
                                0f
                            } else if (value <= 100f) {
                                value
                            } else {
                                100f
                            }
                            val index = (target / delta).roundToInt()
                            // Snap the control to the nearest step
                            val animator = ValueAnimator.ofFloat(position.floatValue, index * delta)
                            // The animator writes each frame into the position state. Over 100 ms
                            // it slides the control from where it was released to index * delta,
                            // which is 50 percent in that example.
                            animator.addUpdateListener { animation ->
                                position.floatValue = animation.animatedValue as Float
                            }
                            animator.duration = 100
                            animator.start()
                            // The index is reported at once, before the snap animation ends. Other
                            // actions, such as ACTION_CANCEL, return false and leave the control
                            // where it is.
                            onEvent(SliderEvent.OnTimeSelected(index))
                            true
                        }
                        else -> false
                    }
                }
        )
    }
}
