/*
 * Draws a paywall screen with two selectable subscription cards, a yearly/monthly period selector,
 * a proof block, text links and a purchase button. CardsScreen gets its view model from Koin,
 * collects the view state and a stream of one-off actions, and hands the state to CardsView, which
 * wraps CardsContent in PaywallFullscreen. CardsContent lays out a scrolling column that leaves
 * empty space for a header and a selector. These two are drawn on top in the same Box and move
 * with the scroll, using heights measured at runtime. Every tap leaves the screen as a CareEvent
 * through one onEvent callback, and each card is redrawn from the state it is given.
 */
package unnamed

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.expandIn
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import org.nordatra.paywalls.common.R
import org.nordatra.support.paywalls.withcards.R as WithCardsR
import org.nordatra.tenetds.R as TenetR
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import unnamed.CardsViewState.CardData.DropDownFunction
import unnamed.CardsViewState.CardData.StaticFunction
import unnamed.CardsViewState.CardType

/**
 * Draws one subscription card: title, subtitle, fixed feature rows, one expandable feature group
 * and a radio mark in the top-end corner. A tilted discount badge appears only while yearDiscount
 * is non-null. The card keeps no selection of its own; taps go out through onClick and
 * onDropDownFunctionClicked.
 */
@Composable
private fun CardItem(
    isSelected: Boolean,
    title: String,
    subtitle: String,
    staticFunctions: FeatureList<StaticFunction>,
    dropDownFunction: DropDownFunction,
    yearDiscount: Int?,
    onDropDownFunctionClicked: () -> Unit,
    onClick: () -> Unit,
) {
    // Shared by the clickable below, which passes indication = null, so a tap on the card shows no
    // ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // Animates between the two border colours when isSelected flips, instead of switching in one
    // frame.
    val animatedBorderColor by animateColorAsState(
        colorResource(if (isSelected) TenetR.color.primary_500 else TenetR.color.deep_100),
        label = "CardItem.borderColor"
    )

    // Holds the last non-null discount. When yearDiscount turns null, AnimatedVisibility keeps
    // drawing the badge while it fades out. Reading the old value from here lets the fading badge
    // show the previous percent, e.g. 20, instead of 0.
    val annualPercentState = remember {
        mutableIntStateOf(yearDiscount ?: 0)
    }
    // Runs on every recomposition with a non-null value, so the badge follows new percents; a null
    // leaves the stored value unchanged.
    yearDiscount?.let { percent -> annualPercentState.intValue = percent }

    // Border and clip share the same 20dp shape, so content and the click area stop at the rounded
    // outline.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .border(2.dp, animatedBorderColor, RoundedCornerShape(20.dp))
            .clip(RoundedCornerShape(20.dp))
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
    ) {
        Column {
            Text(
                text = title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp)
                    .padding(horizontal = 24.dp),
                style = AppTheme.typography.body.copy(color = colorResource(TenetR.color.deep_999))
            )
            // Fixed 7dp gap between the title and the subtitle.
            Spacer(Modifier.height(7.dp))
            Text(
                text = subtitle,
                modifier = Modifier.padding(horizontal = 24.dp),
                style = AppTheme.typography.title.copy(color = colorResource(TenetR.color.deep_999))
            )
            // Writes one row per static feature, then the expandable group beneath it.
            StaticItems(staticFunctions)
            DynamicItem(dropDownFunction, onDropDownFunctionClicked)
            Spacer(Modifier.height(24.dp))
        }
        // Badge overlaid at the top end, rotated 4 degrees by the layer so its layout bounds stay
        // unrotated. It fades in and out with the presence of yearDiscount.
        AnimatedVisibility(
            visible = yearDiscount != null,
            modifier = Modifier
                .graphicsLayer { rotationZ = 4f }
                .align(Alignment.TopEnd)
                .padding(top = 17.dp, end = 58.dp),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            Column(
                modifier = Modifier
                    .background(
                        color = colorResource(TenetR.color.saturate_r_500),
                        shape = RoundedCornerShape(4.dp)
                    )
                    .padding(horizontal = 4.dp, vertical = 3.dp)
            ) {
                Text(
                    text = stringResource(R.string.paywalls_with_cards_year_benefit),
                    style = AppTheme.typography.caption.copy(
                        color = colorResource(TenetR.color.unique_white_transparent_0)
                    )
                )

                // Formats the percent into the string resource as text, using the remembered value
                // rather than yearDiscount directly.
                Text(
                    text = stringResource(
                        R.string.paywalls_with_cards_annually_percents_benefit_period,
                        annualPercentState.intValue.toString()
                    ),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    style = AppTheme.typography.caption.copy(
                        color = colorResource(TenetR.color.unique_white_transparent_0)
                    )
                )
            }
        }
        // The radio mark is two stacked images: the unselected ring is always drawn, and the
        // selected image fades in over it when isSelected is true.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 24.dp, end = 24.dp)
        ) {
            Image(
                painter = painterResource(id = WithCardsR.drawable.with_cards_radiobox_not_selected),
                contentDescription = "",
                modifier = Modifier,
                alignment = Alignment.CenterEnd
            )
            AnimatedVisibility(visible = isSelected, enter = fadeIn(), exit = fadeOut()) {
                Image(
                    painter = painterResource(id = WithCardsR.drawable.with_cards_radiobox_selected),
                    contentDescription = ""
                )
            }
        }
    }
}

