/*
 * Builds a before/after comparison screen. Two full-width map pictures are each clipped to one
 * side of a vertical split at sliderPercent, so the "with" picture shows on the left and the
 * "without" picture on the right. A launched effect sweeps the split from 0 to 100 percent,
 * reports SliderEvent.Finished and sets stepsState. That unlocks dragging of the thumb through
 * SliderTouchHandler and slides the button up into place. Layout listeners write measured sizes
 * and positions into remembered states, which later compositions read for heights and paddings;
 * until the first layout those heights are zero.
 */
package org.nordatra.support.newplacements.internal.screens.maps

import android.content.res.Configuration
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import kotlinx.coroutines.delay
import org.nordatra.support.newplacements.R
import org.nordatra.tenetds.R as TenetR
import unnamed.AppButton
import unnamed.AppTheme
import unnamed.ButtonSize
import unnamed.ButtonStyle
import unnamed.NewPlacementsMapsViewState
import unnamed.dpToPx

/**
 * Entry point: it collects the view model's state as Compose state, so each new value recomposes
 * the view, and it passes the view model's event callback on unchanged.
 */
@Composable
internal fun NewPlacementsMapsScreen(viewModel: PreBuyComparisonViewModel) {
    val state by viewModel.viewState.collectAsState()
    NewPlacementsMapsView(
        state = state,
        onEvent = viewModel.onEvent
    )
}

