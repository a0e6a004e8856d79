/*
 * Renders a full-screen paywall that compares plans. It has a plan area with a title that
 * collapses as the content scrolls, a three-tab selector, a bottom table of function groups that
 * grows as it is scrolled, and a continue button pinned to the bottom. The screen entry gets a
 * view model through Koin, renders its state and turns each Success outcome from the action stream
 * into a dismiss. PremiumAllTableContent owns Dp state holders that coordinate the layout. The
 * table header writes its height into one of them, and Content writes the space left under the
 * tabs and whether its own column scrolls. The table reads these values to pick its collapsed and
 * expanded heights, and taps, tab changes and table snaps are sent to the view model as
 * CalendarEvent values.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateTo
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import org.nordatra.paywalls.common.R
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import kotlin.math.abs
import org.nordatra.support.paywalls.premiumalltable.R as PaywallR
import org.nordatra.tenetds.R as TenetR

@Composable
fun PremiumAllTableScreen(dependencies: PaywallDependencies) {
    // The dependencies are passed to Koin as parameters, so the view model is created with them
    // rather than resolved separately.
    val viewModel = koinViewModel<PremiumAllTableViewModel>(parameters = { parametersOf(dependencies) })
    // Collected as Compose state, so every new view state recomposes the whole view below.
    val state by viewModel.viewState.collectAsState()
    // The same DismissibleState is used here to dismiss on success and is handed to the fullscreen
    // container, so both act on one instance.
    val closing = dismissible()
    val actions = viewModel.actions

    val lifecycleOwner = LocalLifecycleOwner.current
    // A composition-bound scope keeps the dismiss animation outside the repeatOnLifecycle block,
    // so it is not cancelled when collection pauses.
    val scope = rememberCoroutineScope()
    LaunchedEffect(Unit) {
        // Actions are collected only while the lifecycle is at least STARTED. A purchase's success
        // dismisses the screen in the composition scope, so a dismiss that has already started
        // continues after collection stops.
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Each emission is a batch of outcomes. Every Success in it launches its own dismiss,
            // and this collector ignores all other outcomes.
            actions.collect { actionBatch ->
                actionBatch.forEach { if (it == Outcome.Success) scope.launch { closing.dismiss() } }
            }
        }
    }

    // The view model's event and close callbacks are passed through unchanged, so this composable
    // holds no event logic of its own.
    PremiumAllTableView(state, closing, viewModel.onEvent, viewModel.onCloseEvent)
}

// Nothing is rendered for this entry point.
@Composable
fun PremiumAllTableScreen(moduleOutput: PromoModuleOutput) {
}

/**
 * Stateless wrapper that can be driven directly with a state and optional callbacks. By default it
 * creates its own dismissible state and ignores every event.
 */
@Composable
internal fun PremiumAllTableView(
    state: PremiumAllTableState,
    closing: DismissibleState = dismissible(),
    onAction: (CalendarEvent) -> Unit = {},
    onCloseEvent: (PaywallEvent2) -> Unit = {}
) {
    // An empty closeButton lambda is passed, so the container draws no close button for this
    // paywall.
    PaywallFullscreen(false, closing, onCloseEvent, closeButton = {}) {
        PremiumAllTableContent(state, onAction)
    }
}

/**
 * Owns four state holders shared between its children. Content writes availableHeight and
 * isScrollEnabled, Table writes headerHeight, and PaywallButton is handed buttonHeight. The
 * holders start at 0.dp or false, so the first frames lay out with zero sizes until these
 * measurements arrive.
 */