/**
 * Entry point that wires the screen to CardsViewModel, built by Koin with dependencies as its
 * parameter.
 */
@Composable
fun CardsScreen(dependencies: AppDependencies) {
    val viewModel: CardsViewModel = koinViewModel(parameters = { parametersOf(dependencies) })

    // collectAsState recomposes the screen whenever the view model publishes a new CardsViewState.
    val viewState by viewModel.viewState.collectAsState()
    // The same DismissibleState goes to each ActionCollector and to CardsView, so actions and the
    // fullscreen container work on one state.
    val paywallState = dismissible()
    val actions = viewModel.actions

    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    // Keyed on Unit, so the effect starts once per composition entry and is not restarted by state
    // changes.
    LaunchedEffect(key1 = Unit) {
        // repeatOnLifecycle collects actions only while the lifecycle is at least STARTED. It
        // cancels collection when the screen stops and starts it again on return.
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Each action is handled in its own coroutine from the composition scope, so a slow
            // handler does not block the next action from being collected. ActionCollector
            // receives that launched coroutine's scope as this.
            actions.collect { action ->
                scope.launch { ActionCollector(this, paywallState).emit(action) }
            }
        }
    }

    // View events go to viewModel.onNewEvent; the PaywallEvent2 callback of the container goes to
    // viewModel.closeHandler.
    CardsView(
        state = viewState,
        paywallState = paywallState,
        onEvent = viewModel.onNewEvent,
        onNewEvent = viewModel.closeHandler
    )
}

@Composable
fun CardsScreen(
    viewOutput: PromoModuleOutput
) {
}

/**
 * Lays out the scrolling content plus three layers drawn over it in one Box: a header that slides
 * up, a selector that follows the scroll, and a button pinned at the bottom. The scrolling column
 * starts with empty spacers whose heights match the header and the selector, so no card starts
 * under them.
 */
