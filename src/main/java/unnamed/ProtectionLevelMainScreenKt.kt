/*
 * Draws a protection level screen: a card with the current level and its enabled functions, then,
 * when present, a grid of disabled functions, plus a precise-location bottom sheet and a success
 * toast. ProtectionLevelMainScreen gets a view model, renders its viewState, and collects its
 * one-shot actions to show or hide the sheet, scroll, or animate the card. Every user input goes
 * back to the view model as a UiEvent through one onEvent callback. The scroll state, description
 * offset and card state are created at the top and passed down, so DescriptionBlock can record
 * where it sits and the scroll action can read that position. Blocks are capped at 480dp wide, and
 * the disabled functions switch between one and two columns by screen width.
 */
package unnamed

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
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
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.nordatra.support.protectionlevel.R
import org.nordatra.tenetds.R as TenetR
import org.koin.androidx.compose.koinViewModel

@Composable
fun ProtectionLevelMainScreen() {
    // koinViewModel scopes the view model to the current ViewModelStoreOwner, so it survives
    // recomposition; collectAsState turns each viewState emission into a recomposition of this
    // screen.
    val screen: ProtectionLevelMainViewModel = koinViewModel()
    val screenState by screen.viewState.collectAsState()

    // Two flags drive the sheet: dialogVisible keeps PreciseLocationDialog in composition, and
    // dialogDismissed is passed to it as a request to close. The dialog leaves composition only
    // when its onDismiss callback sets dialogVisible back to false.
    var dialogVisible by remember { mutableStateOf(false) }
    var dialogDismissed by remember { mutableStateOf(false) }
    val scrollState = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()
    // Y position, in pixels, of the description block inside the scrolling column, written by
    // DescriptionBlock on each layout pass. It stays 0 while there are no disabled functions, so a
    // scroll action then goes to the top.
    val descriptionOffset = remember { mutableFloatStateOf(0f) }
    // Remembered once so that AnimateLevel actions and ProtectionLevelView work on the same card
    // state object.
    val cardState = remember { ProtectionLevelCardState() }

    // Actions are collected only while the lifecycle is at least STARTED
    val actions = screen.actions
    val lifecycleOwner = LocalLifecycleOwner.current
    val actionsScope = rememberCoroutineScope()
    // Keyed on Unit, so the collector is set up once while the screen is in composition.
    // repeatOnLifecycle stops collecting when the lifecycle drops below STARTED and restarts it
    // when the lifecycle returns.
    LaunchedEffect(Unit) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            actions.collect { action ->
                actionsScope.launch {
                    when (action) {
                        is ProtectionLevelMainAction.ShowPreciseLocationDialog -> {
                            // Reset first so that a dismissed flag left over from an earlier Hide
                            // action is not passed to the newly shown dialog.
                            dialogDismissed = false
                            dialogVisible = true
                        }

                        is ProtectionLevelMainAction.HidePreciseLocationDialog -> {
                            // Only requests closing; dialogVisible stays true until the dialog's
                            // onDismiss runs.
                            dialogDismissed = true
                        }

                        is ProtectionLevelMainAction.ScrollToDisabledFunctions -> {
                            // Example: if the description block was laid out at y = 1200.5f, toInt
                            // gives 1200 and the column animates to that scroll offset. That
                            // brings the top of the block, including its 44dp top gap, to the top
                            // of the viewport.
                            coroutineScope.launch {
                                scrollState.animateScrollTo(descriptionOffset.floatValue.toInt())
                            }
                        }

                        is ProtectionLevelMainAction.AnimateLevel -> {
                            // animate is called in a separate coroutine so a long card animation
                            // does not hold up other actions.
                            coroutineScope.launch { cardState.animate() }
                        }
                    }
                }
            }
        }
    }

    // screen.onEvent is passed as is, so every event from the view reaches the view model without
    // local handling.
    ProtectionLevelMainView(
        screenState,
        scrollState,
        descriptionOffset,
        cardState,
        screen.onEvent,
    )

    if (dialogVisible) {
        PreciseLocationDialog(
            dismissed = dialogDismissed,
            onDismiss = {
                dialogVisible = false
                screen.onEvent(UiEvent.OnPreciseLocationDialogDismiss)
            },
            onConfirm = {
                screen.onEvent(UiEvent.OnPreciseLocationDialogClick)
            },
        )
    }
}