@Composable
private fun PremiumAllTableContent(state: PremiumAllTableState, onAction: (CalendarEvent) -> Unit) {
    // Only PaywallButton receives this holder itself, so any value other than 0.dp must come from
    // it.
    val buttonHeight = remember { mutableStateOf(0.dp) }
    val availableHeight = remember { mutableStateOf(0.dp) }
    val headerHeight = remember { mutableStateOf(0.dp) }
    val isScrollEnabled = remember { mutableStateOf(false) }

    // BottomCenter alignment stacks the table and the button at the bottom edge over the full-size
    // content, and later children draw on top.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(TenetR.color.unique_bg_main)),
        contentAlignment = Alignment.BottomCenter
    ) {
        // Content is given plain Dp readings of the button and header heights. It uses them to
        // size its bottom spacer and to wait until both are known before deciding on scrolling.
        Content(state, buttonHeight.value, availableHeight, headerHeight.value, isScrollEnabled, onAction)
        // The expanded height keeps 24.dp free under the tabs. The collapsed height is the button
        // plus the measured header, or the button plus a fixed 40.dp once the content column
        // scrolls. Example: button 56dp and header 70dp give a 126dp collapsed table, or 96dp in
        // scroll mode.
        Table(
            state.selectedTabIndex,
            state.functions,
            state.openedFunctionIndexes,
            buttonHeight.value,
            availableHeight.value - 24.dp,
            if (isScrollEnabled.value) buttonHeight.value + 40.dp else buttonHeight.value + headerHeight.value,
            headerHeight,
            onAction
        )
        // Width is capped at 480.dp and the button is lifted 24.dp above the navigation bar. A
        // click only sends OnContinueClick, and the model has isLoading fixed to false.
        PaywallButton(
            Modifier
                .sizeIn(maxWidth = 480.dp)
                .padding(horizontal = 16.dp)
                .padding(bottom = 24.dp)
                .navigationBarsPadding(),
            PaywallButtonModel(
                title = ButtonTitle(stringResource(R.string.paywalls_statistics_continue), size = PriceSize.MEDIUM),
                style = ButtonVariant2.DEFAULT_ONLY_BLUE_SHIMMER,
                isLoading = false
            ),
            buttonHeight,
            onClick = { onAction(CalendarEvent.OnContinueClick) },
            content = {}
        )
    }
}

/**
 * Draws the plan area, the title and the tab selector. The title and the tabs slide up together by
 * the column's scroll offset, clamped to 88.dp. It reports the height left below the tabs for the
 * table and decides once whether its own column needs to scroll.
 */