@Composable
private fun CardsContent(
    state: CardsViewState,
    onEvent: (CareEvent) -> Unit,
) {
    // Height reported back by the purchase button, reserved at the end of the scrolling content
    val cardsHeight = remember { mutableStateOf(0.dp) }
    // Read in two places: in graphicsLayer for the header and in composition for the selector
    // offset.
    val scrollableState = rememberScrollState()
    val density = LocalDensity.current
    // The header is taller when the close button is shown. The same value sets the first spacer
    // and the header Column, so they must stay equal.
    val headerHeight = (if (state.isCloseButtonVisible) 132 else 88).dp

    // Starts at the header height in pixels, converted with the current density, e.g. 88dp at
    // density 2 gives 176. It is the scroll distance the selector stays still before it starts to
    // move.
    val rootStaticItemsTotalHeight = remember { mutableIntStateOf(with(density) { headerHeight.toPx() }.toInt()) }
    // Zero until the selector reports its y position in the root; zero means not measured yet.
    val rootProvenFactTotalHeight = remember { mutableIntStateOf(0) }

    // BottomCenter alignment pins PaywallButton to the bottom. The header and selector set their
    // own alignment or padding.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(TenetR.color.unique_bg_main))
            .navigationBarsPadding(),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // Width capped at 480dp so the content does not stretch on wide screens; status bar
        // padding keeps the first spacer below the status bar.
        Column(
            modifier = Modifier
                .sizeIn(maxWidth = 480.dp)
                .statusBarsPadding()
                .verticalScroll(scrollableState),
        ) {
            // Empty space under the header overlay.
            Spacer(modifier = Modifier.height(headerHeight))
            // Empty space under the selector, the same 48dp the selector is given as its height.
            Spacer(modifier = Modifier.height(48.dp))
            Spacer(modifier = Modifier.height(24.dp))
            // First card; selected when selectedCard is CARE_WITH_PLUS. Both of its callbacks send
            // CareWithPlus events.
            CardItem(
                isSelected = state.selectedCard == CardType.CARE_WITH_PLUS,
                title = state.careWithPlusData.title,
                subtitle = state.careWithPlusData.subtitle,
                staticFunctions = state.careWithPlusData.staticFunctions,
                dropDownFunction = state.careWithPlusData.dropDownFunction,
                yearDiscount = state.careWithPlusData.yearDiscount,
                onDropDownFunctionClicked = { onEvent(CareEvent.OnCareWithPlusDropDownFunctionClicked) },
                onClick = { onEvent(CareEvent.OnCareWithPlusSelected) },
            )

            Spacer(modifier = Modifier.height(24.dp))

            // Second card, built the same way for CardType.CARE. Only one of the two cards can
            // match selectedCard at a time.
            CardItem(
                isSelected = state.selectedCard == CardType.CARE,
                title = state.careData.title,
                subtitle = state.careData.subtitle,
                staticFunctions = state.careData.staticFunctions,
                dropDownFunction = state.careData.dropDownFunction,
                yearDiscount = state.careData.yearDiscount,
                onDropDownFunctionClicked = {
                    onEvent(CareEvent.OnCareDropDownFunctionClicked)
                },
                onClick = { onEvent(CareEvent.OnCareSelected) }
            )

            Spacer(modifier = Modifier.height(40.dp))

            ProvenFactBlock(
                provenFactText = state.factText,
                description = state.provenFactDescription,
            )

            // The restore link and its 40dp gap above are added together, so hiding the link
            // removes the gap too.
            if (state.isRestorePurchasesVisible) {
                Spacer(modifier = Modifier.height(40.dp))
                Text(
                    text = stringResource(id = R.string.paywalls_with_cards_restore_purchases_button),
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = { onEvent(CareEvent.OnRestoreButtonClicked) }
                        ),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = colorResource(TenetR.color.deep_400),
                        fontSize = 12.sp,
                        letterSpacing = 0.12.em,
                        textDecoration = TextDecoration.Underline,
                        textAlign = TextAlign.Center,
                        lineHeight = 16.sp,
                    )
                )
            }

            Spacer(modifier = Modifier.height(44.dp))

            // Link that sends OnContinueWithoutPaymentClicked; underlined plain text with no
            // ripple, styled like the restore link.
            Text(
                text = stringResource(id = R.string.paywalls_with_cards_stay_restriction_version),
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = { onEvent(CareEvent.OnContinueWithoutPaymentClicked) }
                    ),
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = colorResource(TenetR.color.deep_400),
                    fontSize = 12.sp,
                    letterSpacing = 0.12.em,
                    textDecoration = TextDecoration.Underline,
                    textAlign = TextAlign.Center,
                    lineHeight = 16.sp,
                )
            )
            // cardsHeight is 0.dp until the button writes its height, so the first frames keep no
            // space for it at the end.
            Spacer(modifier = Modifier.height(cardsHeight.value))
        }

        // Header that slides up with the scroll, up to the header and selector heights combined
        Box(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .graphicsLayer {
                    // Reading the scroll value inside graphicsLayer updates only this layer's
                    // translation as the list scrolls, without recomposing the header.
                    val scrollOffset = scrollableState.value
                    // Maximum upward travel. For example, with static height 176px and a measured
                    // selector y of 300px, the header moves up at most 476px.
                    val maxOffset = rootStaticItemsTotalHeight.intValue + rootProvenFactTotalHeight.intValue
                    // With those numbers: scroll 0 gives 0, scroll 200 gives -200, and scroll 600
                    // is clamped to -476.
                    translationY = if (scrollOffset == 0) {
                        0f
                    } else {
                        -(if (scrollOffset > maxOffset) maxOffset else scrollOffset).toFloat()
                    }
                }
                .padding(horizontal = 16.dp)
                .background(
                    color = colorResource(TenetR.color.unique_bg_main),
                    shape = RoundedCornerShape(bottomEnd = 12.dp, bottomStart = 12.dp)
                )
        ) {
            // Fixed to headerHeight, matching the first spacer in the scrolling column. The
            // bottom-rounded background of the outer Box covers the content scrolling underneath.
            Column(
                modifier = Modifier
                    .statusBarsPadding()
                    .height(headerHeight)
            ) {
                // The close icon is added only when isCloseButtonVisible; headerHeight grows by
                // the same condition to make room for it.
                if (state.isCloseButtonVisible) {
                    Image(
                        painter = painterResource(id = TenetR.drawable.ic_24_close_2),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(vertical = 10.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = { onEvent(CareEvent.OnCloseClicked) }
                            )
                    )
                }
                Text(
                    text = stringResource(id = R.string.paywall_hard_title),
                    modifier = Modifier
                        .padding(top = 24.dp)
                        .fillMaxWidth()
                        .padding(horizontal = 32.dp),
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.title.copy(color = colorResource(TenetR.color.deep_999))
                )
                Text(
                    text = stringResource(id = R.string.paywalls_with_cards_subtitle),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 32.dp)
                        .padding(top = 8.dp, bottom = 16.dp),
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.body.copy(color = colorResource(TenetR.color.deep_999))
                )
            }
        }

        // Read during composition, so CardsContent recomposes on each scroll change to recompute
        // the selector offset.
        val scrollOffset = scrollableState.value
        // Three ranges, e.g. with static 176px, proven fact 300px and density 2. Scroll 100 is
        // below 176, so the offset is 0dp. Scroll 250 gives 74px, which is 37dp. Scroll 600 is
        // past 476, so the offset is capped at 300px, 150dp.
        val selectorOffset = when {
            scrollOffset > rootStaticItemsTotalHeight.intValue + rootProvenFactTotalHeight.intValue ->
                with(density) { rootProvenFactTotalHeight.intValue.toDp() }

            // takeIf turns any negative result into null, and the padding below then falls back to
            // 0.dp.
            scrollOffset < rootStaticItemsTotalHeight.intValue -> 0.dp
            else -> with(density) { (scrollOffset - rootStaticItemsTotalHeight.intValue).toDp() }
        }.takeIf { it >= 0.dp }

        // Drawn over the scrolling content. Its top is pushed down by the scroll-based offset plus
        // the header height, and its own height is fixed at 48dp.
        SelectorWithLabel(
            modifier = Modifier
                .padding(bottom = 8.dp)
                .statusBarsPadding()
                .onGloballyPositioned { coordinates ->
                    if (rootProvenFactTotalHeight.intValue == 0) {
                        // Positioned before the padding that follows in the chain, so the offset
                        // and header padding added after this point do not change the reported y.
                        rootProvenFactTotalHeight.intValue = coordinates.positionInRoot().y.toInt()
                    }
                }
                .padding(top = selectorOffset ?: 0.dp)
                .padding(top = headerHeight)
                .height(48.dp),
            state = state,
            onEvent = onEvent,
        )

        // The button gets cardsHeight, which the column's last spacer reads back. The label text
        // comes from the state, and isLoading is fixed to false here.
        PaywallButton(
            Modifier
                .sizeIn(maxWidth = 480.dp)
                .padding(horizontal = 16.dp)
                .padding(bottom = 24.dp)
                .navigationBarsPadding(),
            PaywallButtonConfig(
                label = ButtonLabel(text = state.buyingButtonText, size = ButtonLabelSize.MEDIUM),
                style = PaywallButtonStyle.DEFAULT_ONLY_BLUE_SHIMMER_WITH_STRIKETHROUGH_DISCOUNT,
                isLoading = false,
            ),
            cardsHeight,
            onClick = { onEvent(CareEvent.OnPaymentButtonClicked) },
        ) {
        }
    }
}

