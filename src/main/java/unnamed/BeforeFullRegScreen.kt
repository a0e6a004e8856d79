/*
 * Shows a subscription offer sheet with a skip link, a title, a carousel of five-star reviews that
 * advances on its own, a toggle row, a yearly and a monthly plan option, and a continue button
 * that stays fixed at the bottom. BeforeFullRegScreen gets a view model from Koin, created with
 * the given dependencies. It collects the view model's state and passes it down through
 * BeforeFullRegView to the private content composable. Every user interaction goes back to the
 * view model as a ViewEvent through onEvent. The screen also collects batches of view-model
 * actions while the lifecycle is at least STARTED, and dismisses the sheet when Outcome.Success
 * arrives.
 */
package unnamed

import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.paywalls.common.R.string
import org.nordatra.support.paywalls.beforefullreg.R.drawable
import org.nordatra.tenetds.R.color
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Puts two siblings in one centered Box: a scrolling body column, and a column aligned to the
 * bottom center that holds the continue button. Because of this, the button stays in place while
 * the body scrolls underneath it. Every content block is capped at 480dp wide when isWide is true
 * and at 600dp otherwise.
 */
@Composable
private fun BeforeFullRegContent(
    isWide: Boolean,
    state: BeforeFullRegState,
    onEvent: (ViewEvent) -> Unit
) {
    val backgroundColor = colorResource(color.unique_bg_main)
    // Starts false and becomes true the first time the weighted spacer below is laid out with a
    // positive height. After that it is never reset, because the spacer that sets it is no longer
    // composed.
    var isSetWidth by remember { mutableStateOf(false) }
    Box(
        modifier = Modifier.fillMaxSize().background(backgroundColor),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The skip label is pushed below the status bar and aligned to the end edge, and
            // tapping it only sends Close.
            Text(
                modifier = Modifier
                    .statusBarsPadding()
                    .align(Alignment.End)
                    .padding(16.dp)
                    .clickable {
                        onEvent(ViewEvent.Close)
                    },
                text = stringResource(string.paywalls_engaging_success_care_skip),
                style = AppTheme.typography.body.copy(color = colorResource(color.deep_400)),
            )
            Text(
                modifier = Modifier
                    .padding(horizontal = 32.dp)
                    .sizeIn(maxWidth = if (isWide) 480.dp else 600.dp),
                text = stringResource(string.paywalls_with_feedback_title),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.title.copy(
                    color = colorResource(color.deep_999),
                    fontSize = 28.sp,
                    lineHeight = 32.sp,
                ),
            )
            // Before isSetWidth becomes true, the pager has no weight and takes its own height.
            // Afterwards it is given weight(1f) and takes over the free height the spacer held.
            HorizontalPagerView(
                Modifier
                    .then(if (isSetWidth) Modifier.weight(1f) else Modifier)
                    .sizeIn(maxWidth = if (isWide) 480.dp else 600.dp),
                state.feedbacks,
                state.startPage,
            )
            // The spacer takes the free height; once it has some, the pager gets the weight instead
            if (!isSetWidth) {
                Spacer(
                    modifier = Modifier.weight(1f).onGloballyPositioned {
                        // A zero height leaves the flag false, so the swap waits for a layout pass
                        // that gives the spacer real space.
                        isSetWidth = it.size.height > 0
                    }
                )
            }
            // The same 12dp rounded shape is used for both the clip and the background, so the
            // tinted fill and the clipped edges line up.
            Row(
                modifier = Modifier
                    .sizeIn(maxWidth = if (isWide) 480.dp else 600.dp)
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp)
                    .padding(bottom = 16.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(colorResource(color.deep_010), RoundedCornerShape(12.dp))
                    .padding(horizontal = 16.dp, vertical = 12.dp)
            ) {
                // weight(1f) gives the label all the width the switch leaves free, so a long label
                // wraps instead of pushing the switch out of the row.
                Text(
                    modifier = Modifier
                        .weight(1f)
                        .align(Alignment.CenterVertically)
                        .padding(end = 12.dp),
                    text = state.toggleLabel,
                    textAlign = TextAlign.Start,
                    style = AppTheme.typography.body.copy(color = colorResource(color.deep_999)),
                )
                // The switch shows state.isToggleChecked. Its callback ignores any value passed to
                // it and only sends ToggleChecked, so deciding the new value is left to whoever
                // handles the event.
                PaywallSwitch(
                    Modifier,
                    state.isToggleChecked,
                    color.primary_500,
                    onCheckedChange = { onEvent(ViewEvent.ToggleChecked) },
                )
            }
            // The yearly option is marked selected exactly when isYearSelected is true, and the
            // monthly option receives the negation. So exactly one of the two appears selected at
            // any time.
            PlanOptionView(
                Modifier
                    .sizeIn(maxWidth = if (isWide) 480.dp else 600.dp)
                    .padding(bottom = 12.dp)
                    .padding(horizontal = 32.dp),
                state.isYearSelected,
                stringResource(string.paywalls_with_feedback_yearly),
                state.yearButton.fullPrice,
                state.yearButton.perMonthPrice,
                stringResource(string.paywalls_with_feedback_popular),
                onClick = { onEvent(ViewEvent.SelectYear) },
            )
            // Unlike the yearly option, the monthly one gets a single price and no badge text.
            PlanOptionView(
                Modifier
                    .sizeIn(maxWidth = if (isWide) 480.dp else 600.dp)
                    .padding(horizontal = 32.dp),
                !state.isYearSelected,
                stringResource(string.paywalls_with_feedback_monthly),
                state.monthButton.price,
                onClick = { onEvent(ViewEvent.SelectMonth) },
            )
            // The box keeps a fixed 20dp height whether the description is shown or not, so
            // turning the toggle on or off does not shift the content below.
            Box(
                modifier = Modifier
                    .height(20.dp)
                    .sizeIn(maxWidth = if (isWide) 480.dp else 600.dp)
            ) {
                if (state.isToggleChecked) {
                    Text(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .padding(horizontal = 32.dp),
                        text = stringResource(string.paywalls_before_full_reg_description),
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.body.copy(color = colorResource(color.deep_400)),
                    )
                }
            }
            // This gap (124dp plus the navigation bar inset) lets the last options scroll clear of
            // the overlaid gradient and button.
            Spacer(modifier = Modifier.navigationBarsPadding().height(124.dp))
        }
        Column(
            modifier = Modifier
                .sizeIn(maxWidth = if (isWide) 480.dp else 600.dp)
                .align(Alignment.BottomCenter)
        ) {
            // A 40dp gradient runs from transparent to the background color, so scrolled content
            // fades out above the button instead of being cut off sharply.
            Box(
                modifier = Modifier
                    .height(40.dp)
                    .fillMaxWidth()
                    .background(
                        Brush.verticalGradient(
                            listOf(backgroundColor.copy(alpha = 0f), backgroundColor)
                        )
                    )
            )
            Box(modifier = Modifier.background(backgroundColor)) {
                PrimaryButton(
                    Modifier
                        .padding(bottom = 24.dp)
                        .padding(horizontal = 16.dp)
                        .navigationBarsPadding(),
                    PrimaryButtonModel(state.continueButton, ButtonSize.MAIN),
                    SubscriptionOfferType.WITH_FEEDBACK,
                    ButtonColor.RED,
                    "",
                ) {
                    onEvent(ViewEvent.Continue)
                }
            }
        }
    }
}

