/*
 * Renders a promotional banner chosen from the offer published by an injected status source.
 * PromoBannerScreen keeps the last non-null offer and picks one of three screens. Each screen gets
 * its own view model through Koin, feeds that model's state into BannerView and sends user actions
 * back through the model's onNewEvent. BannerView draws a gradient card whose bottom 24dp is
 * erased with a rounded-top shape over a shadow strip. It lays out text, a pulsing button and a
 * countdown at the start, and overlays two animations and a close icon at the top end. The
 * measured card height is fed back into the animation container, so the first frame lays that
 * container out at zero height.
 */
package unnamed

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import kotlinx.coroutines.delay
import org.nordatra.support.paywalls.commoncompose.R
import org.nordatra.support.paywalls.promotions.R.raw
import org.nordatra.tenetds.R.drawable
import org.nordatra.tenetds.R.color
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf

/**
 * Builds the banner from state and reports taps through onAction: BannerClick from the text
 * column, ButtonClick from the pill button and Close from the close icon, while taps elsewhere on
 * the card are consumed and dropped.
 */
@Composable
private fun BannerView(state: PromoBannerState, onAction: (PromoBannerAction) -> Unit) {
    // Brush picked by banner type; it fills the card under the cut-out drawn below.
    val backgroundBrush = bannerBackground(state.type)
    val density = LocalDensity.current
    // Height of the card content above its 24dp bottom padding, written by onGloballyPositioned.
    // It starts at 0dp, so the animation container has no height until the first layout pass
    // stores a value and triggers recomposition.
    var imageHeight by remember { mutableStateOf(0.dp) }
    val transparentColor = colorResource(R.color.paywalls_static_full_transparent)
    // One source for both indication-free click handlers below.
    val interactionSource = remember { MutableInteractionSource() }

    Box {
        // Shadow strip drawn first, so it sits behind the card and shows through the 24dp area the
        // card erases at its bottom.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(24.dp)
                .align(Alignment.BottomCenter)
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            colorResource(R.color.paywalls_promotions_shadow_gradient_start),
                            colorResource(R.color.paywalls_promotions_shadow_gradient_end)
                        )
                    )
                )
        )

        // The card. drawWithContent comes before background and padding in the chain, so its
        // drawContent() includes the gradient, and the bottom padding keeps the children out of
        // the strip that gets erased.
        Box(
            modifier = Modifier
                // Swallows clicks on the banner background without a ripple
                .clickable(interactionSource = interactionSource, indication = null, onClick = EmptyAction)
                .fillMaxWidth()
                .graphicsLayer(OffscreenLayer)
                .drawWithContent {
                    // Draws the gradient and children first, so the erase below applies to them.
                    drawContent()
                    // Uses the same 24dp on both axes, equal to the strip height, so each top
                    // corner's curve spans the whole strip.
                    val cornerRadius = CornerRadius(
                        with(density) { 24.dp.toPx() },
                        with(density) { 24.dp.toPx() }
                    )
                    val path = Path()
                    // 24dp strip along the bottom edge with rounded top corners
                    path.addRoundRect(
                        RoundRect(
                            rect = Rect(
                                offset = Offset(0f, size.height - with(density) { 24.dp.toPx() }),
                                size = Size(size.width, with(density) { 24.dp.toPx() })
                            ),
                            topLeft = cornerRadius,
                            topRight = cornerRadius,
                        )
                    )
                    // DstOut clears the card wherever the path is filled. The bottom 24dp becomes
                    // empty except for the small areas outside the two rounded corners, which keep
                    // the gradient. For example, on a 200px-high card at density 2, the strip runs
                    // from y 152 to 200.
                    drawPath(path, Color.Black, blendMode = BlendMode.DstOut)
                }
                .background(brush = backgroundBrush)
                .padding(bottom = 24.dp)
                .onGloballyPositioned { coordinates ->
                    imageHeight = with(density) { coordinates.size.height.toDp() }
                }
    ) {
            // Caps the content at 480dp wide and centres it, so on wide screens the text,
            // animations and close icon stay together while the gradient spans the full width.
            Box(
                modifier = Modifier
                    .sizeIn(maxWidth = 480.dp)
                    .align(Alignment.Center),
            ) {
                Row {
                    Spacer(modifier = Modifier.weight(1f))
                }

                // Text column sized to its widest child. It is the only area that reports
                // BannerClick, and statusBarsPadding moves it below the status bar inset.
                Column(
                    modifier = Modifier
                        .statusBarsPadding()
                        .padding(top = 12.dp)
                        .width(IntrinsicSize.Max)
                        .clickable(interactionSource = interactionSource, indication = null) {
                            onAction(PromoBannerAction.BannerClick)
                        },
                ) {
                    Text(
                        text = state.tariffTitle,
                        modifier = Modifier.padding(start = 16.dp),
                        style = baseTheme3.typography.h3.copy(color = colorResource(color.unique_white_transparent_0)),
                    )
                    // The discount text is shown as given for the SECOND type and upper-cased for
                    // every other type.
                    Text(
                        text = if (state.type == PromoBannerState.Type.SECOND) {
                            state.discountText
                        } else {
                            state.discountText.uppercase()
                        },
                        modifier = Modifier.padding(start = 16.dp, top = 2.dp, end = 8.dp),
                        style = baseTheme3.typography.h1.copy(
                            fontSize = 24.sp,
                            lineHeight = 28.sp,
                            fontWeight = FontWeight(900),
                            fontStyle = FontStyle.Italic,
                            color = colorResource(R.color.paywalls_static_saturate_y_300),
                            letterSpacing = 0.48.sp,
                        ),
                    )
                    // Full yearly price, crossed out and not animated, with the same colour passed
                    // for both colour arguments.
                    CrossedOutText(
                        Modifier
                            .padding(start = 16.dp)
                            .padding(top = 2.dp),
                        state.fullPriceYearText,
                        TextAlign.Start,
                        colorResource(color.unique_white_transparent_0),
                        colorResource(color.unique_white_transparent_0),
                        animated = false,
                    )
                    // Pulsing pill button. Its text colour resource depends on the banner type,
                    // and a tap reports ButtonClick.
                    ShrinkButton(
                        modifier = Modifier
                            .padding(start = 8.dp)
                            .padding(vertical = 8.dp),
                        text = state.buttonText,
                        textColor = shrinkButtonTextColor(state.type),
                        onClick = { onAction(PromoBannerAction.ButtonClick) },
                    )
                }

                // Animation container pinned to the top end and sized to imageHeight. The
                // animations inside use unbounded wrapContentSize, so they keep their fixed sizes
                // and can draw past this box instead of being squeezed.
                ConstraintLayout(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .height(imageHeight),
                ) {
                    // Background animation, 170dp square, linked to the top end by
                    // TopEndConstraint.
                    PromoAnimation(
                        Modifier
                            .statusBarsPadding()
                            .constrainAs(createRef(), TopEndConstraint)
                            .wrapContentSize(Alignment.TopStart, unbounded = true)
                            .size(170.dp, 170.dp),
                        raw.promo_background,
                        170,
                    )
                    // FIRST and SECOND each get their own character animation, and any other type
                    // uses the third one.
                    val animationRes = when (state.type) {
                        PromoBannerState.Type.FIRST -> raw.pingo_with_gift
                        PromoBannerState.Type.SECOND -> raw.pingo_with_hello
                        else -> raw.care_plus_with_movement
                    }
                    // Character animation drawn over the background one, 170 by 255dp, with the
                    // larger negative end margin from TopEndInsetConstraint.
                    PromoAnimation(
                        Modifier
                            .statusBarsPadding()
                            .constrainAs(createRef(), TopEndInsetConstraint)
                            .wrapContentSize(Alignment.TopStart, unbounded = true)
                            .size(170.dp, 255.dp),
                        animationRes,
                        255,
                    )
                    // Countdown placed 21dp from the container's start and 12dp from its top.
                    CountdownTimerView(
                        modifier = Modifier.constrainAs(createRef(), StartTopConstraint),
                        timer = state.timer,
                    )
                }

                // Close button, declared last so it draws above the animations at the top end.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .statusBarsPadding()
                        .padding(top = 8.dp, end = 12.dp),
                ) {
                    // 24dp icon with 4dp inner padding on a rounded translucent background.
                    // Clipping before clickable keeps the ripple inside the rounded shape, and a
                    // tap reports Close.
                    Image(
                        painter = painterResource(drawable.ic_24_close_2),
                        contentDescription = null,
                        modifier = Modifier
                            .width(24.dp)
                            .height(24.dp)
                            .background(
                                colorResource(color.unique_white_transparent_30),
                                RoundedCornerShape(16.dp)
                            )
                            .clip(RoundedCornerShape(16.dp))
                            .clickable { onAction(PromoBannerAction.Close) }
                            .padding(4.dp),
                        colorFilter = ColorFilter.tint(colorResource(color.unique_black_transparent_0)),
                    )
                }
            }
        }
    }
}

