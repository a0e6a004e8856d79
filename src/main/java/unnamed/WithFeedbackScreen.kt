/*
 * Draws a subscription paywall with rotating customer reviews, two plan buttons and a purchase
 * button, and closes it when a purchase result reports success. The screen entry point gets its
 * view model from Koin and collects its state. It also listens to the view model's action stream
 * while the screen is started and hands state, callbacks and the dismissible state to the
 * stateless view. The view puts the content inside a fullscreen paywall frame with a map
 * background. The content sends every user choice back as a WithFeedbackEvent. The pager advances
 * by itself every five seconds and tells the view model whether each page change came from that
 * automatic scroll.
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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.paywalls.common.R
import org.nordatra.support.paywalls.withfeedback.R.drawable
import org.nordatra.tenetds.R.color
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Binds the view model to these dependencies, turns its action lists into a dismiss on a
 * successful outcome, and renders the view with the current state.
 */
@Composable
fun WithFeedbackScreen(
    dependencies: PaywallDependencies
) {
    val viewModel = koinViewModel<WithFeedbackViewModel> { parametersOf(dependencies) }
    val state by viewModel.viewState.collectAsState()

    // The same dismissible state is dismissed here on success and is also passed to the view as
    // its close delegate, so both paths act on one object.
    val dismissable = dismissible()
    val actions = viewModel.actions

    val lifecycle = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    LaunchedEffect(Unit) {
        // The collection stops when the lifecycle falls below STARTED and starts again on return,
        // so actions are handled only while the screen is visible.
        lifecycle.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Main.immediate runs the handling at once when the caller is already on the main
            // thread, without re-dispatching.
            withContext(Dispatchers.Main.immediate) {
                // Each emission is a list of events, and each event in it is checked in turn.
                actions.collect { events ->
                    for (event in events) {
                        if (event is Outcome) {
                            // Only Outcome.Success dismisses the screen; every other Outcome value
                            // is ignored.
                            if (event == Outcome.Success) {
                                // The dismiss runs in the composition's scope, not in the
                                // repeatOnLifecycle block, so stopping the collection does not
                                // cancel a dismiss that has already started.
                                scope.launch { dismissable.dismiss() }
                            }
                        } else {
                            // Screen-specific actions need no handling here.
                            scope.launch { }
                        }
                    }
                }
            }
        }
    }
    WithFeedbackView(
        windowSizeInfo = dependencies.screenSize.size,
        state = state,
        closeDelegate = dismissable,
        onAction = viewModel.onNewEvent,
        onCloseEvent = viewModel.getCloseCallback()
    )
}

@Composable
fun WithFeedbackScreen(
    moduleOutput: PromoModuleOutput
) {
}

/**
 * Fills the fullscreen frame's slots in order: the background, then the close button, then the
 * trailing content. Close taps go to onAction; onCloseEvent is only handed to the frame.
 */
@Composable
fun WithFeedbackView(
    windowSizeInfo: WindowSize,
    state: WithFeedbackViewState,
    closeDelegate: DismissibleState = dismissible(),
    onAction: (WithFeedbackEvent) -> Unit = { },
    onCloseEvent: (PaywallEvent2) -> Unit = {},
) {
    PaywallFullscreen(
        windowSizeInfo.isWide,
        closeDelegate,
        onCloseEvent,
        {
            Box(
                modifier = Modifier.fillMaxSize()
            ) {

                // Picks how the background image fills the window from its width and height. For
                // example, 1000×500 gives FillHeight, 800×700 gives FillWidth, and both 1000×700
                // and 800×500 fall through to FillBounds.
                val contentScale = when {
                    windowSizeInfo.width > 900 && windowSizeInfo.height <= 600 -> ContentScale.FillHeight
                    windowSizeInfo.width <= 900 && windowSizeInfo.height > 600 -> ContentScale.FillWidth
                    else -> ContentScale.FillBounds
                }

                Image(
                    painter = painterResource(id = drawable.map_background),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .align(Alignment.TopCenter),
                    contentScale = contentScale
                )
            }
        },
        {
            // This close button sends WithFeedbackEvent.Close through onAction rather than
            // dismissing directly.
            PaywallCloseButton(onClose = { onAction(WithFeedbackEvent.Close) })
        },
    ) {
        // The wide-window flag is passed in as isLoading.
        WithFeedbackContent(
            isLoading = windowSizeInfo.isWide,
            state = state,
            onAction = onAction,
        )
    }
}