/**
 * Wraps the content in PaywallFullscreen with false as its first argument and an empty
 * close-button slot. The defaults let it be called with only a state.
 */
@Composable
private fun CardsView(
    state: CardsViewState,
    paywallState: DismissibleState = dismissible(),
    onEvent: (CareEvent) -> Unit = {},
    onNewEvent: (PaywallEvent2) -> Unit = {},
) {
    PaywallFullscreen(false, paywallState, onNewEvent, closeButton = {}) {
        CardsContent(
            state = state,
            onEvent = onEvent
        )
    }
}

/**
 * Expandable feature group: a header row with icon, title and arrow, followed by the group's
 * functions, shown only while item.isOpened. The open flag lives in the item, so the view only
 * sends onClick and redraws when the state changes.
 */
@Composable
private fun DynamicItem(
    item: DropDownFunction,
    onClick: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    // Fixed gap between the static rows and the group header.
    Spacer(modifier = Modifier.height(19.dp))
    // Two clickable areas overlap in this Box and both call onClick. One is the icon-and-title
    // row, whose end padding leaves room for the arrow. The other is a full-width box with the
    // arrow aligned to the end.
    Box {
        Row(
            modifier = Modifier
                .padding(start = 24.dp, end = 48.dp)
                .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
        ) {
            Image(
                painter = painterResource(id = item.iconRes),
                contentDescription = "",
                modifier = Modifier,
                alignment = Alignment.CenterStart,
                colorFilter = ColorFilter.tint(colorResource(TenetR.color.deep_999))
            )
            Text(
                text = item.title,
                modifier = Modifier
                    .padding(start = 12.dp)
                    .align(Alignment.CenterVertically),
                style = AppTheme.typography.body.copy(color = colorResource(TenetR.color.deep_999))
            )
        }
        Box(
            modifier = Modifier
                .padding(end = 24.dp)
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick
                ),
            contentAlignment = Alignment.CenterEnd
        ) {
            // The arrow rotates smoothly: 0 degrees when opened, 180 when closed.
            val arrowRotation by animateFloatAsState(
                if (item.isOpened) 0f else 180f,
                label = "DynamicItem.arrowRotation"
            )
            Image(
                painter = painterResource(id = TenetR.drawable.ic_24_chevrone_up),
                contentDescription = "",
                modifier = Modifier.graphicsLayer { rotationZ = arrowRotation },
                colorFilter = ColorFilter.tint(colorResource(TenetR.color.deep_999))
            )
        }
    }
    // Opening grows the list down from the top edge, starting at zero height and full width, while
    // fading in. Closing shrinks it back to zero height at the top while fading out.
    AnimatedVisibility(
        visible = item.isOpened,
        enter = fadeIn() + expandIn(expandFrom = Alignment.TopCenter, initialSize = { IntSize(it.width, 0) }),
        exit = fadeOut() + shrinkOut(shrinkTowards = Alignment.TopCenter, targetSize = { IntSize(it.width, 0) }),
    ) {
        Column(modifier = Modifier.padding(horizontal = 24.dp)) {
            // Each function gets a 12dp gap above it and one icon-and-title row. An empty list
            // shows nothing but the header row.
            item.functions.forEach { dynamicItem ->
                Spacer(modifier = Modifier.height(12.dp))
                Row {
                    Image(
                        painter = painterResource(id = dynamicItem.iconRes),
                        contentDescription = "",
                        modifier = Modifier,
                        alignment = Alignment.CenterStart,
                        colorFilter = ColorFilter.tint(colorResource(TenetR.color.deep_999))
                    )
                    Text(
                        text = dynamicItem.title,
                        modifier = Modifier
                            .padding(start = 12.dp)
                            .align(Alignment.CenterVertically)
                            .fillMaxWidth(),
                        style = AppTheme.typography.body.copy(color = colorResource(TenetR.color.deep_999))
                    )
                }
            }
        }
    }
}

