/*
 * Shows a paywall with rotating customer feedback and two plan choices inside a fullscreen paywall
 * sheet. The screen entry gets its view model from Koin with the given dependencies, renders its
 * view state, and listens to the view model's action stream to dismiss the sheet on success. All
 * user input goes back as a WithFeedbackEvent through one onEvent callback, while sheet events go
 * to the view model's close callback. Inside the content, a pager turns the feedback pages on a
 * timer and reports each page change with a flag that is set just before each timed scroll.
 */
package unnamed

import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.paywalls.common.R
import org.nordatra.support.paywalls.withfeedback.R as FeedbackR
import org.nordatra.tenetds.R as TenetR
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun WithFeedbackV4Screen(dependencies: PaywallDependencies) {
    // The dependencies are handed to the view model's Koin definition as parameters, so the view
    // model is built with them.
    val viewModel: WithFeedbackViewModel = koinViewModel(parameters = { parametersOf(dependencies) })
    val state by viewModel.viewState.collectAsState()
    // One sheet state is made here and given both to the action handler and to the view, so a
    // dismiss from the collector closes the same sheet the view shows.
    val sheetState = dismissible()
    val actions = viewModel.actions
    val lifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()
    // Keyed on Unit, this runs once while the screen is in composition. repeatOnLifecycle collects
    // only while the lifecycle is at least STARTED, and it restarts collection each time the
    // screen starts again.
    LaunchedEffect(Unit) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Main.immediate runs the handling at once when already on the main thread instead of
            // posting it again.
            withContext(Dispatchers.Main.immediate) {
                // Actions arrive in lists, and each list is handled in order.
                actions.collect { actionList ->
                    for (action in actionList) {
                        if (action is Outcome) {
                            // Of the common actions only dismissing is handled here
                            if (action == Outcome.Success) {
                                // The dismiss runs in the composition's scope rather than inside
                                // the collector, so the collector does not wait for it before
                                // taking the next action.
                                coroutineScope.launch {
                                    sheetState.dismiss()
                                }
                            }
                        } else {
                            coroutineScope.launch {
                            }
                        }
                    }
                }
            }
        }
    }

    // The window size comes from the dependencies, not from the local configuration.
    WithFeedbackV4View(
        windowSizeInfo = dependencies.screenSize.size,
        state = state,
        sheetState = sheetState,
        onEvent = viewModel.onNewEvent,
        onSheetEvent = viewModel.getCloseCallback(),
    )
}

@Composable
fun WithFeedbackV4Screen(moduleOutput: PromoModuleOutput) {
}

@Composable
fun WithFeedbackV4View(
    windowSizeInfo: WindowSize,
    state: WithFeedbackViewState,
    sheetState: DismissibleState = dismissible(),
    onEvent: (WithFeedbackEvent) -> Unit = {},
    onSheetEvent: (PaywallEvent2) -> Unit = {},
) {
    // The wide flag, the sheet state and the sheet callback go to the fullscreen wrapper, with
    // no-op lambdas for its two other callbacks.
    PaywallFullscreen(
        windowSizeInfo.isWide,
        sheetState,
        onSheetEvent,
        {},
        {},
    ) {
        WithFeedbackV4Content(windowSizeInfo.isWide, state, onEvent)
    }
}