@Composable
private fun WithFeedbackContent(
    isLoading: Boolean,
    state: WithFeedbackViewState,
    onAction: (WithFeedbackEvent) -> Unit,
) {

    Column(
        modifier = Modifier.responsiveSize(isLoading),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // When isLoading is false, the content draws its own close button row at the top.
        if (!isLoading) {
            CloseButtonView(onAction = onAction)
        }

        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            Spacer(modifier = Modifier.height(20.dp))

            Text(
                text = stringResource(R.string.paywalls_with_feedback_title),
                modifier = Modifier.padding(start = 32.dp, end = 32.dp),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.title.copy(
                    color = colorResource(id = color.deep_999),
                    fontSize = 28.sp,
                    lineHeight = 32.sp
                )
            )

            Spacer(modifier = Modifier.height(52.dp))

            // weight(1f) gives the pager all the vertical space left after the title, the spacers
            // and the three buttons.
            HorizontalPagerView(
                modifier = Modifier
                    .weight(1f)
                    .padding(bottom = 4.dp),
                feedbacks = state.feedbacks,
                selectedIndex = state.startPage,
                onAction = { action -> onAction(action) })

            // The yearly button shows the per-month price as its price and the full price as the
            // struck-out old price. It counts as selected only when selectedButton is YEAR.
            PlanButton(
                modifier = Modifier
                    .padding(bottom = 16.dp)
                    .padding(horizontal = 32.dp),
                selected = state.selectedButton == WithFeedbackViewState.ButtonType.YEAR,
                title = stringResource(R.string.paywalls_with_feedback_yearly),
                badge = stringResource(R.string.paywalls_with_feedback_popular),
                price = state.yearButtonState.perMonthPrice,
                oldPrice = state.yearButtonState.fullPrice,
                onClick = { onAction(WithFeedbackEvent.Year) }
            )
            // The monthly button has no badge and no old price, and it counts as selected only
            // when selectedButton is MONTH.
            PlanButton(
                modifier = Modifier
                    .padding(bottom = 20.dp)
                    .padding(horizontal = 32.dp),
                selected = state.selectedButton == WithFeedbackViewState.ButtonType.MONTH,
                title = stringResource(R.string.paywalls_with_feedback_monthly),
                price = state.monthButtonState.price,
                onClick = { onAction(WithFeedbackEvent.Month) }
            )

            // navigationBarsPadding keeps the purchase button above the system navigation bar.
            PrimaryButton(
                Modifier
                    .padding(bottom = 32.dp)
                    .padding(horizontal = 32.dp)
                    .navigationBarsPadding(),
                PrimaryButtonModel(
                    text = stringResource(R.string.paywalls_with_feedback_continue),
                    buttonStyle = ButtonSize.LARGE
                ),
                SubscriptionOfferType.WITH_FEEDBACK,
                ButtonColor.RED,
                ""
            ) { onAction(WithFeedbackEvent.Purchase) }
        }
    }
}

/**
 * Shows one review card per page, scrolls on its own and reports each page change together with
 * whether the automatic scroll caused it.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun HorizontalPagerView(
    modifier: Modifier,
    feedbacks: FeatureList<WithFeedbackViewState.Feedback>,
    selectedIndex: Int,
    onAction: (WithFeedbackEvent) -> Unit,
) {

    // initialPage is used only when the pager state is first created. The page count lambda reads
    // feedbacks.size whenever it is called.
    val pagerState = rememberPagerState(
        initialPage = selectedIndex,
        pageCount = { feedbacks.size }
    )
    // Set to true just before each automatic scroll and cleared after the next reported page
    // change, so that report can be told apart from a user swipe.
    val swipeIsRunning = remember {
        mutableStateOf(false)
    }
    // Advances to the next feedback every five seconds, wrapping to the first one.
    LaunchedEffect(true) {
        // The effect is keyed on a constant, so this loop starts once and keeps running for as
        // long as the pager stays in the composition.
        while (true) {
            delay(5000)
            swipeIsRunning.value = true
            // Only the scroll is inside the try. When the effect itself is cancelled, the next
            // delay throws outside it and the loop ends.
            try {
                pagerState.animateScrollToPage(
                    page = (pagerState.currentPage + 1).let {
                        if (it >= feedbacks.size) 0 else it
                    },
                    animationSpec = tween(durationMillis = 1000)
                )
            } catch (e: CancellationException) {
                // An interrupted scroll does not stop the cycle.
            }
        }
    }

    LaunchedEffect(pagerState) {
        // snapshotFlow emits the starting page once and then each distinct later page. The first
        // report therefore carries false, because no automatic scroll has happened yet.
        snapshotFlow { pagerState.currentPage }
            .collect { page ->
                onAction(WithFeedbackEvent.PageChanged(page, swipeIsRunning.value))
                swipeIsRunning.value = false
            }
    }
    HorizontalPager(
        state = pagerState,
        modifier = modifier
    ) { page: Int ->
        Box(
            modifier = Modifier.fillMaxHeight(),
            contentAlignment = Alignment.TopCenter
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier
                    .padding(horizontal = 32.dp)
                    .shadow(24.dp)
                    .background(colorResource(id = color.deep_001), RoundedCornerShape(20.dp))
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 32.dp, end = 20.dp, bottom = 20.dp),
            ) {

                // Four stars are always drawn, each followed by a 4dp gap. A fifth star is added
                // only when the review has isBestScore.
                Row {
                    repeat(4) {
                        Image(
                            painter = painterResource(id = drawable.star),
                            contentDescription = null,
                            modifier = Modifier.size(32.dp)
                        )
                        Spacer(modifier = Modifier.width(4.dp))
                    }

                    if (feedbacks[page].isBestScore) {
                        Image(
                            painter = painterResource(id = drawable.star),
                            contentDescription = null,
                            modifier = Modifier.size(32.dp)
                        )
                    }
                }

                Spacer(modifier = Modifier.height(20.dp))
                // Author name, then the review text in a muted color, centered below the stars.
                Text(
                    text = feedbacks[page].author,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.subtitle.copy(
                        color = colorResource(id = color.deep_999)
                    )
                )

                Spacer(modifier = Modifier.height(12.dp))

                Text(
                    text = feedbacks[page].feedback,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.body.copy(
                        color = colorResource(id = color.unique_black_transparent_60)
                    )
                )
            }
        }
    }
}

@Composable
private fun CloseButtonView(
    onAction: (WithFeedbackEvent) -> Unit,
) {
    // statusBarsPadding pushes the button below the status bar, and CenterEnd places it at the
    // trailing edge.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .statusBarsPadding()
    ) {
        IconButton(
            onClick = { onAction(WithFeedbackEvent.Close) },
            modifier = Modifier.align(Alignment.CenterEnd)
        ) {
            Icon(
                painter = painterResource(
                    id = R.drawable.close
                ),
                contentDescription = null)
        }
    }
}