/**
 * Draws a tab-shaped caption above a rounded panel, with the description text below. The tab has
 * only its top corners rounded and the panel leaves its top-start corner square, so the tab joins
 * the panel's top-left edge.
 */
@Composable
private fun ProvenFactBlock(provenFactText: String, description: String) {
    Column(
        modifier = Modifier
            .padding(horizontal = 32.dp)
            .fillMaxWidth()
    ) {
        // wrapContentSize makes the tab only as wide as its caption, not the full column width.
        Box(
            modifier = Modifier
                .wrapContentSize()
                .background(
                    color = colorResource(TenetR.color.saturate_b_200),
                    shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
                )
        ) {
            Text(
                text = stringResource(id = R.string.paywalls_with_cards_proven_fact_title),
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
                style = AppTheme.typography.caption.copy(
                    color = colorResource(TenetR.color.unique_white_transparent_0)
                )
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = colorResource(TenetR.color.unique_bg_layer1),
                    shape = RoundedCornerShape(topEnd = 12.dp, bottomEnd = 12.dp, bottomStart = 12.dp)
                )
        ) {
            // Left side: a fixed percent figure and caption from resources. Right side: the
            // provenFactText from the state, centred on the vertical axis.
            Row(modifier = Modifier.padding(start = 12.dp)) {
                Column(
                    modifier = Modifier
                        .padding(vertical = 16.dp)
                        .padding(start = 16.dp)
                ) {
                    Text(
                        text = stringResource(id = R.string.paywalls_with_cards_proven_fact_percent),
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        style = AppTheme.typography.title.copy(color = colorResource(TenetR.color.deep_999))
                    )
                    Text(
                        text = stringResource(id = R.string.paywalls_with_cards_proven_fact_percent_parents),
                        style = AppTheme.typography.caption.copy(color = colorResource(TenetR.color.deep_999))
                    )
                }
                Text(
                    text = provenFactText,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .align(Alignment.CenterVertically),
                    style = AppTheme.typography.description.copy(color = colorResource(TenetR.color.deep_500))
                )
            }
        }
        // Description under the panel, with 32dp padding added inside the column's own 32dp
        // padding.
        Text(
            text = description,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 6.dp)
                .padding(horizontal = 32.dp),
            textAlign = TextAlign.Center,
            style = AppTheme.typography.caption.copy(color = colorResource(TenetR.color.deep_500))
        )
    }
}