@Composable
private fun CloseButtonView(onEvent: (WithFeedbackEvent) -> Unit) {
    // statusBarsPadding keeps the close button below the status bar.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding(),
    ) {
        IconButton(
            onClick = {
                onEvent(WithFeedbackEvent.Close)
            },
            modifier = Modifier.align(Alignment.CenterStart),
        ) {
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = null,
            )
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun HorizontalPagerView(
    modifier: Modifier,
    feedbacks: List<WithFeedbackViewState.Feedback>,
    initialPage: Int,
    onEvent: (WithFeedbackEvent) -> Unit,
) {
    // Page count is read from the list through a lambda, so an empty list gives zero pages.
    val pagerState = rememberPagerState(initialPage = initialPage, pageCount = { feedbacks.size })
    // Marks a page change begun by the timer; the page collector below reads it and then clears
    // it.
    var isVisible by remember { mutableStateOf(false) }
    // Keyed on a constant, the loop starts once. Cancelling the effect also ends it, because the
    // next delay throws once the job is cancelled.
    LaunchedEffect(key1 = true) {
        while (true) {
            // One step every 5000 ms.
            delay(5000)
            // Set before the scroll starts so that the page change from this scroll is reported
            // with the flag true.
            isVisible = true
            // Example: with 3 feedbacks on page 2, newPage is 3, which is not below 3, so the
            // pager wraps to page 0.
            val newPage = pagerState.currentPage + 1
            try {
                // A user drag during the 1000 ms animation cancels the scroll; catching it lets
                // the loop go on to the next step.
                pagerState.animateScrollToPage(if (newPage >= feedbacks.size) 0 else newPage, animationSpec = tween(1000))
            } catch (e: CancellationException) {
                // An interrupted scroll does not stop the rotation
            }
        }
    }

    // snapshotFlow emits the current page at start and again on each change, so the first report
    // is the initial page, normally with the flag false.
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }
            .collect { page ->
                onEvent(WithFeedbackEvent.PageChanged(page, isVisible))
                // Cleared after each report so that a later swipe by the user is reported with the
                // flag false.
                isVisible = false
            }
    }

    HorizontalPager(
        state = pagerState,
        modifier = modifier,
    ) { page ->
        Box(
            modifier = Modifier.fillMaxHeight(),
            contentAlignment = Alignment.TopCenter,
        ) {
            Column(
                modifier = Modifier
                    .padding(horizontal = 24.dp)
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 8.dp, end = 20.dp, bottom = 20.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Row {
                    // Four stars are always drawn; a fifth is added only for a best score, so each
                    // page shows 4 or 5.
                    repeat(4) {
                        Image(
                            painter = painterResource(id = FeedbackR.drawable.star),
                            contentDescription = null,
                            modifier = Modifier.size(32.dp),
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                    }
                    if (feedbacks[page].isBestScore) {
                        Image(
                            painter = painterResource(id = FeedbackR.drawable.star),
                            contentDescription = null,
                            modifier = Modifier.size(32.dp),
                        )
                    }
                }
                Spacer(modifier = Modifier.height(20.dp))
                // Author line above the quoted feedback text, both centered.
                Text(
                    text = feedbacks[page].author,
                    modifier = Modifier,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.displaySmall.copy(color = colorResource(id = TenetR.color.deep_999)),
                )
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = feedbacks[page].feedback,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineLarge.copy(
                        color = colorResource(id = TenetR.color.unique_black_transparent_60),
                    ),
                )
            }
        }
    }
}

@Composable
private fun WithFeedbackV4Content(
    isWide: Boolean,
    state: WithFeedbackViewState,
    onEvent: (WithFeedbackEvent) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(color = colorResource(id = TenetR.color.unique_bg_main)),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CloseButtonView(onEvent)
        Column(
            modifier = Modifier
                .sizeIn(maxWidth = if (isWide) 480.dp else 600.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.paywalls_with_feedback_title),
                modifier = Modifier.padding(horizontal = 32.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge.copy(
                    color = colorResource(id = TenetR.color.deep_999),
                    fontSize = 28.sp,
                    lineHeight = 32.sp,
                ),
            )
            // weight(1f) gives the pager all the height left after the title and buttons, which
            // keeps the buttons at the bottom. The start page is read only when the pager state is
            // first created.
            HorizontalPagerView(
                modifier = Modifier
                    .weight(1f)
                    .padding(bottom = 4.dp),
                feedbacks = state.feedbacks,
                initialPage = state.startPage,
                onEvent = { onEvent(it) },
            )

            // Marked selected when the view state's chosen plan is YEAR. It shows the full price,
            // the per-month price and the popular badge.
            PlanButton(
                modifier = Modifier
                    .padding(bottom = 12.dp)
                    .padding(horizontal = 32.dp),
                state.selectedButton == WithFeedbackViewState.ButtonType.YEAR,
                title = stringResource(R.string.paywalls_with_feedback_yearly),
                price = state.yearButtonState.fullPrice,
                priceSecondary = state.yearButtonState.perMonthPrice,
                badge = stringResource(id = R.string.paywalls_with_feedback_popular),
            ) {
                onEvent(WithFeedbackEvent.Year)
            }

            // Shows a single price; the larger bottom padding separates it from the buy button.
            PlanButton(
                modifier = Modifier
                    .padding(bottom = 72.dp)
                    .padding(horizontal = 32.dp),
                state.selectedButton == WithFeedbackViewState.ButtonType.MONTH,
                title = stringResource(R.string.paywalls_with_feedback_monthly),
                price = state.monthButtonState.price,
                onClick = { onEvent(WithFeedbackEvent.Month) },
            )

            // Sends only Purchase, so which plan is bought depends on the selection held in the
            // view state. navigationBarsPadding keeps the button above the navigation bar.
            AccentBuyingButton(
                modifier = Modifier
                    .padding(bottom = 32.dp)
                    .padding(horizontal = 32.dp)
                    .navigationBarsPadding(),
                PriceLabel(
                    stringResource(id = R.string.paywalls_with_feedback_continue),
                    size = Size.MEDIUM,
                ),
                ButtonVariant2.WITH_FEEDBACK,
                LabelTheme.RED,
                "",
                onClick = {
                    onEvent(WithFeedbackEvent.Purchase)
                },
            )
        }
    }
}