/**
 * Entry point that connects the view model to the view. It passes viewModel.onEvent for content
 * interactions and viewModel.onCloseEvent for events raised by the sheet itself.
 */
@Composable
fun BeforeFullRegScreen(
    dependencies: PaywallDependencies
) {
    // parametersOf(dependencies) hands the screen's dependencies to the Koin definition that
    // builds the view model.
    val viewModel: BeforeFullRegViewModel = koinViewModel { parametersOf(dependencies) }
    val state by viewModel.viewState.collectAsState()
    val dismissible = dismissible()
    val actions = viewModel.actions
    val lifecycle = LocalLifecycleOwner.current

    val scope = rememberCoroutineScope()
    // Keyed on Unit, so this block starts once for the composition. repeatOnLifecycle(STARTED)
    // cancels the collection when the lifecycle drops below STARTED and starts it again on return.
    // Main.immediate runs each handler on the main thread without an extra dispatch when it is
    // already there.
    LaunchedEffect(Unit) {
        lifecycle.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            withContext(Dispatchers.Main.immediate) {
                actions.collect {
                    // Each emission is a list of actions, handled in list order.
                    it.forEach { action ->
                        when (action) {
                            is Outcome -> if (action == Outcome.Success) {
                                scope.launch { dismissible.dismiss() }
                            }
                            // other actions need no handling on this screen
                            else -> scope.launch { }
                        }
                    }
                }
            }
        }
    }
    BeforeFullRegView(
        windowSizeInfo = dependencies.screenSize.size,
        state = state,
        dismissible = dismissible,
        onEvent = viewModel.onEvent,
        onCloseEvent = viewModel.onCloseEvent,
    )
}

