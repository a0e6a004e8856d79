/*
 * Builds a paywall offer screen in Compose. BeautifulOfferScreen gets its view model from Koin,
 * collects the view state and lists of actions, and passes them to BeautifulOfferView, which wraps
 * BeautifulOfferContent in a PaywallSheet. The content is a scrolling column: a header chosen by
 * headerType, a title, the function rows, and a spacer sized by the purchase buttons. Overlays sit
 * on top of that column: a close icon, a gift image, the header's bottom edge with a timer, and
 * the purchase buttons. The gift and header-edge overlays shift up by the column's scroll offset,
 * so they share one ScrollState with it. User actions leave through onEvent as PaywallEvent3
 * values.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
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
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.paywalls.common.R
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import unnamed.BeautifulOfferState.HeaderType as BeautifulOfferHeaderType
import unnamed.BeautifulOfferState.OfferFunction
import org.nordatra.support.paywalls.beautifuloffer.R as BeautifulR
import org.nordatra.support.paywalls.commoncompose.R as CommonR
import org.nordatra.tenetds.R as TenetR

/**
 * Emits one icon-and-title Row per OfferFunction straight into the caller's Column, so the rows
 * stack there, with a 20dp spacer between rows but none before the first. The same modifier is
 * applied to every row, so padding passed by the caller repeats on each row. An empty list draws
 * nothing.
 */
@Composable
private fun Functions(modifier: Modifier, list: List<OfferFunction>) {
    list.forEachIndexed { index, item ->
        if (index != 0) Spacer(modifier = Modifier.height(20.dp))
        Row(
            modifier = modifier,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = item.icon),
                contentDescription = null,
                modifier = Modifier.size(32.dp)
            )
            // weight(1f) gives the title all the width left after the 32dp icon, so a long title
            // wraps instead of pushing the icon off. The padding comes after the weight, so it
            // insets the text by 12dp inside that space.
            Text(
                text = item.title,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 12.dp),
                style = AppTheme.typography.body.copy(color = colorResource(id = TenetR.color.deep_999))
            )
        }
    }
}

/**
 * Lays out the offer page inside a Box aligned BottomCenter, so children without their own align,
 * such as the purchase buttons, sit at the bottom over the scrolling column. Children are drawn in
 * declaration order: column, close icon, gift, header edge with timer, then buttons, each later
 * one on top of the earlier ones.
 */
