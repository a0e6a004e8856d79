/*
 * Renders an animated statistics screen in Jetpack Compose: a total-hours headline that counts up,
 * a description with one optional bold span, one bar per category and a continue button. The
 * screen composable reads the view model's state and passes it, the event callback and the action
 * flow to the private view, which owns all the visibility flags. Each value emitted by the action
 * flow starts a timed coroutine that sets those flags one after another, and each flag drives
 * tween animations of alpha and offset. Each category row runs its own shorter reveal of icons,
 * name and time once it is marked shown and animations are on.
 */
package org.nordatra.support.newplacements.internal.screens.v4.statistics

import android.widget.ImageView
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withAnnotation
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.nordatra.support.newplacements.R
import org.nordatra.support.newplacements.internal.screens.v4.statistics.StatisticsState.CategoryIcon
import org.nordatra.support.newplacements.internal.screens.v4.statistics.StatisticsState.StatisticsCategory
import org.nordatra.tenetds.R as TenetR
import unnamed.ActionBatch
import unnamed.ImageLoader2.loadImage

/**
 * Connects the view model to the view. collectAsState recomposes this screen whenever viewState
 * emits, and the action flow is passed through unchanged.
 */
@Composable
internal fun NewPlacementsV4StatisticsScreen(viewModel: NewPlacementsV4StatisticsViewModel) {
    val state by viewModel.viewState.collectAsState()
    val onEvent = viewModel.onEvent

    NewPlacementsV4StatisticsView(
        state = state,
        onEvent = onEvent,
        actions = viewModel.actions
    )
}

/**
 * Every reveal flag starts as isDebug, so a debug preview draws the finished screen with the full
 * hour count. The normal path starts blank and waits for an action. The one call shown uses the
 * default of false.
 */