/**
 * Two-tab period selector with a discount label laid over its top-start corner.
 */
@Composable
private fun SelectorWithLabel(
    modifier: Modifier = Modifier,
    state: CardsViewState,
    onEvent: (CareEvent) -> Unit,
) {
    Box(modifier = modifier) {
        // The tab order fixes the index mapping used below: 0 is annually, 1 is monthly.
        val itemTitles = selectorTabsOf(
            stringResource(id = R.string.paywalls_with_cards_annually),
            stringResource(id = R.string.paywalls_with_feedback_monthly)
        )
        // The highlighted tab comes from state.selectedPeriodIndex, not from local state. Index 0
        // sends OnYearSelected and any other index sends OnMonthSelected.
        SegmentedSelector(
            itemTitles,
            state.selectedPeriodIndex,
            Modifier.padding(top = 8.dp),
        ) { index ->
            onEvent(if (index == 0) CareEvent.OnYearSelected else CareEvent.OnMonthSelected)
        }
        Box(
            modifier = Modifier
                .padding(start = 10.dp)
                .background(
                    color = colorResource(TenetR.color.saturate_r_500),
                    shape = RoundedCornerShape(8.dp)
                )
                .align(Alignment.TopStart)
        ) {
            Text(
                text = state.discountLabel,
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                style = AppTheme.typography.description.copy(
                    color = colorResource(TenetR.color.unique_white_transparent_0)
                )
            )
        }
    }
}

/**
 * One row per static feature, each with 24dp top padding, so the gap repeats above every row. An
 * empty list adds nothing.
 */
@Composable
private fun StaticItems(items: List<StaticFunction>) {
    items.forEach { item ->
        Row(
            modifier = Modifier
                .padding(top = 24.dp)
                .padding(horizontal = 24.dp)
        ) {
            // Icons are tinted with the same colour as the text, whatever colour the drawable
            // itself has.
            Image(
                painter = painterResource(id = item.iconRes),
                contentDescription = "",
                modifier = Modifier,
                alignment = Alignment.CenterStart,
                colorFilter = ColorFilter.tint(colorResource(TenetR.color.deep_999))
            )
            Text(
                text = item.title,
                modifier = Modifier
                    .padding(start = 12.dp)
                    .fillMaxWidth()
                    .align(Alignment.CenterVertically),
                style = AppTheme.typography.body.copy(color = colorResource(TenetR.color.deep_999))
            )
        }
    }
}