@Composable
private fun Content(
    state: PremiumAllTableState,
    buttonHeight: Dp,
    availableHeight: MutableState<Dp>,
    headerHeight: Dp,
    isScrollEnabled: MutableState<Boolean>,
    onAction: (CalendarEvent) -> Unit
) {
    // Full height of the plan column, in dp. It is read when the tabs report their position, to
    // derive availableHeight.
    var columnHeight by remember { mutableStateOf(0.dp) }
    // Latches after the first valid measurement, so the scroll decision is taken only once per
    // composition lifetime.
    var isMeasured by remember { mutableStateOf(false) }
    val scrollState = rememberScrollState()
    val density = LocalDensity.current

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .sizeIn(maxWidth = 480.dp)
                .onGloballyPositioned { columnHeight = with(density) { it.size.height.toDp() } }
                .statusBarsPadding()
                .then(if (isScrollEnabled.value) Modifier.verticalScroll(scrollState) else Modifier)
        ) {
            // Reserves 88.dp for the title block and 64.dp for the tab column, which are drawn
            // over this column rather than inside it.
            Spacer(modifier = Modifier.height(88.dp + 64.dp))
            // Exactly one flag is true for tab indexes 0 to 2. For any other index all three are
            // false and PlanDescription falls back to its last branch.
            PlanDescription(
                state.selectedTabIndex == 0,
                state.selectedTabIndex == 1,
                state.selectedTabIndex == 2
            )
            // The main product button is selected when isYearButtonSelected is true, and a tap
            // sends OnYearButtonClick. A missing price becomes an empty string.
            PlanButton(
                modifier = Modifier.padding(horizontal = 24.dp),
                selected = state.isYearButtonSelected,
                title = state.mainProduct.text,
                price = state.mainProduct.price.orEmpty(),
                priceSecondary = state.mainProduct.period,
                badge = state.mainProduct.label,
                onClick = { onAction(CalendarEvent.OnYearButtonClick) }
            )
            // Copied to a local so the null check that drives the visibility and the values read
            // inside the animated block use the same snapshot.
            val additionalProduct = state.additionalProduct
            AnimatedVisibility(
                visible = additionalProduct != null,
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .padding(top = 12.dp),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // Selection is the inverse of the year flag. While the block fades out after the
                // product becomes null, the button renders with an empty title and price.
                PlanButton(
                    selected = !state.isYearButtonSelected,
                    title = additionalProduct?.text ?: "",
                    price = additionalProduct?.price.orEmpty(),
                    priceSecondary = additionalProduct?.period,
                    badge = additionalProduct?.label,
                    onClick = { onAction(CalendarEvent.OnMonthButtonClick) }
                )
            }
            // An empty remaining space means the content does not fit, so scrolling is enabled
            Spacer(
                modifier = Modifier
                    .weight(1f)
                    .onGloballyPositioned {
                        // Waits until both the button and the header report a positive height,
                        // because the decision is meaningless while the bottom spacer is still
                        // zero.
                        if (!isMeasured && buttonHeight > 0.dp && headerHeight > 0.dp) {
                            isMeasured = true
                            // The weighted spacer gets only the leftover height. When it measures
                            // 0px, the fixed items already fill the column, so verticalScroll is
                            // switched on.
                            isScrollEnabled.value = it.size.height == 0
                        }
                    }
            )
            // Keeps the last plan button clear of the pinned button and the collapsed table header
            // that overlap the bottom of this column.
            Spacer(modifier = Modifier.height(buttonHeight + headerHeight))
        }

        // Shrinks the background under the title as the column scrolls. Example at density 2,
        // where 88.dp is 176px: a scroll of 50px gives 126px, which is 63dp. Past 176px it stays
        // at 0.dp.
        val backgroundOffset = if (scrollState.value <= 0) {
            88.dp
        } else if (scrollState.value > with(density) { 88.dp.roundToPx() }) {
            0.dp
        } else {
            with(density) { (88.dp.roundToPx() - scrollState.value).toDp() }
        }
        // An opaque rounded panel 64.dp taller than the offset. It covers the title and tab
        // region, so scrolled plan content passes under it rather than showing through.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(backgroundOffset + 64.dp)
                .padding(horizontal = 16.dp)
                .background(colorResource(TenetR.color.unique_bg_main), RoundedCornerShape(12.dp))
                .statusBarsPadding()
        )

        // The title moves up together with the scrolled content
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .padding(top = 24.dp, bottom = 16.dp)
                .padding(horizontal = 32.dp)
                .height(88.dp)
                .graphicsLayer {
                    // Moves the title up by exactly the scroll offset in pixels, clamped to 88.dp
                    // in pixels. It stays in step with the background and tab offsets computed
                    // from the same scroll value.
                    translationY = if (scrollState.value <= 0) {
                        0f
                    } else if (scrollState.value > with(density) { 88.dp.roundToPx() }) {
                        -with(density) { 88.dp.toPx() }
                    } else {
                        -scrollState.value.toFloat()
                    }
                }
        ) {
            Text(
                text = stringResource(R.string.paywall_hard_title),
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.title.copy(color = colorResource(TenetR.color.deep_999))
            )
            Text(
                text = stringResource(R.string.paywalls_with_cards_subtitle),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.body.copy(color = colorResource(TenetR.color.deep_999))
            )
        }

        // This box has no explicit height. Its only height comes from statusBarsPadding, so it
        // paints the status bar strip with the main background above the moving header.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(TenetR.color.unique_bg_main))
                .statusBarsPadding()
        )

        // Same clamp as backgroundOffset. The tabs start 88.dp below the status bar and end right
        // under it once the title has scrolled away.
        val tabsOffset = if (scrollState.value <= 0) {
            88.dp
        } else if (scrollState.value > with(density) { 88.dp.roundToPx() }) {
            0.dp
        } else {
            with(density) { (88.dp.roundToPx() - scrollState.value).toDp() }
        }
        Column(
            modifier = Modifier
                .statusBarsPadding()
                .padding(top = tabsOffset)
                .height(64.dp)
                .onGloballyPositioned {
                    // Space from the bottom of the tab column to the bottom of the plan column.
                    // Example: a column height of 800dp with the tabs ending at 176dp in the root
                    // gives 624dp, and the table may then expand to 600dp.
                    availableHeight.value =
                        columnHeight - with(density) { (it.positionInRoot().y + it.size.height).toDp() }
                }
        ) {
            // Three equal weighted cells sit over the three tabs. The first cell is blank and the
            // other two label tabs 1 and 2, each taking the accent color only while its own tab is
            // selected.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp, bottom = 4.dp)
                    .padding(horizontal = 16.dp)
            ) {
                Spacer(modifier = Modifier.weight(1f))
                val popularColor = colorResource(
                    if (state.selectedTabIndex == 1) TenetR.color.primary_500 else TenetR.color.deep_300
                )
                Text(
                    text = stringResource(R.string.paywall_label_popular_ordinal),
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.caption.copy(color = popularColor)
                )
                val recommendationColor = colorResource(
                    if (state.selectedTabIndex == 2) TenetR.color.primary_500 else TenetR.color.deep_300
                )
                Text(
                    text = stringResource(R.string.paywalls_premium_all_table_recommendation),
                    modifier = Modifier.weight(1f),
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.caption.copy(color = recommendationColor)
                )
            }
            // The order of these string ids sets the tab indexes that selectedTabIndex,
            // PlanDescription and the table columns all rely on.
            val tabs = selectorTabsOf(
                *intArrayOf(
                    R.string.paywalls_premium_all_table_label_free,
                    R.string.paywalls_premium_all_table_label_care,
                    R.string.paywalls_premium_all_table_label_care_plus
                )
            )
            // The selector only reports the tapped index as OnIndexClick. The highlighted tab
            // changes only when the state sends back a new selectedTabIndex.
            SegmentedSelector(
                tabs,
                state.selectedTabIndex,
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            ) { index ->
                onAction(CalendarEvent.OnIndexClick(index))
            }
        }
    }
}