@Composable
private fun NewPlacementsV4StatisticsView(
    state: StatisticsState,
    onEvent: (ScreenEvent) -> Unit,
    actions: Flow<ActionBatch>,
    isDebug: Boolean = false
) {
    // Displayed count, kept apart from state.countHours so the headline can tick upward. It starts
    // at 0 unless in debug.
    var countHours by remember { mutableIntStateOf(if (isDebug) state.countHours else 0) }
    var isTextShow by remember { mutableStateOf(isDebug) }
    var isDescriptionShow by remember { mutableStateOf(isDebug) }
    var isCategoriesShow by remember { mutableStateOf(isDebug) }
    // The button flag is kept as a MutableState object, not only as a delegate, so it can be
    // handed to ContinueClickAction below.
    val buttonShow = remember { mutableStateOf(isDebug) }
    var isButtonShow by buttonShow
    var isFirstCategoryShow by remember { mutableStateOf(isDebug) }
    var isSecondCategoryShow by remember { mutableStateOf(isDebug) }
    var isThirdCategoryShow by remember { mutableStateOf(isDebug) }
    var isOtherTimeShow by remember { mutableStateOf(isDebug) }
    // Gates the count-up LaunchedEffect further down.
    var isCountAnimationStarted by remember { mutableStateOf(false) }
    // Switches every CategoryView from fixed values to animated ones. It turns true in the same
    // step that shows the first category.
    var isCategoriesAnimated by remember { mutableStateOf(false) }

    // Each animated value below eases over 200 ms toward its shown or hidden target. The
    // graphicsLayer blocks read these values, so changes only redraw and do not relayout.
    val titleOpacity: Float by animateFloatAsState(
        targetValue = if (isTextShow) 1f else 0f,
        animationSpec = tween(200),
        label = "NewPlacementsV4StatisticsView.titleOpacity"
    )

    // The hidden headline sits 40 px above its place, because graphicsLayer translation is in
    // pixels.
    val titleTranslationY: Float by animateFloatAsState(
        targetValue = if (isTextShow) 0f else -40f,
        animationSpec = tween(200),
        label = "NewPlacementsV4StatisticsView.titleTranslationY"
    )

    val descriptionOpacity: Float by animateFloatAsState(
        targetValue = if (isDescriptionShow) 1f else 0f,
        animationSpec = tween(200),
        label = "NewPlacementsV4StatisticsView.descriptionOpacity"
    )

    val descriptionTranslationY: Float by animateFloatAsState(
        targetValue = if (isDescriptionShow) 0f else -40f,
        animationSpec = tween(200),
        label = "NewPlacementsV4StatisticsView.descriptionTranslationY"
    )

    val categoriesOpacity: Float by animateFloatAsState(
        targetValue = if (isCategoriesShow) 1f else 0f,
        animationSpec = tween(200),
        label = "NewPlacementsV4StatisticsView.categoriesOpacity"
    )

    val otherTimeOpacity: Float by animateFloatAsState(
        targetValue = if (isOtherTimeShow) 1f else 0f,
        animationSpec = tween(200),
        label = "NewPlacementsV4StatisticsView.otherTimeOpacity"
    )

    val otherTimeTranslationY: Float by animateFloatAsState(
        targetValue = if (isOtherTimeShow) 0f else -40f,
        animationSpec = tween(200),
        label = "NewPlacementsV4StatisticsView.otherTimeTranslationY"
    )

    val buttonOpacity: Float by animateFloatAsState(
        targetValue = if (isButtonShow) 1f else 0f,
        animationSpec = tween(200),
        label = "NewPlacementsV4StatisticsView.buttonOpacity"
    )

    // Unlike the other offsets this one is positive, so the button rises from below while the
    // texts drop from above.
    val buttonTranslationY: Float by animateFloatAsState(
        targetValue = if (isButtonShow) 0f else 40f,
        animationSpec = tween(200),
        label = "NewPlacementsV4StatisticsView.buttonTranslationY"
    )

    // Collects screen actions while the lifecycle is started and plays the appearance sequence
    val lifecycleOwner = LocalLifecycleOwner.current
    // Sequences run in this composition scope, not in the repeatOnLifecycle block. A sequence that
    // has already started is therefore not cancelled when the lifecycle drops below STARTED. It
    // ends only when this composable leaves composition.
    val coroutineScope = rememberCoroutineScope()
    LaunchedEffect(Unit) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // The emitted ActionBatch is never inspected. Any emission launches a fresh,
            // independent copy of the sequence, and every step only sets flags to true.
            actions.collect {
                coroutineScope.launch {
                    isTextShow = true
                    delay(200L)
                    isDescriptionShow = true
                    delay(200L)
                    isCountAnimationStarted = true
                    // Waits as long as the count-up takes, 80 ms per hour. For example, 25 hours
                    // gives 2000 ms before the categories appear.
                    delay(80L * state.countHours)
                    isCategoriesAnimated = true
                    // From here the categories reveal one per second. The steps total 200 + 200 +
                    // 80 times n + 3000 + 200 ms, so with n = 25 the button appears at 5600 ms.
                    isCategoriesShow = true
                    isFirstCategoryShow = true
                    delay(1000L)
                    isSecondCategoryShow = true
                    delay(1000L)
                    isThirdCategoryShow = true
                    delay(1000L)
                    isOtherTimeShow = true
                    delay(200L)
                    isButtonShow = true
                }
            }
        }
    }

    // The constant key means the count-up runs once while the flag stays true. If countHours is 0
    // or less, the range is empty and the headline keeps showing 0.
    if (isCountAnimationStarted) {
        LaunchedEffect("countAnimation") {
            for (hour in 1..state.countHours) {
                countHours = hour
                // 80 ms per step matches the wait in the sequence above.
                delay(80L)
            }
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(TenetR.color.unique_bg_main))
    ) {
        // Width is capped at 480 dp and centred, so wide screens keep a phone-sized column.
        Column(
            modifier = Modifier
                .sizeIn(maxWidth = 480.dp)
                .align(Alignment.TopCenter)
        ) {
            // The plural form is chosen from the final total, while the number formatted into it
            // is the animated count. The wording therefore matches the final total while the
            // digits tick up.
            Text(
                text = pluralStringResource(R.plurals.new_placements_v4_statistics_hours, state.countHours, countHours),
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .padding(top = 32.dp)
                    .padding(horizontal = 32.dp)
                    .graphicsLayer {
                        translationY = titleTranslationY
                        alpha = titleOpacity
                    },
                style = MaterialTheme.typography.h1.copy(
                    color = colorResource(TenetR.color.deep_999),
                    fontSize = 60.sp,
                    fontWeight = FontWeight(900),
                    letterSpacing = 1.2.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 90.sp
                )
            )

            Description(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp, bottom = 32.dp)
                    .padding(horizontal = 32.dp)
                    .graphicsLayer {
                        translationY = descriptionTranslationY
                        alpha = descriptionOpacity
                    },
                text = state.description
            )

            // This column's alpha multiplies each row's own alpha. Rows stay invisible until
            // isCategoriesShow is set, even while CategoryView uses its fixed, fully opaque
            // values.
            Column(
                modifier = Modifier.graphicsLayer {
                    alpha = categoriesOpacity
                }
            ) {
                state.categories.forEachIndexed { index, category ->
                    CategoryView(
                        modifier = Modifier.padding(bottom = 16.dp),
                        category = category,
                        isShown = when (index) {
                            0 -> isFirstCategoryShow
                            1 -> isSecondCategoryShow
                            2 -> isThirdCategoryShow
                            else -> false
                        },
                        isWithAnimations = isCategoriesAnimated
                    )
                }

                Text(
                    text = state.otherTime,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 32.dp)
                        .graphicsLayer {
                            translationY = otherTimeTranslationY
                            alpha = otherTimeOpacity
                        },
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.caption.copy(color = colorResource(TenetR.color.deep_500))
                )
            }
        }

        // This Box is a second child of the outer Box, so it is drawn over the column at the
        // bottom edge and content can sit beneath it.
        Box(
            modifier = Modifier
                .sizeIn(maxWidth = 480.dp)
                .align(Alignment.BottomCenter)
                .navigationBarsPadding()
                .graphicsLayer {
                    translationY = buttonTranslationY
                    alpha = buttonOpacity
                }
        ) {
            Button(
                onClick = remember(onEvent) { ContinueClickAction(onEvent, buttonShow) }
            ) {
                Text(stringResource(R.string.new_placements_benefits_button))
            }
        }
    }
}