/**
 * Stateless layout of the screen, driven only by its arguments. The defaults let it be called with
 * a state alone; the real screen passes the shared scroll, offset and card objects so that actions
 * can act on them.
 */
@Composable
private fun ProtectionLevelMainView(
    screenState: ProtectionLevelMainState,
    scrollState: ScrollState = rememberScrollState(),
    descriptionOffset: MutableState<Float> = remember { mutableFloatStateOf(0f) },
    cardState: ProtectionLevelCardState = ProtectionLevelCardState(),
    onEvent: (UiEvent) -> Unit = {},
) {
    // System back sends its own event, separate from the toolbar's OnBackClick, so the view model
    // decides what back does and can tell the two sources apart.
    BackHandler { onEvent(UiEvent.OnSystemBackClick) }

    // Only the outer column takes the status bar padding, and the toolbar sits outside the
    // scrolling column, so the toolbar stays fixed while the content below it scrolls.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(TenetR.color.unique_bg_main))
            .statusBarsPadding(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ProtectionLevelToolbar { onEvent(UiEvent.OnBackClick) }

        // navigationBarsPadding comes after verticalScroll, so the inset is added inside the
        // scrolled content and appears after the last item.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .navigationBarsPadding(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            ProtectionLevelChildCardWithEnabledFunctions(
                state = screenState.protectionLevelViewState,
                enabledFunctions = screenState.enabledFunctions,
                cardState = cardState,
                onItemClick = { index ->
                    onEvent(UiEvent.OnItemClick(index))
                },
                onLevelClick = {
                    onEvent(UiEvent.OnLevelClick)
                },
            )

            val disabledFunctions = screenState.disabledFunctions
            // The description and grid are shown only when at least one function is disabled,
            // which is also the only case where descriptionOffset gets a value.
            if (disabledFunctions.isNotEmpty()) {
                DescriptionBlock(descriptionOffset)
                Spacer(modifier = Modifier.height(14.dp))
                DisabledFunctions(
                    items = disabledFunctions,
                    animateFirst = screenState.shouldAnimateFirstCard,
                    onClick = { index -> onEvent(UiEvent.OnTabClick(index)) },
                )
            } else {
                Spacer(modifier = Modifier.weight(1f))
                // Keeps 32dp below the card, the same bottom gap DisabledFunctions leaves under
                // the grid.
                Spacer(modifier = Modifier.height(32.dp))
            }
        }
    }

    // Shown while the state flag is set. Closing the toast only sends OnMessageBoxClose, so it
    // disappears when the view model clears showMessageBox.
    if (screenState.showMessageBox) {
        Box(modifier = Modifier.statusBarsPadding()) {
            ToastComponents.Toast(
                stringResource(R.string.protection_level_success_toast),
                ToastStyle.Default(),
                TenetR.drawable.ic_24_ok,
                isClosable = true,
            ) {
                onEvent(UiEvent.OnMessageBoxClose)
            }
        }
    }
}

/**
 * Draws the centred heading and subtitle above the disabled functions and records the block's
 * position for the scroll action. onGloballyPositioned sits before the 44dp top padding in the
 * modifier chain, so the recorded y is the top of that gap, not of the heading. positionInParent
 * is relative to the scrolling column's content, so the value does not change with the current
 * scroll position.
 */
@Composable
private fun DescriptionBlock(descriptionOffset: MutableState<Float>) {
    Column(
        modifier = Modifier
            .sizeIn(maxWidth = 480.dp)
            .padding(horizontal = 16.dp)
            .onGloballyPositioned { coordinates ->
                descriptionOffset.value = coordinates.positionInParent().y
            }
            .padding(top = 44.dp),
    ) {
        Text(
            text = stringResource(R.string.protection_level_main_description_title),
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall.copy(
                color = colorResource(TenetR.color.deep_999),
                fontSize = 18.sp,
                fontWeight = FontWeight(700),
                lineHeight = 18.9.sp,
            ),
        )
        Text(
            text = stringResource(R.string.protection_level_main_description_subtitle),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge.copy(
                color = colorResource(TenetR.color.deep_700),
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                lineHeight = 19.2.sp,
            ),
        )
    }
}