@Composable
private fun BeautifulOfferContent(
    isCompact: Boolean,
    state: BeautifulOfferState,
    onEvent: (PaywallEvent3) -> Unit
) {
    // This one scroll state drives the column and also the translation of the gift view and the
    // header-edge overlay; sharing it keeps all three moving together.
    val scrollState = rememberScrollState()
    // Height of the purchase buttons, reserved at the end of the scrolling column
    val buttonsHeight = remember { mutableStateOf(0.dp) }
    // Reused further down to tint the header's bottom element, so that shape blends into the page
    // background.
    val backgroundColor = colorResource(id = TenetR.color.deep_001)

    // Both responsive modifiers receive !isCompact, the wide-screen flag, not isCompact itself.
    Box(
        modifier = Modifier
            .responsiveSize(!isCompact)
            .background(backgroundColor)
            .responsivePadding(!isCompact),
        contentAlignment = Alignment.BottomCenter
    ) {
        Box {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ProvideLayoutDirection {
                    // Every shown header type is 220dp tall with the same two-color vertical
                    // gradient. Any other type hits else and draws nothing, so the title text
                    // becomes the top of the column. The 220dp header-edge overlay further down is
                    // drawn for every header type.
                    when (state.headerType) {
                        BeautifulOfferHeaderType.Default -> {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(220.dp)
                                    .background(
                                        Brush.verticalGradient(
                                            listOf(
                                                colorResource(id = CommonR.color.offer_timer_gradient_color_2),
                                                colorResource(id = CommonR.color.offer_timer_gradient_color_1)
                                            )
                                        )
                                    ),
                                contentAlignment = Alignment.TopEnd
                            ) {
                                Image(
                                    painter = painterResource(id = BeautifulR.drawable.beautiful_offer_discount),
                                    contentDescription = null,
                                    modifier = Modifier.padding(top = 40.dp)
                                )
                            }
                        }

                        is BeautifulOfferHeaderType.NewPercent -> {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(220.dp)
                                    .background(
                                        Brush.verticalGradient(
                                            listOf(
                                                colorResource(id = CommonR.color.offer_timer_gradient_color_2),
                                                colorResource(id = CommonR.color.offer_timer_gradient_color_1)
                                            )
                                        )
                                    ),
                                contentAlignment = Alignment.Center
                            ) {
                                // The percent and absolute headers differ only in the subtype
                                // whose text they read. Each centers one line with 56dp side
                                // padding and gives 26sp both as fontSize and inside the style.
                                AutoSizeText(
                                    text = (state.headerType as BeautifulOfferHeaderType.NewPercent).text,
                                    modifier = Modifier.padding(horizontal = 56.dp),
                                    fontSize = 26.sp,
                                    maxLines = 1,
                                    style = AppTheme.typography.title.copy(
                                        color = colorResource(id = TenetR.color.saturate_r_500),
                                        fontSize = 26.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                )
                            }
                        }

                        is BeautifulOfferHeaderType.NewAbsolute -> {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(220.dp)
                                    .background(
                                        Brush.verticalGradient(
                                            listOf(
                                                colorResource(id = CommonR.color.offer_timer_gradient_color_2),
                                                colorResource(id = CommonR.color.offer_timer_gradient_color_1)
                                            )
                                        )
                                    ),
                                contentAlignment = Alignment.Center
                            ) {
                                AutoSizeText(
                                    text = (state.headerType as BeautifulOfferHeaderType.NewAbsolute).text,
                                    modifier = Modifier.padding(horizontal = 56.dp),
                                    fontSize = 26.sp,
                                    maxLines = 1,
                                    style = AppTheme.typography.title.copy(
                                        color = colorResource(id = TenetR.color.saturate_r_500),
                                        fontSize = 26.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                )
                            }
                        }

                        is BeautifulOfferHeaderType.NewPrices -> {
                            // A Column is used here instead of a Box, so the old price sits 47dp
                            // from the top and the discount price follows directly below it.
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(220.dp)
                                    .background(
                                        Brush.verticalGradient(
                                            listOf(
                                                colorResource(id = CommonR.color.offer_timer_gradient_color_2),
                                                colorResource(id = CommonR.color.offer_timer_gradient_color_1)
                                            )
                                        )
                                    ),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Box(
                                    modifier = Modifier
                                        .wrapContentSize()
                                        .padding(top = 47.dp)
                                        .padding(horizontal = 56.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // Holds the old price's measured width in pixels, written by
                                    // onGloballyPositioned after layout. On the first frame it is
                                    // 0, so the strike line is only 8dp wide until the text is
                                    // measured and the state change recomposes it. Example: a
                                    // 300px-wide text at density 2.5 gives 120dp + 8dp = 128dp. If
                                    // oldPrice changes, the next layout pass overwrites the value.
                                    var oldPriceWidth by remember { mutableStateOf(0f) }
                                    val density = LocalDensity.current.density
                                    Text(
                                        text = (state.headerType as BeautifulOfferHeaderType.NewPrices).oldPrice,
                                        modifier = Modifier.onGloballyPositioned { coordinates ->
                                            oldPriceWidth = coordinates.size.width.toFloat()
                                        },
                                        maxLines = 1,
                                        style = AppTheme.typography.title.copy(
                                            color = colorResource(id = TenetR.color.saturate_r_500),
                                            fontSize = 40.sp,
                                            fontWeight = FontWeight(700),
                                            letterSpacing = 0.4.sp,
                                            textAlign = TextAlign.Center
                                        )
                                    )
                                    // Strike-through line over the old price
                                    Box(
                                        modifier = Modifier
                                            .width(with(LocalDensity.current) { oldPriceWidth.toDp() + 8.dp })
                                            .height(4.dp)
                                            .rotate(175f)
                                            .background(
                                                colorResource(id = TenetR.color.saturate_r_400),
                                                RoundedCornerShape(2.dp)
                                            )
                                    )
                                }
                                Text(
                                    text = (state.headerType as BeautifulOfferHeaderType.NewPrices).discountPrice,
                                    modifier = Modifier.padding(horizontal = 56.dp),
                                    maxLines = 1,
                                    style = AppTheme.typography.title.copy(
                                        color = colorResource(id = TenetR.color.saturate_r_500),
                                        fontSize = 32.sp,
                                        fontWeight = FontWeight(400),
                                        letterSpacing = 0.4.sp,
                                        textAlign = TextAlign.Center
                                    )
                                )
                            }
                        }

                        else -> {}
                    }
                }

                // New placements get a two-line promo title and subtitle. Otherwise a single timer
                // title with 20dp vertical padding is shown.
                if (state.isNewPlacements) {
                    Text(
                        text = stringResource(id = R.string.paywall_before_personalization_button_promo),
                        modifier = Modifier
                            .padding(horizontal = 32.dp)
                            .padding(top = 32.dp),
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.title.copy(color = colorResource(id = TenetR.color.deep_999))
                    )
                    Text(
                        text = stringResource(id = R.string.paywalls_new_placements_gift_subtitle),
                        modifier = Modifier
                            .padding(horizontal = 32.dp)
                            .padding(top = 8.dp, bottom = 24.dp),
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.subtitle.copy(color = colorResource(id = TenetR.color.deep_999))
                    )
                } else {
                    Text(
                        text = stringResource(id = R.string.paywall_offer_timer_title),
                        modifier = Modifier.padding(horizontal = 32.dp, vertical = 20.dp),
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.title.copy(color = colorResource(id = TenetR.color.deep_999))
                    )
                }

                Functions(
                    modifier = Modifier.padding(horizontal = 32.dp),
                    list = state.functions
                )

                // Reserves scroll space equal to buttonsHeight, so the last function row can
                // scroll clear of the buttons overlay. The same state object is handed to
                // PurchaseButtons below. While it holds 0.dp, no space is reserved.
                Spacer(modifier = Modifier.height(buttonsHeight.value))
            }
        }

        // Only the wide layout draws this round close icon. Modifier order matters here. The outer
        // padding places the icon 16dp from the corner, size fixes a 32dp circle (radius 16dp),
        // and background and clip come before clickable so the press indication stays inside the
        // circle. The final 4dp padding leaves 24dp for the icon itself.
        if (!isCompact) {
            Image(
                painter = painterResource(id = TenetR.drawable.ic_24_close_2),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 16.dp, end = 16.dp)
                    .size(32.dp)
                    .background(colorResource(id = TenetR.color.deep_001), RoundedCornerShape(16.dp))
                    .clip(RoundedCornerShape(16.dp))
                    .clickable { onEvent(PaywallEvent3.OnCloseClick) }
                    .padding(4.dp),
                colorFilter = ColorFilter.tint(colorResource(id = TenetR.color.deep_999))
            )
        }

        // The gift appears only for the Default header. It is drawn after the close icon, so it
        // covers the icon where they overlap.
        BeautifulOfferPingoView(
            modifier = Modifier.align(Alignment.TopStart),
            scrollState = scrollState,
            showGift = state.headerType is BeautifulOfferHeaderType.Default
        )

        // Bottom edge of the header, moving together with the scrolled content
        Box(
            modifier = Modifier
                .graphicsLayer(translationY = -scrollState.value.toFloat())
                .align(Alignment.TopCenter)
                .fillMaxWidth()
                .height(220.dp),
            contentAlignment = Alignment.BottomCenter
        ) {
            // FillBounds stretches the drawable to the full width. The Box aligns it to the bottom
            // of a 220dp area, which lines it up with the header's lower edge. The Box's
            // translationY is in pixels, matching scrollState.value: at scroll 0 it lines up with
            // the header, and after scrolling 100px it moves up 100px, just as the column does.
            Image(
                painter = painterResource(id = BeautifulR.drawable.beautiful_offer_bottom_element),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillBounds,
                colorFilter = ColorFilter.tint(backgroundColor)
            )
            // The arguments are positional: modifier, then hours, minutes and seconds from state.
            // The timer sits 24dp above the header's lower edge.
            OfferTimer(
                Modifier.padding(bottom = 24.dp),
                state.hoursLeft,
                state.minutesLeft,
                state.secondsLeft
            )
        }

        // Takes the Box's BottomCenter alignment, so the buttons stay fixed while the column
        // scrolls beneath them. The primary click maps to OnBuyForYearClick and the secondary to
        // OnBuyForMonthClick. The trailing lambda supplies the purchase terms shown with the
        // buttons.
        PurchaseButtons(
            modifier = Modifier.padding(horizontal = 32.dp),
            state = state.buttonUiModel.purchaseButtons,
            heightState = buttonsHeight,
            onPrimaryClick = { onEvent(PaywallEvent3.OnBuyForYearClick) },
            onSecondaryClick = { onEvent(PaywallEvent3.OnBuyForMonthClick) }
        ) {
            PurchaseTerms(
                state.isGoogleDescription,
                Modifier.padding(horizontal = 32.dp, vertical = 16.dp)
            )
        }
    }
}