/**
 * Draws one category as a rounded card with a proportional gradient bar behind its icons, name and
 * time. With isWithAnimations false, every visual value is a fixed remembered constant that draws
 * the row finished. With it true, values animate from isShown and from four local flags set by a
 * timed effect.
 */
@Composable
private fun CategoryView(
    modifier: Modifier = Modifier,
    category: StatisticsCategory,
    isShown: Boolean,
    isWithAnimations: Boolean
) {
    var isVisible by remember { mutableStateOf(false) }
    var isActive by remember { mutableStateOf(false) }
    var isDesc by remember { mutableStateOf(false) }
    var isDescActive by remember { mutableStateOf(false) }
    // Holds the bar's measured width in pixels, written by onGloballyPositioned. It sets how far
    // left the hidden bar starts.
    val timeHeight = remember { mutableFloatStateOf(0f) }

    // Each branch of these ifs calls a different composable, so flipping isWithAnimations swaps
    // which state backs the value.
    val barOpacity: Float by if (isWithAnimations) {
        animateFloatAsState(
            targetValue = if (isShown) 1f else 0f,
            animationSpec = tween(200),
            label = "CategoryView.opacity"
        )
    } else {
        remember { mutableFloatStateOf(1f) }
    }

    val barTranslationY: Float by if (isWithAnimations) {
        animateFloatAsState(
            targetValue = if (isShown) 0f else -40f,
            animationSpec = tween(200),
            label = "CategoryView.translationY"
        )
    } else {
        remember { mutableFloatStateOf(0f) }
    }

    // Slides the bar over 1500 ms from fully off its own left edge to its place, and the card's
    // clip hides the part outside. For example, a 200 px bar starts at -200 and ends at 0.
    val barWidth: Float by if (isWithAnimations) {
        animateFloatAsState(
            targetValue = if (isShown) 0f else -timeHeight.floatValue,
            animationSpec = tween(1500),
            label = "CategoryView.opacity"
        )
    } else {
        remember { mutableFloatStateOf(0f) }
    }

    // These springs, one per icon, use a damping ratio below 1. Each icon's scale overshoots 1
    // slightly and settles, which gives a bounce.
    val barWidthOne: Float by if (isWithAnimations) {
        animateFloatAsState(
            targetValue = if (isShown) 1f else 0f,
            animationSpec = spring(dampingRatio = 0.45f, stiffness = 300f),
            label = "CategoryView.scale1"
        )
    } else {
        remember { mutableFloatStateOf(1f) }
    }

    // The second icon's scale follows isDesc and the third follows isDescActive, so the icons pop
    // in 200 ms apart.
    val barWidthTwo: Float by if (isWithAnimations) {
        animateFloatAsState(
            targetValue = if (isDesc) 1f else 0f,
            animationSpec = spring(dampingRatio = 0.45f, stiffness = 300f),
            label = "CategoryView.scale2"
        )
    } else {
        remember { mutableFloatStateOf(1f) }
    }

    val barWidthThree: Float by if (isWithAnimations) {
        animateFloatAsState(
            targetValue = if (isDescActive) 1f else 0f,
            animationSpec = spring(dampingRatio = 0.45f, stiffness = 300f),
            label = "CategoryView.scale3"
        )
    } else {
        remember { mutableFloatStateOf(1f) }
    }

    val nameOpacity: Float by if (isWithAnimations) {
        animateFloatAsState(
            targetValue = if (isActive) 1f else 0f,
            animationSpec = tween(200),
            label = "CategoryView.nameOpacity"
        )
    } else {
        remember { mutableFloatStateOf(1f) }
    }

    // The name slides in from the left, while the time below slides in from the right.
    val nameTranslationX: Float by if (isWithAnimations) {
        animateFloatAsState(
            targetValue = if (isActive) 0f else -40f,
            animationSpec = tween(200),
            label = "CategoryView.nameTranslationX"
        )
    } else {
        remember { mutableFloatStateOf(0f) }
    }

    val timeOpacity: Float by if (isWithAnimations) {
        animateFloatAsState(
            targetValue = if (isVisible) 1f else 0f,
            animationSpec = tween(200),
            label = "CategoryView.timeOpacity"
        )
    } else {
        remember { mutableFloatStateOf(1f) }
    }

    val timeTranslationX: Float by if (isWithAnimations) {
        animateFloatAsState(
            targetValue = if (isVisible) 0f else 40f,
            animationSpec = tween(200),
            label = "CategoryView.timeTranslationX"
        )
    } else {
        remember { mutableFloatStateOf(0f) }
    }

    // Each 200 ms step reveals the next part: second icon, third icon, name, then time, 800 ms in
    // all. The constant key keeps it from restarting while the condition stays true.
    if (isShown && isWithAnimations) {
        LaunchedEffect("CategoryView.scaleDelay") {
            delay(200L)
            isDesc = true
            delay(200L)
            isDescActive = true
            delay(200L)
            isActive = true
            delay(200L)
            isVisible = true
        }
    }

    // IntrinsicSize.Min makes the card as tall as its content row, so the bar's fillMaxHeight
    // spans exactly that height. The two Rows overlap, with the bar beneath the content.
    Box(
        modifier = modifier
            .padding(horizontal = 32.dp)
            .height(IntrinsicSize.Min)
            .graphicsLayer {
                translationY = barTranslationY
                alpha = barOpacity
            }
            .clip(RoundedCornerShape(22.dp))
            .border(0.33.dp, colorResource(id = TenetR.color.deep_200), RoundedCornerShape(22.dp))
            .background(colorResource(id = TenetR.color.deep_001), RoundedCornerShape(22.dp))
    ) {
        Row {
            // The bar and the Spacer split the width in the ratio percent to 1 minus percent, so
            // 0.3 gives the bar 30%. Row weights must be positive, so percent has to lie strictly
            // between 0 and 1.
            Box(
                modifier = Modifier
                    .onGloballyPositioned {
                        // Translation does not change the layout size, so the full width is
                        // recorded even while the bar is shifted.
                        timeHeight.floatValue = it.size.width.toFloat()
                    }
                    .graphicsLayer {
                        translationX = barWidth
                    }
                    .background(
                        Brush.horizontalGradient(
                            listOf(
                                colorResource(id = R.color.new_placements_v4_statistics_gradient_end),
                                colorResource(id = R.color.new_placements_v4_statistics_gradient_start)
                            )
                        )
                    )
                    .weight(category.percent)
                    .fillMaxHeight()
            )

            Spacer(
                modifier = Modifier.weight(1 - category.percent)
            )
        }

        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp)
        ) {
            Box(
                modifier = Modifier
                    .height(40.dp)
                    .padding(end = 12.dp)
            ) {
                // Icons overlap: each starts 28 dp after the previous one but is 40 dp wide, so
                // neighbours share 12 dp. The Box grows to fit all of them.
                category.icons.forEachIndexed { index, icon ->
                    val iconModifier = Modifier
                        .padding(start = (index * 28).dp)
                        .size(40.dp)
                        .graphicsLayer {
                            // Even-indexed icons tilt 3 degrees one way and odd ones the other.
                            // Only the first three get a scale, and later icons keep the layer's
                            // default scale.
                            rotationZ = if (index % 2 == 0) -3f else 3f
                            val scale = when (index) {
                                0 -> barWidthOne
                                1 -> barWidthTwo
                                2 -> barWidthThree
                                else -> null
                            }
                            if (scale != null) {
                                scaleX = scale
                                scaleY = scale
                            }
                        }
                        .border(0.33.dp, colorResource(id = TenetR.color.deep_200), RoundedCornerShape(8.dp))
                        .clip(RoundedCornerShape(8.dp))

                    // A drawable resource is drawn directly. A URL goes into a classic ImageView
                    // through loadImage inside the factory, so the request is made when the view
                    // is created. The empty app icon drawable is passed as both of the last two
                    // arguments.
                    when (icon) {
                        is CategoryIcon.ResourceIcon -> Image(
                            painter = painterResource(id = icon.resId),
                            contentDescription = null,
                            modifier = iconModifier
                        )

                        is CategoryIcon.UrlIcon -> AndroidView(
                            factory = { context ->
                                val view = ImageView(context)
                                loadImage(
                                    icon.url,
                                    view,
                                    R.drawable.new_placements_v4_statistics_empty_app_icon,
                                    R.drawable.new_placements_v4_statistics_empty_app_icon
                                )
                                view
                            },
                            modifier = iconModifier
                        )
                    }
                }
            }

            // weight(1f) gives the name all the width left after the icons and the time, which
            // pushes the time to the right edge.
            Text(
                text = category.name,
                modifier = Modifier
                    .weight(1f)
                    .align(Alignment.CenterVertically)
                    .graphicsLayer {
                        alpha = nameOpacity
                        translationX = nameTranslationX
                    },
                style = MaterialTheme.typography.body1.copy(color = colorResource(id = TenetR.color.deep_999))
            )

            Text(
                text = category.time,
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .graphicsLayer {
                        alpha = timeOpacity
                        translationX = timeTranslationX
                    },
                style = MaterialTheme.typography.body2.copy(color = colorResource(id = TenetR.color.deep_999))
            )
        }
    }
}