/**
 * Stateless wrapper: every parameter except windowSizeInfo and state has a default, so it can be
 * rendered from a state value alone. It always opens the sheet expanded and passes the window's
 * isWide flag down to both the sheet and the content.
 */
@Composable
fun BeforeFullRegView(
    windowSizeInfo: WindowSize,
    state: BeforeFullRegState,
    dismissible: DismissibleState = dismissible(),
    onEvent: (ViewEvent) -> Unit = {},
    onCloseEvent: (PaywallEvent2) -> Unit = {},
) {
    val isWide = windowSizeInfo.isWide

    PaywallSheet(
        modeWide = isWide,
        expanded = true,
        dismissible = dismissible,
        onCloseEvent = onCloseEvent,
        content = {
            BeforeFullRegContent(
                windowSizeInfo.isWide, state, onEvent
            )
        },
    )
}

/**
 * The page count is read from items.size through a lambda, and the pager starts on the page given
 * by index.
 */
@Composable
private fun HorizontalPagerView(
    modifier: Modifier,
    items: List<BeforeFullRegState.Feedback>,
    index: Int,
) {
    val pagerState = rememberPagerState(initialPage = index) { items.size }
    // Keyed on the constant true, so the loop starts once and runs until the pager leaves
    // composition. Every 5000ms it animates to the next page over 1000ms.
    LaunchedEffect(true) {
        while (true) {
            delay(5000)
            // The next page is computed from currentPage each time, so after a manual swipe the
            // carousel continues from wherever the user left it. For example, with 3 items on page
            // 2, nextIndex becomes 3, which is not below 3, so it wraps to 0.
            var nextIndex = pagerState.currentPage + 1
            if (nextIndex >= items.size) {
                nextIndex = 0
            }
            try {
                pagerState.animateScrollToPage(nextIndex, animationSpec = tween(1000))
            } catch (e: Exception) {
                // a failed scroll is retried on the next tick
            }
        }
    }
    HorizontalPager(state = pagerState, modifier = modifier) { page ->
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopCenter,
        ) {
            Column(
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .fillMaxSize()
                    .padding(top = 8.dp, bottom = 20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Always five identical 32dp stars separated by 4dp gaps; the row does not depend
                // on the feedback item.
                Row {
                    Image(
                        painter = painterResource(drawable.star),
                        contentDescription = null,
                        modifier = Modifier.size(32.dp),
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Image(
                        painter = painterResource(drawable.star),
                        contentDescription = null,
                        modifier = Modifier.size(32.dp),
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Image(
                        painter = painterResource(drawable.star),
                        contentDescription = null,
                        modifier = Modifier.size(32.dp),
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Image(
                        painter = painterResource(drawable.star),
                        contentDescription = null,
                        modifier = Modifier.size(32.dp),
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Image(
                        painter = painterResource(drawable.star),
                        contentDescription = null,
                        modifier = Modifier.size(32.dp),
                    )
                }
                Spacer(modifier = Modifier.height(20.dp))
                // page comes from the pager and stays below items.size, so items[page] picks that
                // page's author here and its feedback text below.
                Text(
                    modifier = Modifier,
                    text = items[page].author,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.subtitle.copy(color = colorResource(color.deep_999)),
                )
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = items[page].feedback,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.caption.copy(
                        color = colorResource(color.unique_black_transparent_60)
                    ),
                )
            }
        }
    }
}
