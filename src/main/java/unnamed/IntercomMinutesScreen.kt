/*
 * Renders a paywall sheet for a minutes-only subscription and connects it to a view model supplied
 * by Koin. The screen collects the view model's state for drawing. While the lifecycle is at least
 * STARTED, it also reads batches of actions and dismisses the sheet on a success outcome. Window
 * width mode controls both the sheet layout and the content sizing. Package clicks from the
 * feature rows go back to the view model through onEvent, and closing goes through the view
 * model's close handler.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.paywalls.common.R
import org.nordatra.skin.parent.R as SkinR
import org.nordatra.tenetds.R as TenetdsR
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun IntercomMinutesScreen(
    dependencies: PaywallDependencies
) {
    // The dependencies are passed as Koin parameters, so the view model is built with them; Koin
    // keeps the same instance across recompositions.
    val viewModel = koinViewModel<IntercomMinutesViewModel> {
        parametersOf(dependencies)
    }

    val state by viewModel.viewState
        .collectAsState()
    val dismissible = dismissible()

    val actions = viewModel.actions
    val lifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()
    LaunchedEffect(Unit) {
        // Collection is cancelled when the lifecycle drops below STARTED and restarts each time it
        // reaches STARTED again, so actions are only handled while the screen is visible.
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Main.immediate keeps action handling on the main thread and skips an extra dispatch
            // when the code is already running there.
            withContext(Dispatchers.Main.immediate) {
                actions.collect { batch ->
                    batch.forEach { action ->
                        when (action) {
                            is Outcome -> when (action) {
                                // Dismiss runs in the composition scope instead of the collecting
                                // coroutine, so a stop that cancels collection mid-dismiss does
                                // not cancel the dismissal itself.
                                Outcome.Success -> coroutineScope.launch {
                                    dismissible.dismiss()
                                }
                            }
                            is ContactsIntent -> coroutineScope.launch {  }
                        }
                    }
                }
            }
        }
    }

    IntercomMinutesView(
        windowSize = dependencies.screenSize.size,
        state = state,
        dismissible = dismissible,
        onAction = viewModel.onEvent,
        onEvent = viewModel.getCloseHandler()
    )
}

@Composable
fun IntercomMinutesScreen(moduleOutput: PromoModuleOutput) {
}

@Composable
private fun IntercomMinutesView(
    windowSize: WindowSize,
    state: IntercomMinutesState,
    dismissible: DismissibleState = dismissible(),
    onAction: (IntercomMinutesEvent) -> Unit = {},
    onEvent: (PaywallEvent2) -> Unit = {},
) {

    // The sheet never starts expanded. The same isWide flag picks wide mode here and responsive
    // sizing in the content.
    PaywallSheet(
        modeWide = windowSize.isWide,
        expanded = false,
        dismissible = dismissible,
        onCloseEvent = onEvent
    ) {
        IntercomMinutesContent(
            isDisplayed = windowSize.isWide,
            state = state,
            onAction = onAction
        )
    }
}

@Composable
private fun ItemsList(items: FeatureList<PaywallItem>, onClick: (Int) -> Unit) {
    // Each item becomes one FeatureRow, in list order, and all rows share one click callback. An
    // empty list draws no rows, leaving only the icon and title.
    items.forEach { item ->
        FeatureRow(item = item, onClick = onClick)
    }
}

@Composable
private fun IntercomMinutesContent(
    isDisplayed: Boolean,
    state: IntercomMinutesState,
    onAction: (IntercomMinutesEvent) -> Unit,
) {
    val scrollState = rememberScrollState()
    // The background comes before the 32dp horizontal padding, so the colour also fills the padded
    // area. responsivePadding is applied last, inside that padding.
    Column(
        modifier = Modifier
            .responsiveSize(isDisplayed)
            .verticalScroll(scrollState)
            .background(
                colorResource(TenetdsR.color.unique_bg_main,)
            )
            .padding(
                horizontal = 32.dp
            )
            .responsivePadding(isDisplayed),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(Modifier.height(16.dp))
        IntercomMinutesPennyView()
        Text(
            modifier = Modifier.padding(top = 24.dp, bottom = 40.dp),
            text = stringResource(R.string.paywall_minutes_only_subscription_title),
            style = AppTheme.typography.title.copy(color = colorResource(TenetdsR.color.deep_999))
        )
        ItemsList(items = state.items) {
            // The Int reported by a row is passed unchanged inside PackageClicked.
            onAction(IntercomMinutesEvent.PackageClicked(it))
        }
        Spacer(Modifier.height(16.dp))
    }
}

@Composable
private fun IntercomMinutesPennyView() {
    // Padding comes before width and height, so the 32dp gap sits outside the 56 by 54 box and its
    // background. RoundedCornerShape(100) means 100 percent corners, which makes the shape fully
    // rounded.
    Box(
        modifier = Modifier
            .padding(
                top = 32.dp
            )
            .width(56.dp)
            .height(54.dp)
            .background(
                color = colorResource(TenetdsR.color.saturate_g_200),
                shape = RoundedCornerShape(100)
            )
    ) {
        Image(
            modifier = Modifier.width(56.dp).height(54.dp),
            painter = painterResource(SkinR.drawable.ic_pinguin_girl),
            contentDescription = null,
        )
        // The 6dp bottom padding comes before size, which lifts the 10dp dot above the bottom
        // edge. The border comes after the background, so it draws a 2dp ring over the edge of the
        // fill.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(
                    bottom = 6.dp
                )
                .size(10.dp)
                .background(
                    color = colorResource(TenetdsR.color.saturate_g_500),
                    shape = RoundedCornerShape(100)
                )
                .border(
                    width = 2.dp,
                    color = colorResource(TenetdsR.color.deep_010),
                    shape = RoundedCornerShape(100)
                )
        )
    }
}
