/*
 * Shows a hard-close paywall step as a non-cancelable popup dialog. The public HardCloseScreen
 * gets a view model from Koin, collects its view state, and passes the state, the action stream
 * and the callbacks to HardCloseView. HardCloseView keeps the popup hidden until an
 * Outcome.Success action arrives, and it collects actions only while the lifecycle is at least
 * STARTED. Inside the dialog, HardCloseContent shows a title, the state's subtitle and a button
 * whose click goes to the view model as HardCloseEvent.ButtonClick. System back and the dialog's
 * own events are reported only as analytics events.
 */
package unnamed

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.paywalls.common.R
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Callers pass windowSize.isWide as isVisible, so this flag is the wide-window flag handed to
 * responsiveSize.
 */
@Composable
private fun HardCloseContent(
    isVisible: Boolean,
    state: HardCloseState,
    onEvent: (HardCloseEvent) -> Unit,
) {
    Column(
        modifier = Modifier.responsiveSize(isVisible)
            .wrapContentHeight()
            .background(
                colorResource(id = org.nordatra.tenetds.R.color.unique_bg_main),
                RoundedCornerShape(16.dp)
            )
            .navigationBarsPadding()
    ) {
        TitleAndSubtitle(
            title = stringResource(id = R.string.paywall_hard_v2_close_title),
            subtitle = state.subtitle,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp)
                .padding(top = 44.dp)
        )

        PrimaryButton(
            text = state.buttonText,
            modifier = Modifier
                .navigationBarsPadding()
                .padding(horizontal = 16.dp)
                .padding(
                    top = 40.dp,
                    bottom = 36.dp
                ),
            onClick = {
                onEvent(HardCloseEvent.ButtonClick)
            }
        )
    }
}

@Composable
private fun HardCloseScreen(viewModel: HardCloseViewModel) {

}

@Composable
fun HardCloseScreen(
    dependencies: PaywallDependencies,
    dismissListener: DismissListener
) {
    // parametersOf passes dependencies and dismissListener in order to the view model's Koin
    // definition.
    val viewModel = koinViewModel<HardCloseViewModel> { parametersOf(dependencies, dismissListener) }
    // collectAsState triggers recomposition with each new viewState value, so the subtitle and
    // button text follow the view model.
    val viewState by viewModel.viewState.collectAsState()
    HardCloseView(
        windowSize = dependencies.screenSize.size,
        state = viewState,
        actions = viewModel.actions,
        onEvent = viewModel.onEvent,
        onAnalyticsEvent = viewModel.onAnalyticsEvent
    )
}

@Composable
private fun HardCloseView(
    windowSize: WindowSize,
    state: HardCloseState,
    actions: Flow<ActionBatch> = emptyFlow(),
    onEvent: (HardCloseEvent) -> Unit = {},
    onAnalyticsEvent: (PaywallEvent2) -> Unit = {}
) {
    // Starts false, so the dialog stays hidden until a success outcome is collected; remember
    // keeps the value across recompositions.
    val visibleByOutcome = remember { mutableStateOf(false) }

    val lifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()
    // Keyed on Unit, so the effect starts once when the view enters composition, and
    // repeatOnLifecycle cancels collection below STARTED and restarts it on each return.
    LaunchedEffect(Unit) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Main.immediate runs without re-posting when already on the main thread, so actions
            // reach state updates without an extra dispatch.
            withContext(Dispatchers.Main.immediate) {
                actions.collect { batch ->
                    batch.forEach { action ->
                        when (action) {
                            is Outcome -> {
                                // Other Outcome values are ignored, and nothing here sets the flag
                                // back to false once it is true.
                                if (action == Outcome.Success) {
                                    coroutineScope.launch {
                                        visibleByOutcome.value = true
                                    }
                                }
                            }

                            is BaseState -> {
                                coroutineScope.launch {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    BackHandler {
        // Because the handler is enabled, the back press is consumed and only logged, so back does
        // not leave the screen from here.
        onAnalyticsEvent(PaywallEvent2.OnSystemBackClick)
    }

    // With isCancelable false, the sheet is not meant to be dismissed by outside taps or gestures.
    val sheetState = rememberPopupDialogState(isCancelable = false)

    PopupDialogView(
        sheetState = sheetState.sheetState,
        visible = visibleByOutcome.value,
        onEvent = {
            onAnalyticsEvent(PaywallEvent2.CloseReasonEvent(CloseReason.valueOf(it.name)))
        },
        content = {
            HardCloseContent(
                isVisible = windowSize.isWide,
                state = state,
                onEvent = onEvent
            )
        }
    )
}
