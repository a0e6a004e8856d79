/*
 * Builds a full-screen upgrade paywall in Compose. UpgradeFullScreen gets UpgradeFullViewModel
 * through Koin, collects its view state and action batches, and passes the state to
 * UpgradeFullView. UpgradeFullView derives wide and large flags from the window size and wraps
 * UpgradeFullContent in PaywallFullscreen. UpgradeFullContent either frames the inner content as a
 * rounded card with texts around it or shows it directly. UpgradeFullInsideContent lays out a
 * scrolling column under a 228dp header and behind an overlaid buttons block. On non-large windows
 * the header slides up and its icon shrinks as the column scrolls, driven by
 * calculateGradientProgress, and every user action leaves as a ChildrenEvent through onEvent.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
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
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.paywalls.common.R
import org.nordatra.support.paywalls.commoncompose.R as CommonComposeR
import org.nordatra.support.paywalls.upgradefull.R as UpgradeR
import org.nordatra.tenetds.R as TenetR
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import unnamed.AppTheme as Theme

/**
 * Picks between two layouts. Only a window that is both wide and large gets the card form with
 * texts outside the card; every other window shows the inner content edge to edge.
 */
@Composable
private fun UpgradeFullContent(
    isWideScreen: Boolean,
    isLargeScreen: Boolean,
    state: UpgradeFullState,
    onEvent: (ChildrenEvent) -> Unit,
) {
    when {
        isWideScreen && isLargeScreen -> {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The top title sits above the card only in the light style.
                // UpgradeFullInsideContent skips its own copy of this title on large screens, so
                // the title appears only once.
                if (state.isDarkStyle.not()) {
                    Text(
                        text = stringResource(id = R.string.paywall_upgrade_top_title),
                        modifier = Modifier
                            .width(480.dp)
                            .padding(bottom = 32.dp),
                        textAlign = TextAlign.Center,
                        style = Theme.typography.subtitle.copy(
                            color = colorResource(id = TenetR.color.unique_white_transparent_0),
                        ),
                    )
                }
                // Clipping to 32dp corners turns the inner content into a card. Its background and
                // header images are cut off at the rounded edges.
                Box(modifier = Modifier.clip(RoundedCornerShape(32.dp))) {
                    UpgradeFullInsideContent(
                        isWideScreen = isWideScreen,
                        isLargeScreen = isLargeScreen,
                        state = state,
                        onEvent = onEvent,
                    )
                }
                // In this branch the description goes under the card. Inside the card, the buttons
                // slot shows the description only when the window is not large. A window that is
                // large but not wide therefore shows no description at all.
                state.description?.let { description ->
                    Text(
                        text = description,
                        modifier = Modifier
                            .width(480.dp)
                            .padding(horizontal = 32.dp)
                            .padding(top = 24.dp),
                        textAlign = TextAlign.Center,
                        style = Theme.typography.caption.copy(
                            color = colorResource(id = TenetR.color.deep_300),
                        ),
                    )
                }
            }
        }
        else -> {
            UpgradeFullInsideContent(
                isWideScreen = isWideScreen,
                isLargeScreen = isLargeScreen,
                state = state,
                onEvent = onEvent,
            )
        }
    }
}

/**
 * Stacks three layers in one Box aligned to the bottom. The scrolling column is drawn first, the
 * fixed 228dp header is drawn over its top, and BuyingButtonsView is drawn last over its bottom.
 */