/**
 * Shows the hint, the description and the image for the selected tier. A `when` picks the first
 * true flag, and when no flag is set the care plus resources are used.
 */
@Composable
private fun PlanDescription(isFree: Boolean, isCare: Boolean, isCarePlus: Boolean) {
    Row(
        modifier = Modifier
            .padding(top = 24.dp, bottom = 36.dp)
            .padding(horizontal = 24.dp)
    ) {
        // The weight lets the text take all width left of the fixed 64.dp image. minLines of 3
        // below keeps the row height steady when the tab changes.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(end = 12.dp)
        ) {
            Text(
                text = stringResource(
                    when {
                        isFree -> R.string.paywalls_premium_all_table_free_hint
                        isCare -> R.string.paywalls_premium_all_table_care_hint
                        isCarePlus -> R.string.paywalls_premium_all_table_care_plus_hint
                        else -> R.string.paywalls_premium_all_table_care_plus_hint
                    }
                ),
                modifier = Modifier.fillMaxWidth(),
                style = AppTheme.typography.description.copy(color = colorResource(TenetR.color.deep_500))
            )
            Text(
                text = stringResource(
                    when {
                        isFree -> R.string.paywalls_premium_all_table_free_description
                        isCare -> R.string.paywalls_premium_all_table_care_description
                        isCarePlus -> R.string.paywalls_premium_all_table_care_plus_description
                        else -> R.string.paywalls_premium_all_table_care_plus_description
                    }
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
                minLines = 3,
                style = AppTheme.typography.body.copy(color = colorResource(TenetR.color.deep_999))
            )
        }
        // The free and care images come from the module's own resources, while care plus uses a
        // shared design system drawable.
        Image(
            painter = painterResource(
                when {
                    isFree -> PaywallR.drawable.premium_all_table_free
                    isCare -> PaywallR.drawable.premium_all_table_care
                    isCarePlus -> TenetR.drawable.drawable_3d_plus
                    else -> TenetR.drawable.drawable_3d_plus
                }
            ),
            contentDescription = null,
            modifier = Modifier.size(64.dp)
        )
    }
}

