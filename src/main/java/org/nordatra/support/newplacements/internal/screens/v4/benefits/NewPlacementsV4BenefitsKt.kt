/*
 * Draws an onboarding screen that compares a "without" card and a "with" card, each filled with
 * the name from the view state, above a continue button pinned to the bottom. The screen entry
 * point collects the view model's state and hands it, with the event callback and the action flow,
 * to the private view. The view keeps a set of boolean visibility flags that drive float
 * animations for opacity and offset. A lifecycle-bound collector of action batches flips those
 * flags, either all at once or in a timed sequence. The continue button reports a click event back
 * only while it is visible.
 */
package org.nordatra.support.newplacements.internal.screens.v4.benefits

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
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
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
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.support.newplacements.R
import org.nordatra.tenetds.R as TenetR
import unnamed.ActionBatch
import unnamed.CommonAction

@Composable
internal fun NewPlacementsV4BenefitsScreen(viewModel: NewPlacementsV4BenefitsViewModel) {
    // collectAsState subscribes to the view model's state flow, so each new state value recomposes
    // this screen.
    val state = viewModel.viewState.collectAsState()
    NewPlacementsV4BenefitsView(
        state = state.value,
        onEvent = viewModel.onEvent,
        actions = viewModel.actions,
    )
}

/**
 * isLoading is the starting value for most visibility flags; with the default false, the title,
 * button and both cards start hidden until an action reveals them.
 */