@Suppress("LongMethod")
@Composable
private fun UpgradeFullInsideContent(
    isWideScreen: Boolean,
    isLargeScreen: Boolean,
    state: UpgradeFullState,
    onEvent: (ChildrenEvent) -> Unit,
) {
    // Height reported by the buttons block, mirrored by a spacer at the end of the list
    val buttonsHeight = remember { mutableStateOf(0.dp) }
    // Holds the header image height in pixels. It stays 0 until the first layout pass reports it,
    // and calculateGradientProgress returns 0 while it is 0.
    var gradientHeight by remember { mutableFloatStateOf(0f) }
    // Holds the bottom edge of the toolbar row in root pixels, status bar inset included. It is 0
    // until measured.
    var toolbarBottom by remember { mutableFloatStateOf(0f) }
    // The same ScrollState drives the column and feeds both FeatureListSection and the header
    // animation, so they all see one scroll offset.
    val listState = rememberScrollState()
    Box(
        modifier = Modifier
            .responsiveSize(isWideScreen)
            .background(
                colorResource(
                    id = if (state.isDarkStyle) {
                        CommonComposeR.color.paywalls_static_deep_999
                    } else {
                        TenetR.color.deep_010
                    },
                ),
            )
            .responsivePadding(isWideScreen),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // A full-size inner Box lets the header align to TopCenter over the column while the
        // column keeps the whole area for scrolling.
        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(listState),
            ) {
                // Matches the 228dp height of the header Box, so the first real item starts just
                // below the header when the scroll offset is 0.
                Spacer(modifier = Modifier.height(228.dp))
                Text(
                    text = stringResource(id = R.string.paywall_upgrade_title),
                    modifier = Modifier
                        .padding(vertical = 20.dp)
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp),
                    textAlign = TextAlign.Center,
                    style = Theme.typography.title.copy(
                        color = colorResource(
                            id = if (state.isDarkStyle) {
                                CommonComposeR.color.paywalls_static_deep_001
                            } else {
                                TenetR.color.deep_999
                            },
                        ),
                    ),
                )
                FeaturesList(
                    features = state.premiumFunctions,
                    isDarkStyle = state.isDarkStyle,
                )
                Text(
                    text = stringResource(id = R.string.paywall_upgrade_care_description),
                    modifier = Modifier
                        .padding(bottom = 6.dp)
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp),
                    textAlign = TextAlign.Center,
                    style = Theme.typography.body.copy(
                        color = colorResource(id = TenetR.color.deep_500),
                    ),
                )
                // Holds the measured pixel height of the final spacer, which follows buttonsHeight
                // once laid out. It starts at 0 and is handed to FeatureListSection together with
                // the scroll state.
                var bottomSpacerHeight by remember { mutableIntStateOf(0) }
                // A click on an item is forwarded as ChildrenEvent.OnItemClick, carrying the id
                // that the section reports.
                FeatureListSection(
                    state.functions,
                    bottomSpacerHeight,
                    listState,
                    state.isDarkStyle,
                ) { onEvent(ChildrenEvent.OnItemClick(id = it)) }
                // Reserves space equal to the buttons block at the end of the scroll, so the last
                // items can scroll up past the overlaid buttons instead of staying hidden behind
                // them.
                Spacer(
                    modifier = Modifier
                        .height(buttonsHeight.value)
                        .onGloballyPositioned { bottomSpacerHeight = it.size.height },
                )
            }
            // The header is drawn after the column, so it covers the content that scrolls under
            // its 228dp area.
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .height(228.dp)
                    .fillMaxWidth(),
            ) {
                // The state values are read inside graphicsLayer, so scrolling changes only this
                // layer's transform and does not recompose the image.
                Image(
                    painter = painterResource(id = UpgradeR.drawable.upgrade_full_gradient),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .onGloballyPositioned { coordinates ->
                            gradientHeight = coordinates.size.height.toFloat()
                        }
                        .graphicsLayer {
                            // On large screens the layer keeps its default transform, so the
                            // header stays fixed while the list scrolls.
                            if (!isLargeScreen) {
                                val progress = calculateGradientProgress(toolbarBottom, gradientHeight, listState)
                                // The offset equals minus min(scroll, to), with to =
                                // gradientHeight - toolbarBottom - 80dp. For example, with density
                                // 3, gradientHeight 684 and toolbarBottom 150, to is 294. A scroll
                                // of 147 then moves the image up 147px, and any scroll of 294 or
                                // more pins it at -294. The header thus moves with the content
                                // until it stops.
                                val offset = -((gradientHeight - toolbarBottom - 80 * density) * progress)
                                println(offset)
                                translationY = offset
                            }
                        },
                    contentScale = ContentScale.FillBounds,
                )
                // Both full-size images fill the same 228dp box, so each writes the same height
                // into gradientHeight. This image uses the same translation as the gradient, so
                // the two layers move as one.
                Image(
                    painter = painterResource(id = CommonComposeR.drawable.upgrade_route),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .onGloballyPositioned { coordinates ->
                            gradientHeight = coordinates.size.height.toFloat()
                        }
                        .graphicsLayer {
                            if (!isLargeScreen) {
                                val progress = calculateGradientProgress(toolbarBottom, gradientHeight, listState)
                                translationY = -((gradientHeight - toolbarBottom - 80 * density) * progress)
                            }
                        },
                    contentScale = ContentScale.FillBounds,
                )
                // The 110dp icon sits 48dp above the bottom of the header and follows the header
                // as it collapses.
                Image(
                    painter = painterResource(id = TenetR.drawable.drawable_3d_plus),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(bottom = 48.dp)
                        .size(110.dp)
                        .align(Alignment.BottomCenter)
                        .graphicsLayer {
                            if (!isLargeScreen) {
                                val progress = calculateGradientProgress(toolbarBottom, gradientHeight, listState)
                                // The icon travels 15dp less than the images, so it stays 15dp
                                // lower when fully collapsed. With the numbers above (to 294,
                                // density 3) and progress 0.5, it moves by -(294 - 45) * 0.5 =
                                // -124.5px.
                                translationY = -(gradientHeight - toolbarBottom - 80 * density - 15 * density) * progress
                                // Shrinks the 110dp icon by up to 30dp while scrolling
                                val iconSize = 110f
                                // At progress 0.5 the scale is (110 - 15) / 110 ≈ 0.86. At
                                // progress 1 it is 80 / 110 ≈ 0.73, which is about 80dp.
                                val scale = (iconSize - 30 * progress) / iconSize
                                scaleX = scale
                                scaleY = scale
                            }
                        },
                )
                // The toolbar row reports its bottom as positionInRoot().y plus its own height.
                // Because statusBarsPadding is applied first, that height includes the status bar
                // inset.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .statusBarsPadding()
                        .onGloballyPositioned { coordinates ->
                            toolbarBottom = coordinates.positionInRoot().y + coordinates.size.height
                        },
                ) {
                    // Hidden in the dark style and on large screens. On wide large screens
                    // UpgradeFullContent draws this title above the card instead.
                    if (state.isDarkStyle.not() && isLargeScreen.not()) {
                        Text(
                            text = stringResource(id = R.string.paywall_upgrade_top_title),
                            modifier = Modifier
                                .align(Alignment.Center)
                                .then(if (isWideScreen) Modifier.padding(top = 16.dp) else Modifier),
                            textAlign = TextAlign.Center,
                            style = Theme.typography.subtitle.copy(
                                color = colorResource(id = TenetR.color.unique_white_transparent_0),
                            ),
                        )
                    }
                    // Only non-wide windows get this inline close button. On wide windows, closing
                    // relies on the PaywallCloseButton passed to PaywallFullscreen.
                    if (isWideScreen.not()) {
                        IconButton(
                            onClick = { onEvent(ChildrenEvent.OnCloseClick) },
                            modifier = Modifier.align(Alignment.CenterEnd),
                        ) {
                            Icon(imageVector = Icons.Default.Close, contentDescription = null)
                        }
                    }
                }
            }
        }
        // Receives the buttonsHeight state that sizes the final spacer in the column. The trailing
        // content below fills the space under the two purchase buttons.
        BuyingButtonsView(
            modifier = Modifier.padding(horizontal = 32.dp),
            buttonUiModel = state.buttonUiModel,
            buttonsHeight = buttonsHeight,
            onMonthClick = { onEvent(ChildrenEvent.OnBuyForMonthClick) },
            onYearClick = { onEvent(ChildrenEvent.OnBuyForYearClick) },
        ) {
            // On non-large windows the description sits here with navigation bar padding, or a
            // 40dp gap when there is no description. Large windows get a fixed 24dp gap.
            if (isLargeScreen.not()) {
                if (state.description != null) {
                    Text(
                        text = state.description,
                        modifier = Modifier
                            .padding(horizontal = 32.dp, vertical = 12.dp)
                            .navigationBarsPadding(),
                        textAlign = TextAlign.Center,
                        style = Theme.typography.caption.copy(
                            color = colorResource(
                                id = if (state.isDarkStyle) {
                                    CommonComposeR.color.paywalls_static_deep_700
                                } else {
                                    TenetR.color.deep_700
                                },
                            ),
                        ),
                    )
                } else {
                    Spacer(modifier = Modifier.height(40.dp))
                }
            } else {
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    }
}