/**
 * Keeps all slider state local. Only state.name comes in from outside, and events go out through
 * onEvent as Finished with a percent or as ButtonClick. The opt-in covers pointerInteropFilter on
 * the thumb.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun NewPlacementsMapsView(
    state: NewPlacementsMapsViewState,
    onEvent: (SliderEvent) -> Unit
) {
    // screenWidthDp from the configuration drives every width in the comparison, so all split math
    // is done in dp.
    val configuration: Configuration = LocalConfiguration.current
    // Split position in percent, 0..100. Both clipped halves, the filled bar, the thumb layer and
    // the touch handler read it; the intro sweep and drags write it.
    val sliderPercent = remember { mutableFloatStateOf(0f) }
    // False while the intro sweep runs and true afterwards. Once true, SliderTouchHandler accepts
    // touches and the button's target offset becomes 0.
    val stepsState = remember { mutableStateOf(value = false) }
    // Bottom edge of the title in window pixels, written by SliderLayoutListener; both side labels
    // use it as their top offset.
    val dpOffset = remember { mutableFloatStateOf(0f) }
    // Window y of the track in pixels, written by PositionListener.
    val dpHeight = remember { mutableFloatStateOf(0f) }
    // Height of the lower "with" picture in dp, written by WidthLayoutListener; the stats row
    // keeps this much space plus 24dp below itself.
    val dpOffsetDp = remember { mutableStateOf(value = 0.dp) }
    // Height of the whole ConstraintLayout in dp, written by SliderOffsetListener. Both halves and
    // their pictures take it as their height, so they stay 0dp tall until the first layout pass
    // reports.
    val dpHeightDp = remember { mutableStateOf(value = 0.dp) }
    val density = LocalDensity.current
    // Moves the slider from 0 to 100 percent once the screen is shown
    LaunchedEffect("animation") {
        // Waits 500ms before the sweep starts.
        delay(500L)
        // Each 5ms tick adds 500/800 = 0.625 percent, so reaching 100 takes 160 ticks: about 800ms
        // plus scheduling delay.
        while (sliderPercent.floatValue < 100f) {
            delay(5L)
            sliderPercent.floatValue += (500f / 800L)
        }
        // Sets exactly 100 in case the last step lands past it.
        sliderPercent.floatValue = 100f
        // Sent before touch is enabled, so listeners receive 100 before any drag can report a
        // value.
        onEvent(SliderEvent.Finished(100f))
        // Unlocks dragging and starts the button slide-in. The effect key is a constant, so this
        // runs once per entry into composition.
        stepsState.value = true
    }
    // The split and drag math assume x grows to the right, so the content is laid out left to
    // right even in RTL locales.
    LeftToRightLayout {
        // Fills the screen. Its measured height is copied into dpHeightDp, which sizes the two
        // halves, so the layout settles after one extra composition.
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .onGloballyPositioned(remember(density) { SliderOffsetListener(density, dpHeightDp) })
                .background(colorResource(TenetR.color.unique_bg_main))
        ) {
            // Reference for the button, passed to the track so the track can be placed above it.
            val button = createRef()
            // Reference for the track; the filled bar and the thumb are both aligned to it.
            val track = createRef()
            val screenWidthDp = configuration.screenWidthDp
            // Distance the thumb can travel: screen width minus track paddings and thumb width
            val sliderWidth = screenWidthDp - 80 - 43
            val screenWidth = screenWidthDp.toFloat()

            // Left half. Its width is the split in dp; for example, 50 percent of a 360dp screen
            // gives 180dp. It is pinned to the parent's start, top and bottom, and the clipping
            // layer cuts off everything drawn past that width.
            Box(
                modifier = Modifier
                    .height(dpHeightDp.value)
                    .width((sliderPercent.floatValue * screenWidth / 100f).dp)
                    .graphicsLayer(ClipLayer)
                    .constrainAs(createRef(), BottomConstraints)
            ) {
                // Unbounded wrapContentSize anchored TopStart keeps this column at full screen
                // width while the box is narrower. The pictures therefore never squeeze as the
                // split moves; only more or less of them is revealed.
                Column(
                    modifier = Modifier
                        .wrapContentSize(Alignment.TopStart, unbounded = true)
                        .width(screenWidth.dp)
                        .height(dpHeightDp.value)
                ) {
                    // The upper picture takes 68 percent of the height and the lower one the
                    // remaining 32 percent.
                    Image(
                        painter = painterResource(R.drawable.new_placements_maps_with_1),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(0.68f),
                        contentScale = ContentScale.FillBounds
                    )
                    // Its measured height goes into dpOffsetDp, which places the stats row just
                    // above this picture.
                    Image(
                        painter = painterResource(R.drawable.new_placements_maps_with_2),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(0.32f)
                            .onGloballyPositioned(remember(density) { WidthLayoutListener(density, dpOffsetDp) }),
                        contentScale = ContentScale.FillBounds
                    )
                }
                // Label 28dp below the title's bottom edge. It is laid out at full screen width
                // and aligned to the end, so it shows only once the split nears the right side of
                // the screen.
                Box(
                    modifier = Modifier
                        .wrapContentSize(Alignment.TopStart, unbounded = true)
                        .padding(top = with(LocalDensity.current) { dpOffset.floatValue.toDp() } + 28.dp)
                        .width(screenWidth.dp)
                ) {
                    // Title formatted with state.name; only the start corners are rounded, since
                    // the end side meets the screen edge.
                    Text(
                        text = stringResource(R.string.new_placements_benefits_with_title, state.name),
                        modifier = Modifier
                            .background(
                                colorResource(TenetR.color.primary_400),
                                RoundedCornerShape(topStart = 32.dp, bottomStart = 32.dp)
                            )
                            .padding(horizontal = 24.dp, vertical = 12.dp)
                            .align(Alignment.TopEnd),
                        textAlign = TextAlign.Start,
                        style = AppTheme.typography.title.copy(
                            color = colorResource(TenetR.color.unique_white_transparent_0)
                        )
                    )
                }
                // Stats row, anchored bottom start at full screen width so it stays put while the
                // half's width changes. It is lifted by the lower picture's height plus 24dp, so
                // it sits 24dp above the boundary between the two pictures.
                Box(
                    modifier = Modifier
                        .wrapContentSize(Alignment.BottomStart, unbounded = true)
                        .padding(bottom = dpOffsetDp.value + 24.dp)
                        .width(screenWidth.dp)
                        .align(Alignment.BottomCenter)
                ) {
                    // Four cards in one row, centred across the screen width, each with 4dp of end
                    // spacing.
                    Row(modifier = Modifier.align(Alignment.TopCenter)) {
                        Column(
                            modifier = Modifier
                                .padding(end = 4.dp)
                                .background(colorResource(TenetR.color.deep_010), RoundedCornerShape(12.dp))
                                .padding(horizontal = 12.dp, vertical = 8.dp)
                        ) {
                            Text(
                                text = stringResource(R.string.new_placements_maps_with_stops_value),
                                modifier = Modifier,
                                textAlign = TextAlign.Start,
                                style = AppTheme.typography.title.copy(color = colorResource(TenetR.color.deep_999))
                            )
                            Text(
                                text = stringResource(R.string.new_placements_maps_with_stops_description),
                                modifier = Modifier,
                                textAlign = TextAlign.Start,
                                style = AppTheme.typography.description.copy(color = colorResource(TenetR.color.deep_700))
                            )
                        }
                        // Path card: the value and the km unit sit in a row aligned to their
                        // bottoms, followed by the description.
                        Column(
                            modifier = Modifier
                                .padding(end = 4.dp)
                                .background(colorResource(TenetR.color.deep_010), RoundedCornerShape(12.dp))
                                .padding(horizontal = 12.dp, vertical = 8.dp)
                        ) {
                            Row(verticalAlignment = Alignment.Bottom) {
                                Text(
                                    text = stringResource(R.string.new_placements_maps_with_path_value),
                                    modifier = Modifier,
                                    textAlign = TextAlign.Start,
                                    style = AppTheme.typography.title.copy(color = colorResource(TenetR.color.deep_999))
                                )
                                Text(
                                    text = stringResource(R.string.new_placements_maps_with_path_km),
                                    modifier = Modifier.padding(start = 4.dp),
                                    textAlign = TextAlign.Start,
                                    style = AppTheme.typography.caption.copy(color = colorResource(TenetR.color.deep_999))
                                )
                            }
                            Text(
                                text = stringResource(R.string.new_placements_maps_with_path_description),
                                modifier = Modifier,
                                textAlign = TextAlign.Start,
                                style = AppTheme.typography.description.copy(color = colorResource(TenetR.color.deep_700))
                            )
                        }
                        Column(
                            modifier = Modifier
                                .padding(end = 4.dp)
                                .background(colorResource(TenetR.color.deep_010), RoundedCornerShape(12.dp))
                                .padding(horizontal = 12.dp, vertical = 8.dp)
                        ) {
                            Text(
                                text = stringResource(R.string.new_placements_maps_with_steps_value),
                                modifier = Modifier,
                                textAlign = TextAlign.Start,
                                style = AppTheme.typography.title.copy(color = colorResource(TenetR.color.deep_999))
                            )
                            Text(
                                text = stringResource(R.string.new_placements_maps_with_steps_description),
                                modifier = Modifier,
                                textAlign = TextAlign.Start,
                                style = AppTheme.typography.description.copy(color = colorResource(TenetR.color.deep_700))
                            )
                        }
                        // The speed card is the only card whose value and unit use the
                        // saturate_r_500 colour.
                        Column(
                            modifier = Modifier
                                .padding(end = 4.dp)
                                .background(colorResource(TenetR.color.deep_010), RoundedCornerShape(12.dp))
                                .padding(horizontal = 12.dp, vertical = 8.dp)
                        ) {
                            Row(verticalAlignment = Alignment.Bottom) {
                                Text(
                                    text = stringResource(R.string.new_placements_maps_with_speed_value),
                                    modifier = Modifier,
                                    textAlign = TextAlign.Start,
                                    style = AppTheme.typography.title.copy(
                                        color = colorResource(TenetR.color.saturate_r_500)
                                    )
                                )
                                Text(
                                    text = stringResource(R.string.new_placements_maps_with_speed_km),
                                    modifier = Modifier.padding(start = 4.dp),
                                    textAlign = TextAlign.Start,
                                    style = AppTheme.typography.caption.copy(
                                        color = colorResource(TenetR.color.saturate_r_500)
                                    )
                                )
                            }
                            Text(
                                text = stringResource(R.string.new_placements_maps_with_speed_description),
                                modifier = Modifier,
                                textAlign = TextAlign.Start,
                                style = AppTheme.typography.description.copy(color = colorResource(TenetR.color.deep_700))
                            )
                        }
                    }
                }
            }

            // Right half. Its width is the rest of the screen, so at 50 percent on 360dp it is 360
            // − 180 = 180dp and the two halves add up to the screen width. It is pinned to the
            // parent's end, top and bottom.
            Box(
                modifier = Modifier
                    .width((screenWidth - screenWidth * sliderPercent.floatValue / 100f).dp)
                    .height(dpHeightDp.value)
                    .graphicsLayer(ClipToBoundsLayer)
                    .constrainAs(createRef(), EndConstraints)
            ) {
                // Anchored TopEnd at full screen width, so the right-hand part of the picture
                // stays fixed while the half shrinks. At 100 percent the half is 0dp wide and none
                // of it shows.
                Image(
                    painter = painterResource(R.drawable.new_placements_maps_without),
                    contentDescription = null,
                    modifier = Modifier
                        .wrapContentSize(Alignment.TopEnd, unbounded = true)
                        .width(screenWidth.dp)
                        .height(dpHeightDp.value),
                    contentScale = ContentScale.FillBounds
                )
                // Same vertical placement as the left label but anchored to the start, so it shows
                // only while the split is near the left side.
                Box(
                    modifier = Modifier
                        .wrapContentSize(Alignment.TopEnd, unbounded = true)
                        .padding(top = with(LocalDensity.current) { dpOffset.floatValue.toDp() } + 28.dp)
                        .width(screenWidth.dp)
                ) {
                    Text(
                        text = stringResource(R.string.new_placements_benefits_without_title, state.name),
                        modifier = Modifier
                            .background(
                                colorResource(TenetR.color.deep_200),
                                RoundedCornerShape(topEnd = 32.dp, bottomEnd = 32.dp)
                            )
                            .padding(horizontal = 24.dp, vertical = 12.dp),
                        textAlign = TextAlign.Start,
                        style = AppTheme.typography.title.copy(
                            color = colorResource(TenetR.color.unique_white_transparent_0)
                        )
                    )
                }
            }

            // Screen title below the status bar; its bottom edge in window pixels goes to
            // dpOffset, which places both side labels. It is declared after the halves, so it
            // draws on top of them.
            Text(
                text = stringResource(R.string.new_placements_benefits_title),
                modifier = Modifier
                    .statusBarsPadding()
                    .fillMaxWidth()
                    .padding(top = 32.dp)
                    .padding(horizontal = 24.dp)
                    .constrainAs(createRef(), StartConstraints)
                    .onGloballyPositioned(remember { SliderLayoutListener(dpOffset) }),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.title.copy(
                    color = colorResource(TenetR.color.deep_999),
                    fontSize = 28.sp,
                    letterSpacing = 0.56.sp,
                    lineHeight = 32.sp
                )
            )

            // Grey track. The padding comes before the background, so the drawn bar starts 40dp in
            // while the reference spans the full width; that is why the filled bar and the thumb
            // use a 40dp start margin. The track's bottom is tied to the button, and its window y
            // goes to dpHeight.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 40.dp)
                    .height(20.dp)
                    .background(colorResource(TenetR.color.deep_050), RoundedCornerShape(8.dp))
                    .constrainAs(track, remember(button) { SliderTrackConstraints(button) })
                    .onGloballyPositioned(remember { PositionListener(dpHeight) })
            )

            // Filled part of the track. At 0 percent it is 43dp wide and covers only the thumb; at
            // 100 percent it is sliderWidth + 43dp, which fills the whole drawn track.
            Box(
                modifier = Modifier
                    .width((sliderWidth * sliderPercent.floatValue / 100f).dp + 43.dp)
                    .height(20.dp)
                    .background(colorResource(TenetR.color.primary_500), RoundedCornerShape(8.dp))
                    .constrainAs(createRef(), remember(track) { SliderLabelConstraints(track) })
            )

            // Thumb. It sits at the track's start and is shifted right by SliderAlphaLayer, whose
            // layer block reads sliderPercent when drawing.
            Image(
                painter = painterResource(R.drawable.new_placements_maps_slider),
                contentDescription = null,
                modifier = Modifier
                    .constrainAs(createRef(), remember(track) { SliderThumbConstraints(track) })
                    .graphicsLayer(remember(sliderWidth) { SliderAlphaLayer(sliderWidth, sliderPercent) })
                    .shadow(10.dp, RoundedCornerShape(16.dp))
                    .pointerInteropFilter(
                        onTouchEvent = remember(sliderWidth, onEvent) {
                            // 43 is the thumb width in dp, and stepsState decides whether touches
                            // are handled. The handler is rebuilt only when sliderWidth or onEvent
                            // changes.
                            SliderTouchHandler(sliderWidth, sliderPercent, onEvent, 43, stepsState)
                        }
                    )
            )

            // The button stays moved down until the slider animation has finished
            val buttonY = animateIntAsState(
                targetValue = if (stepsState.value) 0 else 80.dpToPx(),
                animationSpec = tween(300),
                label = "buttonY"
            )
            // Primary button pinned to the parent's bottom. Its layer moves it down by buttonY
            // pixels, which start at 80dp and animate to 0 over 300ms once stepsState is true.
            AppButton(
                text = stringResource(R.string.new_placements_benefits_button),
                modifier = Modifier
                    .graphicsLayer(remember(buttonY) { ButtonOffsetLayer(buttonY) })
                    .padding(horizontal = 32.dp)
                    .padding(bottom = 24.dp)
                    .navigationBarsPadding()
                    .constrainAs(button, EndEdgeConstraints),
                size = ButtonSize.MAIN,
                style = ButtonStyle.PRIMARY,
                onClick = remember(onEvent) { ButtonClickAction(onEvent) }
            )
        }
    }
}

/**
 * Captures the surrounding layout direction, provides Ltr to the content and passes the captured
 * direction to the content as its parameter.
 */
@Composable
private fun LeftToRightLayout(content: @Composable (LayoutDirection) -> Unit) {
    val layoutDirection = LocalLayoutDirection.current
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        content(layoutDirection)
    }
}