/**
 * Shows the timer's hours, minutes and seconds strings exactly as the state formats them, as three
 * rounded labels separated by tinted dot images.
 */
@Composable
private fun CountdownTimerView(
    modifier: Modifier,
    timer: PromoBannerState.TimerState,
) {
    // Uses the caller's modifier, which carries the constraint placement.
    Row(
        modifier = modifier,
    ) {
        Text(
            text = timer.hours,
            modifier = Modifier
                .background(colorResource(color.unique_white_transparent_30), RoundedCornerShape(6.dp))
                .padding(vertical = 3.dp)
                .padding(horizontal = 5.dp),
            style = baseTheme3.typography.bodySmall.copy(color = colorResource(color.unique_black_transparent_0)),
        )
        Image(
            painter = painterResource(org.nordatra.support.paywalls.promotions.R.drawable.timer_dots),
            contentDescription = null,
            modifier = Modifier
                .padding(horizontal = 2.dp)
                .align(Alignment.CenterVertically),
            colorFilter = ColorFilter.tint(colorResource(color.unique_white_transparent_30)),
        )
        Text(
            text = timer.minutes,
            modifier = Modifier
                .background(colorResource(color.unique_white_transparent_30), RoundedCornerShape(6.dp))
                .padding(vertical = 3.dp)
                .padding(horizontal = 5.dp),
            style = baseTheme3.typography.bodySmall.copy(color = colorResource(color.unique_black_transparent_0)),
        )
        Image(
            painter = painterResource(org.nordatra.support.paywalls.promotions.R.drawable.timer_dots),
            contentDescription = null,
            modifier = Modifier
                .padding(horizontal = 2.dp)
                .align(Alignment.CenterVertically),
            colorFilter = ColorFilter.tint(colorResource(color.unique_white_transparent_30)),
        )
        Text(
            text = timer.seconds,
            modifier = Modifier
                .background(colorResource(color.unique_white_transparent_30), RoundedCornerShape(6.dp))
                .padding(vertical = 3.dp)
                .padding(horizontal = 5.dp),
            style = baseTheme3.typography.bodySmall.copy(color = colorResource(color.unique_black_transparent_0)),
        )
    }
}