/**
 * Returns the scroll progress as a fraction, where 1 - (to - from) / to simplifies to from / to.
 * The Density receiver supplies density, so 80 * density turns 80dp into pixels. With to 294 and a
 * scroll of 147, the result is 0.5.
 */
private fun Density.calculateGradientProgress(
    toolbarBottom: Float,
    gradientHeight: Float,
    listState: ScrollState,
): Float {
    // Before either measurement has arrived, the progress stays 0 so the header is not moved by
    // stale values.
    if (toolbarBottom == 0f || gradientHeight == 0f) {
        return 0f
    }
    val to = gradientHeight - toolbarBottom - 80 * density
    // Capping the scroll at to keeps the progress from going above 1 once the header has fully
    // collapsed.
    val from = listState.value.toFloat().coerceAtMost(to)
    return 1 - ((to - from) / to)
}

@Composable
fun UpgradeFullScreen(
    dependencies: AppDependencies,
) {
    // The dependencies object is passed as a Koin parameter when the ViewModel is created.
    val viewModel = koinViewModel<UpgradeFullViewModel>(parameters = { parametersOf(dependencies) })
    val state by viewModel.viewState.collectAsState()
    // The same dismissible instance is given to UpgradeFullView, so a dismissal triggered by an
    // action acts on the state the view uses.
    val dismissible = dismissible()
    val actions = viewModel.actions
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    // Keyed on Unit, so the effect starts once per entry into composition. repeatOnLifecycle then
    // restarts collection on each STARTED and cancels it on stop, so no actions are handled while
    // the screen is stopped.
    LaunchedEffect(Unit) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            withContext(Dispatchers.Main.immediate) {
                // Actions arrive as batches and are handled one by one in order. Only
                // Outcome.Success leads to dismiss(), which is launched in the composition scope
                // rather than inside the lifecycle-bound collector.
                actions.collect { actionBatch ->
                    actionBatch.forEach { action ->
                        when (action) {
                            is Outcome -> if (action == Outcome.Success) {
                                scope.launch { dismissible.dismiss() }
                            }
                            else -> scope.launch { }
                        }
                    }
                }
            }
        }
    }
    UpgradeFullView(
        windowSize = dependencies.screenSize.size,
        state = state,
        dismissible = dismissible,
        onEvent = viewModel.onEvent,
        onPaywallEvent = viewModel.onClose,
    )
}

@Composable
fun UpgradeFullScreen(
    moduleOutput: PromoModuleOutput,
) {
    // Renders nothing.
}

@Composable
private fun UpgradeFullView(
    windowSize: WindowSize,
    state: UpgradeFullState,
    dismissible: DismissibleState = dismissible(),
    onEvent: (ChildrenEvent) -> Unit = {},
    onPaywallEvent: (PaywallEvent2) -> Unit = {},
) {
    val isWideScreen = windowSize.isWide
    // The large-screen threshold is strict: a width of 900 is not large, and 901 is.
    val isLargeScreen = windowSize.width > 900

    // The close button passed here sends the same OnCloseClick event as the inline button, while
    // paywall-level events go to onPaywallEvent.
    PaywallFullscreen(
        isWideScreen,
        dismissible,
        onPaywallEvent,
        closeButton = {
            PaywallCloseButton { onEvent(ChildrenEvent.OnCloseClick) }
        },
    ) {
        UpgradeFullContent(
            isWideScreen = isWideScreen,
            isLargeScreen = isLargeScreen,
            state = state,
            onEvent = onEvent,
        )
    }
}