/**
 * Bottom table whose height follows its own scroll offset. The first maxHeight minus minHeight
 * pixels of scroll enlarge the container instead of moving rows. A custom fling snaps it to fully
 * collapsed or fully expanded and reports OnTableOpen or OnTableClose.
 */
@Composable
private fun Table(
    selectedIndex: Int,
    functions: List<PremiumAllTableState.FunctionGroup>,
    openedIndexes: Collection<Int>,
    bottomSpacerHeight: Dp,
    maxHeight: Dp,
    minHeight: Dp,
    headerHeight: MutableState<Dp>,
    onAction: (CalendarEvent) -> Unit
) {
    val scrollState = rememberScrollState()
    val scope = rememberCoroutineScope()
    val interactionSource = remember { MutableInteractionSource() }
    val density = LocalDensity.current

    // The table grows from its minimal to its maximal height while the content is scrolled
    val tableHeight = if (scrollState.value == 0) {
        minHeight
    } else if (scrollState.value + dpToPx(minHeight, density) > dpToPx(maxHeight, density)) {
        maxHeight
    } else {
        with(density) { (dpToPx(minHeight, density) + scrollState.value).toDp() }
    }
    val shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(tableHeight)
            .shadow(24.dp, RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp), spotColor = Color.Black)
            .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp))
            .background(colorResource(TenetR.color.unique_bg_main), shape),
        contentAlignment = Alignment.TopCenter
    ) {
        // The column is capped at 480.dp and centered, while the sheet background and shadow span
        // the full width.
        Column(
            modifier = Modifier
                .sizeIn(maxWidth = 480.dp)
                .verticalScroll(
                    scrollState,
                    flingBehavior = object : FlingBehavior {
                        // Snaps the table either to its minimal or to its maximal height
                        override suspend fun ScrollScope.performFling(initialVelocity: Float): Float {
                            // The scroll distance between the collapsed and expanded sizes. The
                            // halves and the snap targets below are measured against it in whole
                            // pixels.
                            val maxScroll = dpToPx(maxHeight - minHeight, density)
                            var lastValue = 0f
                            // Integer division sets the split. With maxScroll 960, scroll values 0
                            // to 479 count as the lower half and 480 to 959 as the upper half.
                            val isInLowerHalf = scrollState.value < maxScroll / 2
                            val isInUpperHalf = scrollState.value >= maxScroll / 2 && scrollState.value < maxScroll
                            // In the lower half, only a collapsing (negative) velocity is
                            // kept as the start velocity. In the upper half, only a positive one
                            // is kept, so the snap never starts against its own direction.
                            val (distance, targetVelocity) = if (isInLowerHalf) {
                                -scrollState.value.toFloat() to (initialVelocity.takeIf { it < 0f } ?: 0f)
                            } else if (!isInUpperHalf) {
                                if (scrollState.value < maxScroll) {
                                    return initialVelocity
                                }
                                // Beyond full expansion, the fling keeps its own velocity as the
                                // distance when moving down the list or when the overshoot exceeds
                                // it. Otherwise it stops exactly at maxScroll. Example: an
                                // overshoot of 100 with velocity -300 moves -100, so a fling
                                // cannot collapse the table.
                                val target = if (initialVelocity > 0f || scrollState.value - maxScroll > abs(initialVelocity)) {
                                    initialVelocity
                                } else {
                                    -(scrollState.value - maxScroll).toFloat()
                                }
                                // The table is already fully open here, so no open or close event
                                // is sent for this case.
                                target to initialVelocity
                            } else {
                                (maxScroll - scrollState.value).toFloat() to (initialVelocity.takeIf { it > 0f } ?: 0f)
                            }
                            var velocityLeft = targetVelocity
                            // The event is sent before the animation starts, so the state learns
                            // the snap direction even if the animation is cancelled.
                            if (isInLowerHalf) {
                                onAction(CalendarEvent.OnTableClose)
                            } else if (isInUpperHalf) {
                                onAction(CalendarEvent.OnTableOpen)
                            }
                            // The animation runs from 0 toward the signed distance in pixels and
                            // scrolls by each frame's delta. This feeds the same scroll state that
                            // drives tableHeight and the top spacer.
                            AnimationState(initialValue = 0f, initialVelocity = velocityLeft).animateTo(distance) {
                                val delta = value - lastValue
                                val consumed = scrollBy(delta)
                                lastValue = value
                                velocityLeft = velocity
                                // A scroll bound was hit when less than the requested delta was
                                // consumed. Stopping here avoids pushing against the edge for the
                                // rest of the animation.
                                if (abs(delta - consumed) > 0.5f) {
                                    cancelAnimation()
                                }
                            }
                            // Returns the velocity left when the animation ended or was cancelled,
                            // which the scroll machinery treats as unconsumed fling.
                            return velocityLeft
                        }
                    }
                )
                .padding(top = 12.dp)
        ) {
            // The header and the growing spacer are added only before the first group, and the
            // bottom spacer only after the last. An empty list renders no header, which leaves
            // headerHeight at 0.dp and blocks the scroll decision in Content.
            functions.forEachIndexed { index, group ->
                if (index == 0) {
                    // Grows by the same amount as the container while the table expands. This
                    // cancels the scroll, so the header stays pinned at the top of the sheet until
                    // maxHeight is reached.
                    Spacer(
                        modifier = Modifier.height(
                            if (scrollState.value == 0) {
                                0.dp
                            } else if (scrollState.value + dpToPx(minHeight, density) <= dpToPx(maxHeight, density)) {
                                with(density) { scrollState.value.toDp() }
                            } else {
                                maxHeight - minHeight
                            }
                        )
                    )
                    TableHeader(
                        Modifier
                            .clickable(interactionSource = interactionSource, indication = null) {
                                // Taps during a drag or a fling are ignored, so a toggle never
                                // competes with a running scroll.
                                if (scrollState.isScrollInProgress) {
                                    return@clickable
                                }
                                scope.launch {
                                    val maxScroll = dpToPx(maxHeight - minHeight, density)
                                    // Any scroll short of full expansion counts as closed, so a
                                    // tap on a partly opened table expands it fully.
                                    if (scrollState.value < maxScroll) {
                                        onAction(CalendarEvent.OnTableOpen)
                                        scrollState.animateScrollTo(maxScroll)
                                    } else {
                                        onAction(CalendarEvent.OnTableClose)
                                        scrollState.animateScrollTo(0)
                                    }
                                }
                            }
                            .onGloballyPositioned {
                                // Reports the header's measured height upward. The parent uses it
                                // for the collapsed table height and for Content's bottom spacer.
                                headerHeight.value = with(density) { it.size.height.toDp() }
                            }
                    )
                }
                // Expansion comes from openedIndexes in the state. A tap only sends OnDayClick
                // with this group's index, and the model decides whether to toggle it.
                TableItem(
                    openedIndexes.contains(index),
                    selectedIndex,
                    group,
                    onClick = { onAction(CalendarEvent.OnDayClick(index)) }
                )
                if (index == functions.lastIndex) {
                    // Adds the button height plus the navigation bar inset, so the last group can
                    // scroll above the pinned continue button.
                    Spacer(
                        modifier = Modifier
                            .height(bottomSpacerHeight)
                            .navigationBarsPadding()
                    )
                }
            }
        }
        // Drawn after the scrolling column, so this 10.dp strip with its centered drag handle
        // covers the top edge of the rows as they scroll.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(10.dp)
                .background(colorResource(TenetR.color.unique_bg_main))
        ) {
            Box(
                modifier = Modifier
                    .padding(top = 6.dp)
                    .height(4.dp)
                    .width(35.dp)
                    .background(colorResource(TenetR.color.unique_bg_graf_container_card), RoundedCornerShape(16.dp))
                    .align(Alignment.TopCenter)
            )
        }
    }
}