/**
 * Entry point that chooses which offer screen to show from the injected source's uiState.
 */
@Composable
fun PromoBannerScreen(moduleOutput: PromoModuleOutput) {
    val promoState = koinInject<NotificationStatusSource>()
    // Remembered across recompositions, so the chosen offer outlives a state that later carries no
    // offer.
    var selectedOffer by remember { mutableStateOf<PromoOffer?>(null) }
    // uiState may be null, and so may its offer; both cases fall through to the null check below.
    val uiState by promoState.uiState.collectAsState()

    // Keeps the last received offer once the state has one
    val offer = uiState?.offer
    // Only a non-null offer is written. Once set, selectedOffer never returns to null, and a
    // later, different offer replaces it.
    if (offer != null) {
        selectedOffer = offer
    }

    // Each known offer maps to one screen. Before any offer arrives, or for any other offer,
    // nothing is shown.
    when (selectedOffer) {
        PromoOffer.CARE_YEAR_50 -> PromoBannerScreenFirst(moduleOutput)
        PromoOffer.CARE_MONTH_INTRODUCTORY -> PromoBannerScreenSecond(moduleOutput)
        PromoOffer.CARE_PLUS_YEAR_50 -> PromoBannerScreenThird(moduleOutput)
        else -> Unit
    }
}

/**
 * Obtains FirstPromoViewModel with moduleOutput and the BANNER placement as parameters and binds
 * its state and event handler to BannerView. The second and third screens do the same with their
 * own view models.
 */