/**
 * Places the gift image in a ConstraintLayout that moves up by the scroll offset, in pixels, so
 * the gift scrolls away with the header. When showGift is false, the layout holds no children.
 */
@Composable
private fun BeautifulOfferPingoView(
    modifier: Modifier,
    scrollState: ScrollState,
    showGift: Boolean
) {
    ProvideLayoutDirection {
        ConstraintLayout(
            modifier = modifier.graphicsLayer(translationY = -scrollState.value.toFloat())
        ) {
            val gift = createRef()
            if (showGift) {
                Image(
                    painter = painterResource(id = TenetR.drawable.drawable_cr_gift),
                    contentDescription = null,
                    modifier = Modifier
                        .graphicsLayer {
                            // Rotating 180 degrees around both the X and Y axes flips the image
                            // vertically and horizontally, which together equals a half-turn in
                            // the plane.
                            rotationX = 180f
                            rotationY = 180f
                        }
                        .size(208.dp, 310.dp)
                        .constrainAs(gift) {
                            top.linkTo(parent.top, margin = (-8).dp)
                            start.linkTo(parent.start, margin = (-26).dp)
                        }
                        // Cuts 83dp off the bottom of the image
                        .clip(object : Shape {
                            // The clip lies inside the rotation layer in the modifier chain, so
                            // this rectangle is measured in the unflipped image's coordinates. The
                            // clip keeps the full width and the height minus 83dp, converted to
                            // pixels. Example: 310dp tall at density 3 is 930px, minus 249px
                            // leaves 681px.
                            override fun createOutline(
                                size: Size,
                                layoutDirection: LayoutDirection,
                                density: Density
                            ): Outline = Outline.Rectangle(
                                Rect(
                                    Offset(0f, 0f),
                                    Size(size.width, size.height - 83 * density.density)
                                )
                            )
                        })
                )
            }
        }
    }
}