@Composable
private fun NewPlacementsV4BenefitsView(
    state: BaseState,
    onEvent: (BenefitsEvent) -> Unit,
    actions: Flow<ActionBatch>,
    isLoading: Boolean = false,
) {
    // The card offsets treat screenSize.width as a count of dp.
    val screenSize = rememberScreenSize()
    val density = LocalDensity.current

    // Filled in by the button container's onGloballyPositioned callback; it is 0.dp until the
    // first layout pass.
    var buttonHeight by remember { mutableStateOf(0.dp) }
    var titleIsShown by remember { mutableStateOf(isLoading) }
    // Starts true, unlike the other flags, so the lists container is opaque from the start while
    // each card fades itself in; only the hide action sets it to false.
    var listsIsShown by remember { mutableStateOf(true) }
    var buttonIsShown by remember { mutableStateOf(isLoading) }
    var withoutListIsShown by remember { mutableStateOf(isLoading) }
    // Drives the horizontal slide of the without card, separately from withoutListIsShown, which
    // drives its vertical slide and fade.
    var withoutListIsMoved by remember { mutableStateOf(isLoading) }
    var withListIsShown by remember { mutableStateOf(isLoading) }

    val titleOpacity by animateFloatAsState(
        targetValue = if (titleIsShown) 1f else 0f,
        animationSpec = tween(200),
        label = "NewPlacementsV4BenefitsView.titleOpacity",
    )
    // The title rests 40 px above its place while hidden and slides down as it appears;
    // graphicsLayer translations are in pixels.
    val titleTranslationY by animateFloatAsState(
        targetValue = if (titleIsShown) 0f else -40f,
        animationSpec = tween(200),
        label = "NewPlacementsV4BenefitsView.titleTranslationY",
    )
    val listsOpacity by animateFloatAsState(
        targetValue = if (listsIsShown) 1f else 0f,
        animationSpec = tween(200),
        label = "NewPlacementsV4BenefitsView.listsOpacity",
    )
    val buttonOpacity by animateFloatAsState(
        targetValue = if (buttonIsShown) 1f else 0f,
        animationSpec = tween(200),
        label = "NewPlacementsV4BenefitsView.buttonOpacity",
    )
    // The button rests 40 px below its place while hidden and slides up into view; layer
    // translation does not change its measured height.
    val buttonTranslationY by animateFloatAsState(
        targetValue = if (buttonIsShown) 0f else 40f,
        animationSpec = tween(200),
        label = "NewPlacementsV4BenefitsView.buttonTranslationY",
    )

    val lifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()
    // Keyed on Unit, so the collector starts once when this view enters composition and is not
    // restarted by recomposition.
    LaunchedEffect(Unit) {
        // Collection suspends whenever the lifecycle drops below STARTED and starts again with a
        // fresh collect when it returns.
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Handles actions on the main thread; the immediate dispatcher skips a redispatch when
            // the caller is already on it.
            withContext(Dispatchers.Main.immediate) {
                actions.collect { batch ->
                    for (action in batch) {
                        when (action) {
                            is CommonAction -> if (action == CommonAction.Default) {
                                coroutineScope.launch { }
                            }
                            is BenefitsAction -> coroutineScope.launch {
                                when (action) {
                                    // Sets every flag to true at once; the tween animations still
                                    // run, so everything reaches full view within 200 to 400 ms.
                                    BenefitsAction.ShowAllAction -> {
                                        titleIsShown = true
                                        listsIsShown = true
                                        buttonIsShown = true
                                        withoutListIsShown = true
                                        withoutListIsMoved = true
                                        withListIsShown = true
                                    }
                                    // Elements appear one after another
                                    BenefitsAction.StartShowAnimationAction -> {
                                        // Measured from the action, the flags flip at 50 ms
                                        // (without card fades in and rises), 700 ms (title), 950
                                        // ms (with card slides in), 1200 ms (without card slides
                                        // aside) and 1450 ms (button).
                                        delay(50)
                                        withoutListIsShown = true
                                        delay(650)
                                        titleIsShown = true
                                        delay(250)
                                        withListIsShown = true
                                        delay(250)
                                        withoutListIsMoved = true
                                        delay(250)
                                        buttonIsShown = true
                                    }
                                    // Only the title, the lists container and the button are
                                    // hidden; the card flags stay as they are, so the cards vanish
                                    // through the container's fade alone.
                                    BenefitsAction.StartHideAnimationAction -> {
                                        titleIsShown = false
                                        listsIsShown = false
                                        buttonIsShown = false
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(TenetR.color.unique_bg_main)),
    ) {
        // Caps the content at 480 dp and centres it on wider screens; the button container below
        // uses the same cap.
        Column(
            modifier = Modifier
                .sizeIn(maxWidth = 480.dp)
                .align(Alignment.TopCenter)
                .verticalScroll(rememberScrollState()),
        ) {
            Text(
                text = stringResource(R.string.new_placements_benefits_title),
                modifier = Modifier
                    .fillMaxWidth()
                    .statusBarsPadding()
                    .padding(top = 32.dp)
                    .padding(horizontal = 32.dp)
                    .graphicsLayer {
                        translationY = titleTranslationY
                        alpha = titleOpacity
                    },
                style = MaterialTheme.typography.body1.copy(
                    color = colorResource(TenetR.color.deep_999),
                    fontSize = 24.sp,
                    fontWeight = FontWeight(700),
                    letterSpacing = 0.48.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 26.sp,
                ),
            )

            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 56.dp)
                    .graphicsLayer {
                        alpha = listsOpacity
                    },
            ) {
                // Vertical guideline at the horizontal middle of the layout; both cards size
                // themselves against it.
                val guideline = createGuidelineFromStart(0.5f)
                WithoutList(
                    text = state.name,
                    width = screenSize.width,
                    secondaryTextIsShown = withoutListIsShown,
                    primaryTextIsShown = withoutListIsMoved,
                    modifier = Modifier
                        .padding(start = 8.dp, top = 32.dp)
                        .constrainAs(createRef()) {
                            start.linkTo(parent.start)
                            // The negative margin lets the without card reach 6 dp past the centre
                            // line, and the with card below starts 6 dp before it, so the two
                            // cards overlap by about 12 dp; the with card is drawn later and sits
                            // on top.
                            end.linkTo(guideline, margin = (-6).dp)
                            width = Dimension.fillToConstraints
                        },
                )
                WithList(
                    text = state.name,
                    width = screenSize.width,
                    primaryTextIsShown = withListIsShown,
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .constrainAs(createRef()) {
                            start.linkTo(guideline, margin = (-6).dp)
                            end.linkTo(parent.end)
                            width = Dimension.fillToConstraints
                        },
                )
            }
            // Keeps the content above the button that overlays the bottom
            Spacer(Modifier.height(buttonHeight))
        }

        // Overlays the bottom of the Box rather than being part of the scrolling column, so it
        // stays fixed while the content scrolls under it.
        ButtonContainer(
            modifier = Modifier
                .sizeIn(maxWidth = 480.dp)
                .align(Alignment.BottomCenter)
                .navigationBarsPadding()
                .onGloballyPositioned { coordinates ->
                    buttonHeight = with(density) { coordinates.size.height.toDp() }
                }
                .graphicsLayer {
                    translationY = buttonTranslationY
                    alpha = buttonOpacity
                },
        ) {
            ExpArtButton(
                text = stringResource(R.string.new_placements_benefits_button),
                modifier = Modifier,
                onClick = {
                    // Clicks are ignored while the button is hidden
                    if (buttonIsShown)
                        onEvent(BenefitsEvent.OnContinueClickEvent)
                },
            )
        }
    }
}

@Composable
private fun WithoutList(
    modifier: Modifier = Modifier,
    text: String,
    width: Int,
    secondaryTextIsShown: Boolean,
    primaryTextIsShown: Boolean,
) {
    // Vertical rise and fade are tied to secondaryTextIsShown: the card starts 80 px lower and
    // transparent.
    val translationY by animateFloatAsState(
        targetValue = if (secondaryTextIsShown) 0f else 80f,
        animationSpec = tween(400),
        label = "WithoutList.translationY",
    )
    // While primaryTextIsShown is false, the card is pushed right by width / 4 - 8 dp, using
    // integer division; for a width of 360 that is 82 dp, or 164 px at density 2. Setting it true
    // slides the card back to its own slot.
    val listHorizontalIndent by animateFloatAsState(
        targetValue = if (primaryTextIsShown) {
            0f
        } else {
            LocalDensity.current.run { (width / 4 - 8).dp.toPx() }
        },
        animationSpec = tween(400),
        label = "WithoutList.translationX",
    )
    val listOpacity by animateFloatAsState(
        targetValue = if (secondaryTextIsShown) 1f else 0f,
        animationSpec = tween(400),
        label = "WithoutList.opacity",
    )
    Column(
        modifier = modifier
            .graphicsLayer {
                this.translationY = translationY
                translationX = listHorizontalIndent
                alpha = listOpacity
            }
            .border(
                0.33.dp,
                colorResource(TenetR.color.deep_200),
                RoundedCornerShape(22.dp),
            )
            .background(
                colorResource(TenetR.color.deep_050),
                RoundedCornerShape(22.dp),
            )
            .padding(start = 16.dp, end = 24.dp),
    ) {
        // The name from the view state is passed as the format argument of the title string.
        Text(
            text = stringResource(R.string.new_placements_benefits_without_title, text),
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            style = MaterialTheme.typography.body1.copy(
                color = colorResource(TenetR.color.deep_600),
                fontSize = 16.sp,
                fontWeight = FontWeight(600),
                letterSpacing = 0.16.sp,
                lineHeight = 22.sp,
            ),
        )
        // Four fixed feature lines separated by 12 dp spacers; the card has no list input, so
        // changing the count means editing these calls.
        WithoutFunction(R.string.new_placements_benefits_without_1)
        Spacer(Modifier.height(12.dp))
        WithoutFunction(R.string.new_placements_benefits_without_2)
        Spacer(Modifier.height(12.dp))
        WithoutFunction(R.string.new_placements_benefits_without_3)
        Spacer(Modifier.height(12.dp))
        WithoutFunction(R.string.new_placements_benefits_without_4)
        // The trailing image aligns to the card's end edge below the feature lines.
        Image(
            painter = painterResource(id = R.drawable.new_placements_v4_benefits_without),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 16.dp)
                .align(Alignment.End),
        )
    }
}

@Composable
private fun WithoutFunction(textId: Int) {
    Row {
        Image(
            painter = painterResource(id = R.drawable.new_placements_without),
            contentDescription = null,
            modifier = Modifier,
        )

        Text(
            text = stringResource(textId),
            modifier = Modifier
                .padding(start = 8.dp)
                .align(Alignment.CenterVertically),
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.h4.copy(
                color = colorResource(TenetR.color.deep_600),
            ),
        )
    }
}

@Composable
private fun WithList(
    modifier: Modifier = Modifier,
    text: String,
    width: Int,
    primaryTextIsShown: Boolean,
) {
    // While hidden, the card is pushed right by half the width; for a width of 360 dp at density 2
    // that is 720 px / 2 = 360 px. It slides in to its own slot as it fades in.
    val listHorizontalIndent by animateFloatAsState(
        targetValue = if (primaryTextIsShown) {
            0f
        } else {
            (LocalDensity.current.run { width.dp.toPx() / 2f })
        },
        animationSpec = tween(400),
        label = "WithList.translationX",
    )
    val listOpacity by animateFloatAsState(
        targetValue = if (primaryTextIsShown) 1f else 0f,
        animationSpec = tween(400),
        label = "WithList.opacity",
    )

    // Unlike the without card, this card has no vertical offset and no border, only the filled
    // primary background.
    Column(
        modifier = modifier
            .graphicsLayer {
                translationX = listHorizontalIndent
                alpha = listOpacity
            }
            .background(
                colorResource(TenetR.color.primary_500),
                RoundedCornerShape(22.dp),
            )
            .padding(horizontal = 16.dp),
    ) {
        Text(
            text = stringResource(R.string.new_placements_benefits_with_title, text),
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            style = MaterialTheme.typography.body1.copy(
                color = colorResource(TenetR.color.unique_white_transparent_0),
                fontSize = 16.sp,
                fontWeight = FontWeight(600),
                letterSpacing = 0.16.sp,
                lineHeight = 22.sp,
            ),
        )

        // Four fixed feature lines mirroring the without card, so both columns line up row for
        // row.
        WithFunction(R.string.new_placements_benefits_with_1)
        Spacer(Modifier.height(12.dp))
        WithFunction(R.string.new_placements_benefits_with_2)
        Spacer(Modifier.height(12.dp))
        WithFunction(R.string.new_placements_benefits_with_3)
        Spacer(Modifier.height(12.dp))
        WithFunction(R.string.new_placements_benefits_with_4)
        Image(
            painter = painterResource(id = R.drawable.new_placements_v4_benefits_with),
            contentDescription = null,
            modifier = Modifier
                .padding(top = 16.dp)
                .align(Alignment.End),
        )
    }
}

@Composable
private fun WithFunction(textId: Int) {
    Row {
        Image(
            painter = painterResource(id = R.drawable.new_placements_v4_with),
            contentDescription = null,
            modifier = Modifier,
        )
        Text(
            text = stringResource(textId),
            modifier = Modifier
                .padding(start = 8.dp)
                .align(Alignment.CenterVertically),
            textAlign = TextAlign.Start,
            style = MaterialTheme.typography.h4.copy(
                color = colorResource(TenetR.color.unique_white_transparent_0),
            ),
        )
    }
}
