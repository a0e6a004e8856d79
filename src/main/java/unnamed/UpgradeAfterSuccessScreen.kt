/*
 * Builds the post-purchase upgrade offer paywall in Jetpack Compose. UpgradeAfterSuccessScreen
 * gets a Koin view model, collects its view state and hands the state, the action stream and the
 * callbacks to UpgradeAfterSuccessView. That view wraps UpgradeAfterSuccessContent in
 * PaywallFullscreen and uses ActionBatch items to drive the sheet and a close-reason alert.
 * UpgradeAfterSuccessContent draws a fixed 220dp header of overlapping images and discount text,
 * then offer text, feature lists and a bottom spacer inside one vertical scroll, with the buy
 * button laid over the bottom. User input leaves only as PaywallEvent values sent to onEvent, and
 * the button's height comes back through a shared MutableState into the spacer and from there into
 * FeatureListSection.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.paywalls.common.R
import org.nordatra.support.paywalls.commoncompose.R as CommonR
import org.nordatra.tenetds.R as TenetR
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Lays out the scrolling paywall body and the buy button laid over it. It keeps only remembered
 * scroll, button height and spacer size, and it reports the taps handled here through onEvent.
 */
@Composable
private fun UpgradeAfterSuccessContent(isWide: Boolean, state: UpgradeAfterSuccessState, onEvent: (PaywallEvent) -> Unit) {
    // The same scroll state is passed to FeatureListSection.
    val scrollState = rememberScrollState()
    // Высота кнопки покупки, под неё в конце списка оставляется место
    val buttonHeight = remember { mutableStateOf(0.dp) }
    // Read once and used twice: as the screen background and as the tint of the bottom decoration
    // image, so that image's shape blends into the background behind the list.
    val backgroundColor = colorResource(TenetR.color.unique_black_transparent_0)
    // BottomCenter alignment matters for the second child. The inner Box fills the whole area, and
    // PaywallBuyButton is drawn after it, so the button sits on top at the bottom edge and
    // overlaps the scrolling content.
    Box(
        modifier = Modifier
            .responsiveSize(isWide)
            .background(backgroundColor)
            .responsivePadding(isWide),
        contentAlignment = Alignment.BottomCenter,
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                ProvideLayoutDirection {
                    // Fixed 220dp header whose children use negative margins and unbounded sizes,
                    // and the clip below keeps them inside it. The outline height is 220 *
                    // density, which converts dp to pixels (at density 3 that is 660px), so it
                    // matches the 220dp height set above.
                    ConstraintLayout(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(220.dp)
                            .background(colorResource(TenetR.color.unique_black_transparent_0))
                            .background(colorResource(TenetR.color.saturate_r_500))
                            // Обрезает содержимое по высоте шапки
                            .clip(object : Shape {
                                override fun createOutline(
                                    size: Size,
                                    layoutDirection: LayoutDirection,
                                    density: Density,
                                ): Outline =
                                    Outline.Rectangle(Rect(Offset(0f, 0f), Size(size.width, 220 * density.density)))
                            }),
                    ) {
                        // First child, so every later child paints over this route artwork; Crop
                        // keeps its aspect ratio while filling the width and trims what overflows.
                        Image(
                            painter = painterResource(CommonR.drawable.upgrade_route),
                            contentDescription = null,
                            modifier = Modifier.fillMaxWidth(),
                            contentScale = ContentScale.Crop,
                        )
                        val gift = createRef()
                        // The gift is sized 212x315dp, taller than the 220dp header.
                        // wrapContentSize with unbounded = true lets it keep that size whatever
                        // constraints it gets, and the negative margins shift it 31dp before the
                        // start edge and 20dp above the top. Rotating 180 degrees about both X and
                        // Y flips it vertically and mirrors it, which together equal a half turn
                        // in the screen plane. The clip comes after the layer, so it is applied in
                        // the image's own coordinates and keeps 211dp of its 315dp height.
                        Image(
                            painter = painterResource(TenetR.drawable.drawable_cr_gift_2),
                            contentDescription = null,
                            modifier = Modifier
                                .constrainAs(gift) {
                                    start.linkTo(parent.start, margin = (-31).dp)
                                    top.linkTo(parent.top, margin = (-20).dp)
                                }
                                .wrapContentSize(Alignment.TopStart, unbounded = true)
                                .size(212.dp, 315.dp)
                                .graphicsLayer {
                                    rotationX = 180f
                                    rotationY = 180f
                                }
                                // Обрезает подарок по нижнему краю
                                .clip(object : Shape {
                                    override fun createOutline(
                                        size: Size,
                                        layoutDirection: LayoutDirection,
                                        density: Density,
                                    ): Outline =
                                        Outline.Rectangle(Rect(Offset(0f, 0f), Size(size.width, 211 * density.density)))
                                }),
                        )
                        // Gradient strip of 150x12dp that fades from transparent to the header
                        // colour. It is linked 200dp below the gift's top, and the gift's top is
                        // itself 20dp above the header, so the strip lands 180dp below the header
                        // top.
                        Box(
                            modifier = Modifier
                                .constrainAs(createRef()) {
                                    top.linkTo(gift.top, margin = 200.dp)
                                }
                                .size(150.dp, 12.dp)
                                .background(
                                    Brush.horizontalGradient(
                                        0f to Color.Transparent,
                                        1f to colorResource(TenetR.color.saturate_r_500),
                                    )
                                ),
                        )
                        val discount = createRef()
                        val price = createRef()
                        // The price reference is attached to this discountValue text. Its start
                        // links 18dp before the gift's end, and the gift ends 181dp from the start
                        // (-31 + 212), so the text is centered in a band from 163dp to 16dp short
                        // of the end. On a 360dp-wide header that band runs from 163dp to 344dp.
                        Text(
                            text = state.discountValue,
                            modifier = Modifier.constrainAs(price) {
                                top.linkTo(parent.top, margin = 56.dp)
                                end.linkTo(parent.end, margin = 16.dp)
                                start.linkTo(gift.end, margin = (-18).dp)
                            },
                            style = TenetTheme.typography.headline.copy(
                                color = colorResource(TenetR.color.unique_white_transparent_0),
                                fontSize = 80.sp,
                                fontWeight = FontWeight(900),
                                fontStyle = FontStyle.Normal,
                                textAlign = TextAlign.Center,
                                lineHeight = 80.sp,
                            ),
                        )
                        // Linked to the bottom of the value text with a -18dp margin, so the two
                        // texts overlap by 18dp vertically. It has the same start and end links,
                        // so it centers in the same band. Its 20sp line height is half the 40sp
                        // font size, which tightens its line box.
                        Text(
                            text = stringResource(R.string.paywalls_upgrade_after_success_discount_text),
                            modifier = Modifier.constrainAs(discount) {
                                top.linkTo(price.bottom, margin = (-18).dp)
                                end.linkTo(parent.end, margin = 16.dp)
                                start.linkTo(gift.end, margin = (-18).dp)
                            },
                            style = TenetTheme.typography.headline.copy(
                                color = colorResource(TenetR.color.unique_white_transparent_0),
                                fontSize = 40.sp,
                                fontWeight = FontWeight(900),
                                fontStyle = FontStyle.Normal,
                                letterSpacing = 0.8.sp,
                                textAlign = TextAlign.Center,
                                lineHeight = 20.sp,
                            ),
                        )
                        // Pinned to the header's bottom edge; FillWidth scales it to the full
                        // width and keeps its aspect ratio.
                        Image(
                            painter = painterResource(R.drawable.paywalls_bottom_element),
                            contentDescription = null,
                            modifier = Modifier
                                .fillMaxWidth()
                                .constrainAs(createRef()) {
                                    bottom.linkTo(parent.bottom)
                                },
                            contentScale = ContentScale.FillWidth,
                            colorFilter = ColorFilter.tint(backgroundColor),
                        )
                        // This header close button exists only in narrow layouts. Padding comes
                        // before clickable, so the 16dp outer padding is not tappable; the tap
                        // target is the icon plus its own 8dp padding.
                        if (!isWide) {
                            Box(
                                modifier = Modifier
                                    .constrainAs(createRef()) {
                                        end.linkTo(parent.end)
                                        top.linkTo(parent.top)
                                    }
                                    .padding(top = 16.dp, end = 16.dp)
                                    .clickable { onEvent(PaywallEvent.OnCloseClick) },
                                contentAlignment = Alignment.Center,
                            ) {
                                Image(
                                    painter = painterResource(TenetR.drawable.ic_24_close_2),
                                    contentDescription = null,
                                    modifier = Modifier.padding(8.dp),
                                    colorFilter = ColorFilter.tint(colorResource(TenetR.color.unique_white_transparent_0)),
                                )
                            }
                        }
                    }
                }
                // The order of the padding calls makes a pill. The first two paddings are outer
                // margins, the rounded background is drawn inside them, and the last padding
                // insets the text within the pill.
                Text(
                    text = stringResource(R.string.paywalls_upgrade_after_success_offer),
                    modifier = Modifier
                        .padding(top = 24.dp, bottom = 10.dp)
                        .padding(horizontal = 24.dp)
                        .background(colorResource(TenetR.color.saturate_r_500), RoundedCornerShape(8.dp))
                        .padding(horizontal = 12.dp, vertical = 6.dp),
                    textAlign = TextAlign.Center,
                    style = TenetTheme.typography.caption.copy(
                        color = colorResource(TenetR.color.unique_white_transparent_0),
                    ),
                )
                // The bottom padding is applied before the horizontal one, so it sets the 32dp gap
                // between the title and the feature list below it.
                Text(
                    text = stringResource(R.string.paywall_upgrade_after_success_title),
                    modifier = Modifier
                        .padding(bottom = 32.dp)
                        .padding(horizontal = 24.dp),
                    textAlign = TextAlign.Center,
                    style = TenetTheme.typography.headline.copy(
                        color = colorResource(TenetR.color.unique_white_transparent_0),
                    ),
                )
                FeaturesList(state.premiumFunctions, true)
                Text(
                    text = stringResource(R.string.paywall_upgrade_care_description),
                    modifier = Modifier
                        .padding(bottom = 6.dp)
                        .fillMaxWidth()
                        .padding(horizontal = 24.dp),
                    textAlign = TextAlign.Center,
                    style = TenetTheme.typography.body.copy(
                        color = colorResource(TenetR.color.deep_500),
                    ),
                )
                // Holds the spacer's measured height in pixels, which the Spacer's
                // onGloballyPositioned writes. It starts at 0 and changes only after a layout
                // pass, and the next recomposition passes the new value to FeatureListSection.
                val bottomSpace = remember { mutableIntStateOf(0) }
                // The selected feature card is reported by its id in state.functions.
                FeatureListSection(state.functions, bottomSpace.intValue, scrollState, true) { index ->
                    onEvent(PaywallEvent.ItemSelected(index))
                }
                // Резервирует место под кнопку, чтобы она не перекрывала содержимое
                Spacer(
                    modifier = Modifier
                        .height(buttonHeight.value)
                        .onGloballyPositioned { bottomSpace.intValue = it.size.height },
                )
            }
        }
        // Second child of the outer Box, so it is drawn over the list at the bottom. buttonHeight
        // is handed over as a MutableState; no other code in this file writes it, and the Spacer
        // above reads it to reserve the same height at the end of the scroll.
        PaywallBuyButton(
            Modifier.padding(horizontal = 16.dp),
            state.buttonUiModel,
            buttonHeight,
            onClick = { onEvent(PaywallEvent.OnBuyButtonClick) },
        ) {
            // Description under the button, at most two lines; navigationBarsPadding keeps it
            // clear of the system navigation bar.
            AutoSizeText(
                text = state.description,
                modifier = Modifier
                    .navigationBarsPadding()
                    .padding(horizontal = 16.dp, vertical = 20.dp),
                fontSize = 11.sp,
                alignment = Alignment.Center,
                maxLines = 2,
                style = TenetTheme.typography.button.copy(
                    color = colorResource(TenetR.color.unique_white_transparent_50),
                    fontSize = 11.sp,
                    fontWeight = FontWeight(400),
                    letterSpacing = 0.11.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 14.sp,
                    platformStyle = PlatformTextStyle(includeFontPadding = false),
                ),
            )
        }
    }
}