/**
 * Header block that sits at the top of the collapsed table. It shows a centered title with a down
 * arrow tinted in the main text color.
 */
@Composable
private fun TableHeader(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.paywalls_premium_all_table_header),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = AppTheme.typography.description.copy(color = colorResource(TenetR.color.deep_999))
        )
        Image(
            painter = painterResource(TenetR.drawable.ic_24_arrow_down),
            contentDescription = null,
            colorFilter = ColorFilter.tint(colorResource(TenetR.color.deep_999))
        )
    }
}

/**
 * One function group: a clickable title row with an arrow, an expandable description, and a row of
 * equal-width cells with one cell per variant.
 */
@Composable
private fun TableItem(
    isExpanded: Boolean,
    selectedIndex: Int,
    group: PremiumAllTableState.FunctionGroup,
    onClick: () -> Unit
) {
    Column {
        Row(
            modifier = Modifier
                .clickable(onClick = onClick)
                .padding(top = 12.dp, bottom = 8.dp)
                .padding(horizontal = 12.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = group.title,
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 12.dp),
                style = AppTheme.typography.body.copy(color = colorResource(TenetR.color.deep_999))
            )
            // The arrow drawable points up and is rotated 180 degrees while collapsed, so it
            // points down until the group is expanded.
            val arrowRotation by animateFloatAsState(
                targetValue = if (isExpanded) 0f else 180f,
                label = "TableItem.arrowRotate"
            )
            Image(
                painter = painterResource(PaywallR.drawable.premium_all_table_arrow_up),
                contentDescription = null,
                modifier = Modifier.graphicsLayer { rotationZ = arrowRotation },
                colorFilter = ColorFilter.tint(colorResource(TenetR.color.deep_500))
            )
        }
        // Enters and leaves by changing only its height from the top edge, with a fade. The width
        // stays constant.
        AnimatedVisibility(
            visible = isExpanded,
            enter = fadeIn() + expandIn(
                expandFrom = Alignment.TopCenter,
                initialSize = { IntSize(it.width, 0) }
            ),
            exit = fadeOut() + shrinkOut(
                shrinkTowards = Alignment.TopCenter,
                targetSize = { IntSize(it.width, 0) }
            )
        ) {
            Text(
                text = group.description,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .padding(bottom = 12.dp),
                style = AppTheme.typography.description.copy(color = colorResource(TenetR.color.deep_700))
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        ) {
            // A cell is highlighted when its position equals the selected tab index, so each
            // group's variants are expected in the same order as the tabs.
            group.variants.forEachIndexed { index, variant ->
                val isSelected = index == selectedIndex
                val backgroundColor = colorResource(
                    if (isSelected) TenetR.color.primary_100 else TenetR.color.unique_bg_main
                )
                val contentColor = colorResource(
                    if (isSelected) TenetR.color.primary_500 else TenetR.color.deep_300
                )
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(44.dp)
                        .background(backgroundColor),
                    contentAlignment = Alignment.Center
                ) {
                    // Only text and image variants draw content. Any other variant type leaves its
                    // cell as an empty colored box.
                    if (variant is PremiumAllTableState.FunctionVariant.TextVariant) {
                        Text(
                            text = variant.text,
                            modifier = Modifier.padding(horizontal = 8.dp),
                            style = AppTheme.typography.title.copy(
                                color = contentColor,
                                fontSize = 12.sp,
                                fontWeight = FontWeight(500),
                                letterSpacing = 0.12.sp,
                                textAlign = TextAlign.Center,
                                lineHeight = 16.sp
                            )
                        )
                    } else if (variant is PremiumAllTableState.FunctionVariant.ImageVariant) {
                        Image(
                            painter = painterResource(variant.image),
                            contentDescription = null,
                            modifier = Modifier.padding(horizontal = 8.dp),
                            colorFilter = ColorFilter.tint(contentColor)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Converts using the current density and truncates toward zero, so 100.6px becomes 100. All
 * heights, snap points and the comparisons above use this truncated value.
 */
private fun dpToPx(dp: Dp, density: Density): Int {
    return with(density) { dp.toPx() }.toInt()
}