/**
 * koinViewModel returns the view model held by the current owner, creating it with
 * parametersOf(dependencies) only the first time. Later recompositions with different dependencies
 * reuse that same instance.
 */
@Composable
fun BeautifulOfferScreen(
    dependencies: PaywallDependencies,
) {
    val uiHandler: BeautifulOfferViewModel = koinViewModel(parameters = { parametersOf(dependencies) })
    // Each new view state triggers recomposition of everything below.
    val state by uiHandler.viewState.collectAsState()
    val sheetState = dismissible()
    val actions = uiHandler.actions
    val lifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()

    // Keyed on Unit, so this runs once per entry into composition and keeps the lifecycle owner
    // captured then. repeatOnLifecycle starts collecting each time the lifecycle reaches STARTED
    // and cancels the collection when it drops below. Main.immediate skips a redispatch when the
    // code is already on the main thread.
    LaunchedEffect(Unit) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            withContext(Dispatchers.Main.immediate) {
                actions.collect { actionList ->
                    for (action in actionList) {
                        // Each emission is a list, and every item in it is checked. Only
                        // Outcome.Success dismisses the sheet; other Outcome values are ignored.
                        // The dismissal is launched in the composition's scope, not run inline.
                        // That way the collector is not held while dismiss suspends, and a
                        // lifecycle stop that cancels collection does not cancel a dismissal
                        // already under way.
                        if (action is Outcome) {
                            if (action == Outcome.Success) {
                                coroutineScope.launch { sheetState.dismiss() }
                            }
                        } else {
                            coroutineScope.launch { }
                        }
                    }
                }
            }
        }
    }

    // Two separate event paths go down: onEvent carries PaywallEvent3 from the content, and
    // eventHandler carries PaywallEvent2 for the sheet's own close events.
    BeautifulOfferView(
        dependencies.screenSize.size,
        state,
        sheetState,
        uiHandler.onEvent,
        uiHandler.eventHandler
    )
}

@Composable
fun BeautifulOfferScreen(moduleOutput: PromoModuleOutput) {
}

/**
 * Compact means the window is not wide. The sheet gets the wide flag as its first argument and
 * false as its second, and it routes its close events to eventHandler, not onEvent. With the
 * defaults, a caller can pass just the window size and state.
 */
@Composable
private fun BeautifulOfferView(
    screenConfig: WindowSize,
    state: BeautifulOfferState,
    sheetState: DismissibleState = dismissible(),
    onEvent: (PaywallEvent3) -> Unit = {},
    eventHandler: (PaywallEvent2) -> Unit = {}
) {
    val isCompact = !screenConfig.isWide
    PaywallSheet(
        !isCompact,
        false,
        dismissible = sheetState,
        onCloseEvent = eventHandler,
    ) {
        BeautifulOfferContent(
            isCompact = isCompact,
            state = state,
            onEvent = onEvent
        )
        // The sheet's own close in the compact layout (the content draws its round one in the other).
        if (isCompact) PaywallCloseButton(onClick = { onEvent(PaywallEvent3.OnCloseClick) })
    }
}
