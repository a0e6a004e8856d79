/*
 * Shows a full-screen premium offer for unpaid users: a scrollable list of feature cards under a
 * stacked header image, with purchase buttons pinned over the bottom. PremiumForUnpaidScreen gets
 * its view model from Koin, passes the view model's state into PremiumForUnpaidView and collects
 * its action batches, dismissing the host on a successful Outcome. PremiumForUnpaidContent shares
 * three remembered values between sibling composables: the header image height and the toolbar
 * bottom, both measured after layout, and the purchase buttons height. On narrow screens the three
 * header images read the scroll position through calculateCollapseProgress inside graphicsLayer,
 * so they slide up as the list scrolls.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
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
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import unnamed.AppTheme as Theme

@Composable
private fun PremiumForUnpaidView(
    screenInfo: WindowSize,
    state: PremiumForUnpaidState,
    host: DismissibleState = dismissible(),
    onAction: (PremiumForUnpaidAction) -> Unit = {},
    onEvent: (PaywallEvent2) -> Unit = {},
) {
    // These are two separate checks. The first picks the gradient background and where the close
    // button goes. The second only turns off the header collapse.
    val backgroundWithGradient = screenInfo.isWide
    val isWideScreen = screenInfo.width > 900
    PaywallFullscreen(
        screenInfo.isWide,
        host,
        onEvent,
        closeButton = {
            IconButton(onClick = { onAction(PremiumForUnpaidAction.Close) }) { Icon(Icons.Default.Close, null) }
        },
    ) {
        PremiumForUnpaidContent(backgroundWithGradient, isWideScreen, state, onAction)
    }
}

@Composable
private fun PremiumForUnpaidContent(
    backgroundWithGradient: Boolean,
    isWideScreen: Boolean,
    state: PremiumForUnpaidState,
    onAction: (PremiumForUnpaidAction) -> Unit,
) {
    val gradientColor = colorResource(org.nordatra.tenetds.R.color.unique_black_transparent_0)
    val scrollState = rememberScrollState()
    // The holder is kept as a MutableState rather than a delegate so it can be handed to
    // PurchaseButtons as heightState. It starts at 0.dp, and nothing else in this file writes it.
    val purchaseButtonsHeight = remember { mutableStateOf(0.dp) }
    // Both values are in pixels, and 0f means not measured yet. calculateCollapseProgress treats
    // 0f as no collapse, so the first frame draws the header unmoved.
    var gradientHeight by remember { mutableFloatStateOf(0f) }
    var toolbarBottom by remember { mutableFloatStateOf(0f) }
    // BottomCenter keeps PurchaseButtons, the later child, at the bottom, drawn over the full-size
    // scrolling area.
    Box(
        modifier = Modifier
            .responsiveSize(backgroundWithGradient)
            .navigationBarsPadding()
            .background(gradientColor),
        contentAlignment = Alignment.BottomCenter,
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier.verticalScroll(scrollState),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // This matches the 228dp header box. The header is declared after the Column, so
                // it is drawn above the list and covers what scrolls under it.
                Spacer(modifier = Modifier.height(228.dp))
                Text(
                    text = stringResource(org.nordatra.paywalls.common.R.string.paywall_premium_for_unpaid_title),
                    modifier = Modifier.padding(start = 32.dp, top = 24.dp, end = 32.dp),
                    textAlign = TextAlign.Center,
                    style = TenetTheme.typography.h3.copy(
                        color = colorResource(org.nordatra.tenetds.R.color.unique_white_transparent_0)
                    ),
                )
                Spacer(modifier = Modifier.height(24.dp))
                Functions(state.features)
                // The trailing spacer equals the button height, so the last feature card can
                // scroll clear of the overlaid purchase buttons.
                Spacer(modifier = Modifier.height(purchaseButtonsHeight.value))
            }
            Box(
                modifier = Modifier
                    .height(228.dp)
                    .fillMaxWidth()
            ) {
                // The gradient image and the route image both fill the same header box, so both
                // write the same gradientHeight.
                Image(
                    painter = painterResource(org.nordatra.support.paywalls.premiumforunpaid.R.drawable.upgrade_full_gradient),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .onGloballyPositioned { coordinates ->
                            gradientHeight = coordinates.size.height.toFloat()
                        }
                        .graphicsLayer {
                            if (!isWideScreen) {
                                val progress = calculateCollapseProgress(toolbarBottom, gradientHeight, scrollState)
                                // Worked example at density 3 with a 684px header and
                                // toolbarBottom 144: the collapse distance is 684 - 144 - 240 =
                                // 300. At progress 0.5 the layer moves up by 150px.
                                translationY = -((gradientHeight - toolbarBottom - 80 * density) * progress)
                            }
                        },
                    contentScale = ContentScale.FillBounds,
                )
                Image(
                    painter = painterResource(org.nordatra.support.paywalls.commoncompose.R.drawable.upgrade_route),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .onGloballyPositioned { coordinates ->
                            gradientHeight = coordinates.size.height.toFloat()
                        }
                        .graphicsLayer {
                            if (!isWideScreen) {
                                val progress = calculateCollapseProgress(toolbarBottom, gradientHeight, scrollState)
                                translationY = -((gradientHeight - toolbarBottom - 80 * density) * progress)
                            }
                        },
                    contentScale = ContentScale.FillBounds,
                )
                Image(
                    painter = painterResource(org.nordatra.tenetds.R.drawable.drawable_3d_plus),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(bottom = 48.dp)
                        .size(110.dp)
                        .align(Alignment.BottomCenter)
                        .graphicsLayer {
                            if (!isWideScreen) {
                                val progress = calculateCollapseProgress(toolbarBottom, gradientHeight, scrollState)
                                // The icon uses the same distance less 15dp. With the numbers
                                // above (300 - 45) × 0.5, it rises about 127px, so it ends up
                                // slightly lower than the images.
                                translationY = -(gradientHeight - toolbarBottom - 80 * density - 15 * density) * progress
                                // Shrinks the 110 image by up to 30 while the header collapses
                                val iconSize = 110f
                                // At full progress the scale is 80 / 110 ≈ 0.73, and at progress 0
                                // it is 1.
                                val scale = (iconSize - 30 * progress) / iconSize
                                scaleX = scale
                                scaleY = scale
                            }
                        },
                )
                // toolbarBottom is taken in window coordinates, so it includes the status bar
                // inset added by statusBarsPadding. It is compared against gradientHeight, which
                // is the header's own height in pixels.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .statusBarsPadding()
                        .onGloballyPositioned { coordinates ->
                            toolbarBottom = coordinates.positionInWindow().y + coordinates.size.height
                        }
                ) {
                    // On wide layouts this in-header button is left out. The closeButton slot
                    // given to PaywallFullscreen sends the same Close action.
                    if (!backgroundWithGradient) {
                        IconButton(
                            onClick = { onAction(PremiumForUnpaidAction.Close) },
                            modifier = Modifier.align(Alignment.CenterEnd),
                        ) {
                            Icon(imageVector = Icons.Default.Close, contentDescription = null)
                        }
                    }
                }
            }
        }
        // PurchaseButtons receives purchaseButtonsHeight as heightState. That value is what sizes
        // the list's trailing spacer.
        PurchaseButtons(
            modifier = Modifier.padding(horizontal = 32.dp),
            state = state.buttonsState,
            heightState = purchaseButtonsHeight,
            onPrimaryClick = { onAction(PremiumForUnpaidAction.PrimaryButtonClick) },
            onSecondaryClick = { onAction(PremiumForUnpaidAction.SecondaryButtonClick) },
            content = {},
        )
    }
}

@Composable
fun PremiumForUnpaidScreen(moduleOutput: PromoModuleOutput) {
}

@Composable
fun PremiumForUnpaidScreen(dependencies: AppDependencies) {
    // The dependencies are passed through parametersOf, so the view model's constructor gets them
    // from Koin at creation.
    val viewModel = koinViewModel<PremiumForUnpaidViewModel> { parametersOf(dependencies) }
    val state by viewModel.viewState.collectAsState()
    // This same host is passed to PremiumForUnpaidView, so host.dismiss() below acts on the
    // instance the view uses.
    val host = dismissible()
    val actions = viewModel.actions
    val lifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()
    // Handles view model actions on the main thread while the screen is at least started
    LaunchedEffect(Unit) {
        // repeatOnLifecycle cancels the collection when the lifecycle drops below STARTED and
        // restarts it on return. LaunchedEffect(Unit) sets this up once while the screen stays in
        // composition.
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            withContext(Dispatchers.Main.immediate) {
                // Each emission is a batch, and its actions are handled one by one in order.
                actions.collect { batch ->
                    for (action in batch) {
                        if (action is Outcome) {
                            // An Outcome other than Success is skipped, and the loop moves on to
                            // the rest of the batch.
                            if (action != Outcome.Success) {
                                continue
                            }
                            // Dismissal runs in the composition's scope, not the collecting
                            // coroutine. It is not cancelled when collection stops on a lifecycle
                            // change, and collection does not wait for it.
                            coroutineScope.launch { host.dismiss() }
                        } else {
                            coroutineScope.launch { }
                        }
                    }
                }
            }
        }
    }
    // Arguments go by position: onNewEvent becomes onAction, and onCloseEvent becomes onEvent.
    PremiumForUnpaidView(
        dependencies.screenSize.size,
        state,
        host,
        viewModel.onNewEvent,
        viewModel.onCloseEvent,
    )
}

// Returns 0..1: how far the list has scrolled through the collapsible part of the header
private fun Density.calculateCollapseProgress(
    toolbarBottom: Float,
    gradientHeight: Float,
    listState: ScrollState,
): Float {
    // Until both sizes have been measured, the result is 0f and the header stays in place.
    if (toolbarBottom != 0f && gradientHeight != 0f) {
        val collapseDistance = gradientHeight - toolbarBottom - 80 * density
        val scroll = listState.value.toFloat()
        // This equals min(scroll, collapseDistance) / collapseDistance. With collapseDistance 300:
        // scroll 0 gives 0, scroll 150 gives 0.5, and any scroll of 300 or more gives 1.
        return 1 - (collapseDistance - if (scroll > collapseDistance) collapseDistance else scroll) / collapseDistance
    }
    return 0f
}

@Composable
private fun FeatureView(modifier: Modifier = Modifier, feature: FeatureItem) {
    // The card is clipped to the 20dp rounded shape after the shadow modifier, so the shadow is
    // applied before the clip.
    WithOriginDirection { originDirection ->
        Box(
            modifier = modifier
                .fillMaxWidth()
                .coloredShadow(Color(0xFF002255), 0.06f, 20.dp, 20.dp, 6.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(colorResource(org.nordatra.support.paywalls.commoncompose.R.color.paywalls_static_deep_950))
        ) {
            Box(modifier = Modifier.fillMaxWidth()) {
                // The feature icon fills the card width at a 1.3 aspect ratio, shifted 10dp down.
                // The text row is laid over it.
                Image(
                    painter = painterResource(feature.icon),
                    contentDescription = null,
                    modifier = Modifier
                        .offset(y = 10.dp)
                        .aspectRatio(1.3f),
                    contentScale = ContentScale.Crop,
                )
                // The 54dp start padding places the text to the right of the icon's left part. The
                // row shares the same Box as the image.
                Row(
                    modifier = Modifier.padding(start = 54.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    InOriginDirection(originDirection) {
                        // The text column gets weight 1f, so it takes whatever width is left after
                        // the 8dp spacer and the optional label.
                        Column(modifier = Modifier.weight(1f)) {
                            Text(
                                text = feature.title,
                                modifier = Modifier
                                    .padding(top = 16.dp)
                                    .fillMaxWidth(),
                                style = TenetTheme.typography.title.copy(
                                    color = colorResource(org.nordatra.tenetds.R.color.unique_white_transparent_0)
                                ),
                            )
                            Text(
                                text = feature.subtitle,
                                modifier = Modifier
                                    .padding(top = 4.dp)
                                    .fillMaxWidth(),
                                style = Theme.typography.body.copy(
                                    color = colorResource(org.nordatra.tenetds.R.color.unique_white_transparent_0)
                                ),
                            )
                            val description = feature.description
                            // A null description leaves out this line. The card then ends with the
                            // subtitle and the 16dp spacer.
                            if (description != null) {
                                Text(
                                    text = description,
                                    modifier = Modifier
                                        .padding(top = 4.dp)
                                        .fillMaxWidth(),
                                    style = Theme.typography.caption.copy(
                                        color = colorResource(org.nordatra.tenetds.R.color.unique_white_transparent_40)
                                    ),
                                )
                            }
                            Spacer(modifier = Modifier.height(16.dp))
                        }
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    // The first padding is the outer margin of the label chip. The padding after
                    // background is the inner space around its text.
                    if (feature.showUpgradeLabel) {
                        Text(
                            text = stringResource(org.nordatra.paywalls.common.R.string.paywall_upgrade_premium_label),
                            modifier = Modifier
                                .padding(top = 16.dp, end = 16.dp)
                                .background(
                                    colorResource(org.nordatra.tenetds.R.color.unique_black_transparent_0),
                                    RoundedCornerShape(6.dp),
                                )
                                .padding(horizontal = 4.dp, vertical = 2.dp),
                            style = Theme.typography.caption.copy(
                                color = colorResource(org.nordatra.tenetds.R.color.unique_white_transparent_0)
                            ),
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun Functions(items: List<FeatureItem>) {
    // One card is composed per item, in list order, inside the scrolling Column. An empty list
    // shows no cards, and the title is followed only by spacers.
    for (item in items) {
        FeatureView(
            Modifier
                .padding(horizontal = 32.dp)
                .padding(bottom = 12.dp),
            item,
        )
    }
}