// Text between [b] and [/b] is shown in bold
@OptIn(ExperimentalTextApi::class)
@Composable
private fun Description(
    modifier: Modifier = Modifier,
    text: String
) {
    // Only the first [b] and the first [/b] are used, and the first [b] must come before the first
    // [/b] for the substring ranges to be valid. For example, "You saved [b] 5 hours [/b] today"
    // splits into "You saved ", a bold "5 hours" and " today".
    val finalText = if (text.contains("[b]") && text.contains("[/b]")) {
        val start = text.substring(0, text.indexOf("[b]"))
        val boldText = text.substring(text.indexOf("[b]"), text.indexOf("[/b]"))
        // Only the bold part is trimmed, so spaces next to the tags stay in the plain text around
        // it.
        val boldTextWithoutTags = boldText.replace("[b]", "").trim()
        val end = text.substring(text.indexOf("[/b]"), text.length)
        // Removes every [/b] in the rest of the text. A later [b] is left as literal text.
        val endWithoutTags = end.replace("[/b]", "")

        buildAnnotatedString {
            append(start)
            // The string annotation is attached, but nothing shown here reads it. The bold comes
            // from the SpanStyle.
            withAnnotation("b", "ignored") {
                withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                    append(boldTextWithoutTags)
                }
            }
            append(endWithoutTags)
        }
    } else {
        // Text that lacks either tag is shown unchanged.
        AnnotatedString(text)
    }

    Text(
        text = finalText,
        modifier = modifier,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.body1.copy(color = colorResource(id = TenetR.color.deep_999))
    )
}