/**
 * Entry point. Koin builds UpgradeAfterSuccessViewModel with dependencies and parameters as
 * definition parameters. collectAsState without an initial value exists only for StateFlow, so
 * viewState has a value on first composition. viewModel.onClose becomes the sheet-event handler.
 */
@Composable
fun UpgradeAfterSuccessScreen(dependencies: AppDependencies, parameters: SerializableFlags) {
    val viewModel = koinViewModel<UpgradeAfterSuccessViewModel>(
        parameters = { parametersOf(dependencies, parameters) },
    )
    val viewState by viewModel.viewState.collectAsState()
    UpgradeAfterSuccessView(
        dependencies.screenSize.size,
        viewState,
        viewModel.actions,
        viewModel.onEvent,
        viewModel.onClose,
    )
}

@Composable
fun UpgradeAfterSuccessScreen(moduleOutput: PromoModuleOutput) {
}

/**
 * The default actions and callbacks let this view compose without a view model: an empty flow
 * simply never emits.
 */
@Composable
private fun UpgradeAfterSuccessView(
    windowSize: WindowSize,
    state: UpgradeAfterSuccessState,
    actions: Flow<ActionBatch> = emptyFlow(),
    onEvent: (PaywallEvent) -> Unit = {},
    onSheetEvent: (PaywallEvent2) -> Unit = {},
) {
    val isWide = windowSize.isWide
    // Visibility flag passed to the close screen. ShowUpgradeAlert sets it and HideUpgradeAlert
    // clears it; clearing it leaves the screen composed.
    var isAlertVisible by remember { mutableStateOf(false) }
    // Decides whether UpgradeAfterSuccessCloseScreen is composed at all. ShowUpgradeAlert sets it,
    // and choosing a reason is the only path here that clears it.
    var isAlertShown by remember { mutableStateOf(false) }
    // Sheet state shared by PaywallFullscreen and the action collector below, which dismisses it
    // on Outcome.Success.
    val sheetState = dismissible()
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    // Действия обрабатываются, только пока экран в состоянии STARTED
    LaunchedEffect(Unit) {
        // The effect is keyed on Unit, so it starts once each time this view enters composition; a
        // later actions flow or lifecycle owner is not picked up. repeatOnLifecycle cancels the
        // collection when the lifecycle drops below STARTED and starts a new collect on the next
        // start.
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Main.immediate runs the collection on the main thread and skips the extra dispatch
            // when it is already there, so the Compose state writes below happen on the main
            // thread.
            withContext(Dispatchers.Main.immediate) {
                actions.collect { batch ->
                    for (action in batch) {
                        // Outcomes other than Success are ignored.
                        if (action is Outcome) {
                            if (action == Outcome.Success) {
                                // Dismissal is launched in the composition scope instead of being
                                // awaited, so the loop goes straight on with the rest of the
                                // batch. The dismiss keeps running when the lifecycle stops and is
                                // cancelled only when this composable leaves composition.
                                scope.launch { sheetState.dismiss() }
                            }
                        } else {
                            // Non-Outcome actions also run in the composition scope. Any action
                            // other than the two alert types matches no branch of the when and is
                            // dropped.
                            scope.launch {
                                when (action) {
                                    is ShowUpgradeAlert -> {
                                        isAlertShown = true
                                        isAlertVisible = true
                                    }
                                    is HideUpgradeAlert -> isAlertVisible = false
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    // closeButton is always supplied here, while the header's own close button shows only when the
    // layout is not wide; both send OnCloseClick.
    PaywallFullscreen(
        isWide,
        sheetState,
        onSheetEvent,
        closeButton = {
            PaywallCloseButton(onClick = { onEvent(PaywallEvent.OnCloseClick) })
        },
    ) {
        UpgradeAfterSuccessContent(isWide, state, onEvent)
    }
    if (isAlertShown) {
        // The reason callback first removes the alert by clearing isAlertShown and then reports
        // the option. The return and leave callbacks only report and leave both flags unchanged,
        // so the alert stays until a reason is picked or HideUpgradeAlert hides it.
        UpgradeAfterSuccessCloseScreen(
            isAlertVisible,
            { option ->
                isAlertShown = false
                onEvent(PaywallEvent.ReasonClick(option))
            },
            { onEvent(PaywallEvent.OnReturnClick) },
            { onEvent(PaywallEvent.OnLeaveClick) },
        )
    }
}