/**
 * Lays out disabled-function cards in one column on narrow screens and two columns otherwise.
 * Example: with five items on a wide screen, the left column gets indices 0, 2 and 4 and the right
 * gets 1 and 3. The index passed to onClick is always the item's position in the full list, not
 * within its column. Only the card at index 0 can get the pulsing animation.
 */
@Composable
private fun DisabledFunctions(
    items: FeatureList<ProtectionLevelMainState.DisabledFunction>,
    animateFirst: Boolean,
    onClick: (Int) -> Unit = {},
) {
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    Row(
        modifier = Modifier
            .padding(horizontal = 10.dp)
            .sizeIn(maxWidth = 480.dp)
            .padding(bottom = 32.dp),
    ) {
        // Example: a 320dp wide screen uses the single-column branch; a 360dp screen uses the
        // two-column branch.
        if (screenWidthDp < 340) {
            Column(modifier = Modifier.weight(1f)) {
                items.forEachIndexed { index, item ->
                    val shouldAnimate = animateFirst && index == 0
                    DisabledFunction(
                        animate = shouldAnimate,
                        item = item,
                        onClick = { onClick(index) },
                    )
                }
            }
        } else {
            // Wide screens: even items in the left column, odd items in the right one
            Column(modifier = Modifier.weight(1f)) {
                items.forEachIndexed { index, item ->
                    if (index % 2 == 0) {
                        val shouldAnimate = animateFirst && index == 0
                        DisabledFunction(
                            animate = shouldAnimate,
                            item = item,
                            onClick = { onClick(index) },
                        )
                    }
                }
            }
            Column(modifier = Modifier.weight(1f)) {
                items.forEachIndexed { index, item ->
                    if (index % 2 != 0) {
                        DisabledFunction(
                            animate = false,
                            item = item,
                            onClick = { onClick(index) },
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun DisabledFunction(
    animate: Boolean,
    item: ProtectionLevelMainState.DisabledFunction,
    onClick: () -> Unit = {},
) {
    // Each card pulses by flipping isExpanded, which retargets three 1500 ms animations: alpha 0.8
    // to 0, border width 6dp to 0dp, and corner radius 16dp to 20dp.
    var isExpanded by remember { mutableStateOf(false) }
    val borderAlpha by animateFloatAsState(
        targetValue = if (isExpanded) 0f else 0.8f,
        animationSpec = tween(1500),
        label = "DisabledFunction.alpha",
    )
    val borderWidth by animateDpAsState(
        targetValue = (if (isExpanded) 0 else 6).dp,
        animationSpec = tween(1500),
        label = "DisabledFunction.borderWidth",
    )
    val cornerRadius by animateDpAsState(
        targetValue = if (isExpanded) 20.dp else 16.dp,
        animationSpec = tween(1500),
        label = "DisabledFunction.animationRadius",
    )

    println(animate)
    val animationScope = rememberCoroutineScope()
    // The key is constant, so this effect starts once when the card enters composition; the loop
    // flips isExpanded every 1500 ms, matching the tween length so each phase can finish.
    LaunchedEffect("DisabledFunction.animation") {
        animationScope.launch {
            while (animate) {
                isExpanded = !isExpanded
                delay(1500)
            }
        }
    }
    if (!animate) {
        animationScope.cancel()
    }

    // Two layers sized to the content's intrinsic maximum: a primary-coloured layer underneath and
    // the content column on top. At border width 6dp the layer exactly matches the content's 6dp
    // padding and is hidden. As the width moves toward 0 the layer grows outward, so halfway, at
    // 3dp, a 3dp ring shows around the card.
    Box(
        modifier = Modifier
            .padding(top = 2.dp)
            .height(IntrinsicSize.Max)
            .width(IntrinsicSize.Max),
    ) {
        // While isExpanded is false, the fixed values 0.8, 6dp and 16dp are used instead of the
        // animated ones. The layer snaps back under the content at once, so only the outward,
        // fading phase is seen.
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .graphicsLayer(alpha = if (isExpanded) borderAlpha else 0.8f)
                .fillMaxSize()
                .padding(if (isExpanded) borderWidth else 6.dp)
                .background(
                    colorResource(TenetR.color.primary_500),
                    RoundedCornerShape(if (isExpanded) cornerRadius else 16.dp),
                ),
        )
        // The 6dp padding reserves the space the ring grows into.
        Column(
            modifier = Modifier
                .padding(6.dp)
                .background(colorResource(TenetR.color.unique_bg_layer1), RoundedCornerShape(16.dp)),
        ) {
            Row(
                modifier = Modifier
                    .padding(horizontal = 12.dp)
                    .padding(top = 12.dp),
            ) {
                Image(painter = painterResource(item.imageId), contentDescription = "")
                Spacer(modifier = Modifier.weight(1f))
                // Badge text built from the item's percents; for example 15 gives "+15%".
                Text(
                    text = "+" + item.percents + "%",
                    modifier = Modifier
                        .background(colorResource(TenetR.color.primary_200), RoundedCornerShape(8.dp))
                        .padding(vertical = 4.5.dp)
                        .padding(horizontal = 6.dp)
                        .align(Alignment.Top),
                    style = MaterialTheme.typography.labelMedium.copy(
                        color = colorResource(TenetR.color.primary_800),
                        fontSize = 14.sp,
                        fontWeight = FontWeight(500),
                        lineHeight = 15.12.sp,
                    ),
                )
            }
            // The title area and the button both call the same onClick, with no ripple on the
            // area. The image and badge row above it is not clickable.
            Column(
                modifier = Modifier
                    .padding(top = 12.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onClick,
                    ),
            ) {
                Text(
                    text = item.title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp),
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.bodyLarge.copy(
                        color = colorResource(TenetR.color.deep_999),
                        fontSize = 16.sp,
                        fontWeight = FontWeight(400),
                        lineHeight = 19.2.sp,
                    ),
                )
                Text(
                    text = item.subtitle,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp)
                        .padding(top = 6.dp),
                    textAlign = TextAlign.Start,
                    style = MaterialTheme.typography.bodyLarge.copy(
                        color = colorResource(TenetR.color.deep_600),
                        fontSize = 14.sp,
                        fontWeight = FontWeight(400),
                        lineHeight = 16.8.sp,
                    ),
                )
                Spacer(modifier = Modifier.height(12.dp))
                Button(
                    text = item.buttonText,
                    modifier = Modifier.padding(horizontal = 12.dp),
                    size = ButtonSize.MINI,
                    onClick = onClick,
                )
                Spacer(modifier = Modifier.height(12.dp))
            }
        }
    }
}

/**
 * Draws enabled functions in order, with a divider after every item except the last. Example: with
 * three items, dividers follow indices 0 and 1; an empty list draws nothing.
 */
@Composable
private fun EnabledFunctions(
    items: FeatureList<ProtectionLevelMainState.EnabledFunction>,
    onClick: (Int) -> Unit,
) {
    Column {
        items.forEachIndexed { index, item ->
            EnabledFunction(
                item = item,
                showDivider = index != items.size - 1,
                onClick = { onClick(index) },
            )
        }
    }
}

@Composable
private fun EnabledFunction(
    item: ProtectionLevelMainState.EnabledFunction,
    showDivider: Boolean,
    onClick: () -> Unit,
) {
    // clickable comes before the padding, so the whole row, padding included, responds to taps.
    Row(
        modifier = Modifier
            .clickable(onClick = onClick)
            .padding(start = 12.dp, end = 16.dp)
            .padding(vertical = 12.dp),
    ) {
        Image(painter = painterResource(item.imageId), contentDescription = "")
        Column(
            modifier = Modifier
                .padding(start = 12.dp, top = 12.dp)
                .weight(1f),
        ) {
            Text(
                text = item.title,
                style = MaterialTheme.typography.bodyLarge.copy(
                    color = colorResource(TenetR.color.deep_999),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 19.2.sp,
                ),
            )
            Text(
                text = item.subtitle,
                style = MaterialTheme.typography.bodyLarge.copy(
                    color = colorResource(TenetR.color.deep_600),
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 19.2.sp,
                ),
            )
        }
        Image(
            painter = painterResource(TenetR.drawable.ic_24_arrow_right),
            contentDescription = "",
            modifier = Modifier.padding(top = 12.dp),
            colorFilter = ColorFilter.tint(colorResource(TenetR.color.deep_700)),
        )
    }

    // The 2dp line is inset 48dp from the start and 16dp from the end because its background is
    // drawn after the horizontal padding.
    if (showDivider) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(2.dp)
                .padding(start = 48.dp)
                .padding(end = 16.dp)
                .background(colorResource(TenetR.color.unique_bg_layer1)),
        )
    }
}

/**
 * Bottom sheet with a compass image, a title, a subtitle and one confirm button. onConfirm only
 * sends an event and does not close the sheet. Closing happens through the dismissed flag or the
 * sheet's own onDismiss, which the caller uses to clear dialogVisible.
 */
@Composable
private fun PreciseLocationDialog(
    dismissed: Boolean = false,
    onDismiss: () -> Unit = {},
    onConfirm: () -> Unit = {},
) {
    val sheetState = rememberDialogSheetState(skipPartiallyExpanded = false)
    DialogSheet(
        sheetState = sheetState,
        dismissed = dismissed,
        onDismiss = { onDismiss() },
    ) {
        Box(
            modifier = Modifier.background(colorResource(TenetR.color.unique_bg_main)),
        ) {
            Column(
                modifier = Modifier.sizeIn(maxWidth = 480.dp),
            ) {
                Image(
                    painter = painterResource(R.drawable.protection_level_compass),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(top = 32.dp, bottom = 16.dp)
                        .width(80.dp)
                        .height(80.dp)
                        .align(Alignment.CenterHorizontally),
                )
                TitleSubtitleBlock(
                    stringResource(R.string.protection_level_precise_location_dialog_title),
                    stringResource(R.string.protection_level_precise_location_dialog_subtitle),
                    Modifier.padding(horizontal = 16.dp),
                )
                // navigationBarsPadding keeps the button above the system navigation bar.
                ActionGroup(modifier = Modifier.navigationBarsPadding()) {
                    Button(
                        text = stringResource(R.string.protection_level_precise_location_dialog_button),
                        onClick = onConfirm,
                    )
                }
            }
        }
    }
}

/**
 * Card holding the protection level view and the enabled functions, inside a rounded, shadowed
 * container. shadow comes before clip, so the shadow draws outside the clipped rounded shape
 * instead of being cut off by it.
 */
@Composable
private fun ProtectionLevelChildCardWithEnabledFunctions(
    state: ProtectionLevelViewState,
    enabledFunctions: FeatureList<ProtectionLevelMainState.EnabledFunction>,
    cardState: ProtectionLevelCardState,
    onItemClick: (Int) -> Unit,
    onLevelClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .wrapContentHeight()
            .padding(top = 16.dp)
            .padding(horizontal = 16.dp)
            .shadow(
                elevation = 24.dp,
                shape = RoundedCornerShape(16.dp),
                ambientColor = Color(0x8018242F),
                spotColor = Color(0x8018242F),
            )
            .sizeIn(maxWidth = 480.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(colorResource(TenetR.color.unique_bg_layer2), RoundedCornerShape(16.dp)),
    ) {
        Spacer(modifier = Modifier.height(22.dp))
        // The level view's onThird callback is wired to onLevelClick, which the screen maps to
        // OnLevelClick.
        ProtectionLevelView(state, cardState, onThird = onLevelClick)
        EnabledFunctions(
            items = enabledFunctions,
            onClick = onItemClick,
        )
        Spacer(modifier = Modifier.height(12.dp))
    }
}

/**
 * Toolbar with the title centred across the full width and the back icon drawn over it at the
 * start edge. The icon has no ripple and reports taps through onBackClick.
 */
@Composable
private fun ProtectionLevelToolbar(onBackClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(vertical = 10.dp),
    ) {
        Text(
            text = stringResource(R.string.protection_level_main_toolbar),
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(vertical = 10.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleMedium.copy(
                color = colorResource(TenetR.color.deep_999),
                fontSize = 16.sp,
                fontWeight = FontWeight(500),
                lineHeight = 17.28.sp,
            ),
        )
        Box(modifier = Modifier.align(Alignment.CenterStart)) {
            Image(
                painter = painterResource(TenetR.drawable.ic_24_back),
                contentDescription = null,
                modifier = Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onBackClick,
                ),
                colorFilter = ColorFilter.tint(colorResource(TenetR.color.deep_999)),
            )
        }
    }
}