@Composable
private fun PromoBannerScreenFirst(moduleOutput: PromoModuleOutput) {
    val promoState = koinViewModel<FirstPromoViewModel>(
        parameters = { parametersOf(moduleOutput, PromoPlacement.BANNER) }
    )
    // Reading .value during composition makes this screen recompose on every new state the view
    // model emits.
    BannerView(state = promoState.uiState.collectAsState().value, onAction = promoState.onNewEvent)
}

@Composable
private fun PromoBannerScreenSecond(moduleOutput: PromoModuleOutput) {
    val promoState = koinViewModel<SecondPromoViewModel>(
        parameters = { parametersOf(moduleOutput, PromoPlacement.BANNER) }
    )
    BannerView(state = promoState.uiState.collectAsState().value, onAction = promoState.onNewEvent)
}

@Composable
private fun PromoBannerScreenThird(moduleOutput: PromoModuleOutput) {
    val promoState = koinViewModel<ThirdPromoViewModel>(
        parameters = { parametersOf(moduleOutput, PromoPlacement.BANNER) }
    )
    BannerView(state = promoState.uiState.collectAsState().value, onAction = promoState.onNewEvent)
}

/**
 * Pill button with a halo that repeatedly grows outward and fades. The expanded flag flips every
 * 1500ms, and the halo follows its 1500ms animations only while expanded.
 */
@Composable
private fun ShrinkButton(
    modifier: Modifier,
    text: String,
    textColor: Int,
    onClick: () -> Unit,
) {
    var expanded by remember { mutableStateOf(false) }
    val alpha by animateFloatAsState(
        targetValue = if (expanded) 0f else 1f,
        animationSpec = tween(1500),
        label = "ShrinkButton.alpha",
    )
    // Inset of the halo from the outer box. 8dp puts the halo exactly under the pill, which also
    // sits 8dp in, and 0dp lets it fill the whole box.
    val borderWidth by animateDpAsState(
        targetValue = if (expanded) 0.dp else 8.dp,
        animationSpec = tween(1500),
        label = "ShrinkButton.borderWidth",
    )
    // Keyed on a constant, so the loop starts once when the button enters composition and stops
    // when it leaves. Each pass flips expanded and waits 1500ms, the same as the tween length, so
    // every animation finishes before the next flip.
    LaunchedEffect("animation") {
        while (true) {
            expanded = !expanded
            delay(1500L)
        }
    }
    // IntrinsicSize.Max on both axes sizes the box to the pill plus its 8dp padding, so the
    // fillMaxSize halo matches that size instead of the parent's.
    Box(
        modifier = modifier
            .width(IntrinsicSize.Max)
            .height(IntrinsicSize.Max),
    ) {
        // Halo layer. While collapsed it uses a fixed 8dp inset and full opacity, so the
        // animations running back (alpha 0 to 1, inset 0 to 8dp) are never seen, and the halo
        // snaps back under the pill.
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .graphicsLayer {
                    // While expanded the halo follows the animated alpha from 1 down to 0, so each
                    // cycle fades from fully opaque to invisible as the halo grows.
                    this.alpha = if (expanded) {
                        alpha
                    } else {
                        1f
                    }
                }
                .fillMaxSize()
                .padding(if (expanded) borderWidth else 8.dp)
                .background(
                    colorResource(color.unique_white_transparent_20),
                    RoundedCornerShape(36.dp)
                )
        )
        // The pill. Its 8dp outer padding leaves room for the halo, clipping before clickable
        // keeps the ripple rounded, and the 144dp minimum with wrapContentWidth centres shorter
        // text inside that minimum.
        Text(
            modifier = Modifier
                .padding(8.dp)
                .clip(RoundedCornerShape(36.dp))
                .clickable(onClick = onClick)
                .background(
                    colorResource(color.unique_white_transparent_0),
                    RoundedCornerShape(36.dp)
                )
                .sizeIn(minWidth = 144.dp)
                .wrapContentWidth()
                .padding(horizontal = 16.dp)
                .padding(vertical = 8.dp)
                .align(Alignment.TopCenter),
            text = text,
            textAlign = TextAlign.Center,
            style = baseTheme3.typography.bodySmall.copy(color = colorResource(textColor)),
        )
    }
}
