/*
 * Shows the upgrade-to-year paywall dialog. The public screen gets its view model from Koin,
 * collects its view state for rendering and its action batches for side effects, and passes both
 * to a view with no state of its own. The view wraps the content in a dialog host sized by whether
 * the window is wide. The content stacks an illustration and two texts in a scrolling column under
 * a prices footer, and a height value shared with the footer sizes the column's last spacer. Buy
 * and cancel taps go back to the view model as events.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.paywalls.common.R.string
import org.nordatra.tenetds.R.color
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun UpgradeToYearScreen(
    dependencies: AppDependencies,
) {
    // The dependencies are passed as Koin parameters, so the view model is built with the same
    // AppDependencies this screen received.
    val viewModel = koinViewModel<UpgradeToYearViewModel>(
        parameters = { parametersOf(dependencies) },
    )
    // This one value goes both to the action collector, which dismisses it, and to the view, so a
    // successful outcome closes the dialog that is on screen.
    val dismissible = dismissible()

    val state by viewModel.viewState.collectAsState()

    val lifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()

    // Keyed on Unit, so it starts once while the screen is in composition. repeatOnLifecycle
    // starts collecting each time the lifecycle reaches STARTED and cancels it when the lifecycle
    // drops below that, so no actions are handled while the screen is stopped.
    LaunchedEffect(Unit) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(state = Lifecycle.State.STARTED) {
            // Main.immediate runs the handlers without an extra dispatch when the code is already
            // on the main thread.
            withContext(context = Dispatchers.Main.immediate) {
                // Each emission is a collection of actions, handled in order. Of the Outcome
                // values, only Outcome.Success leads to dismissal.
                viewModel.actions.collect(collector = { actions ->
                    actions.forEach { action ->
                        when (action) {
                            is Outcome -> if (action == Outcome.Success) {
                                // Launched in the composition's scope rather than the
                                // lifecycle-bound collector, so repeatOnLifecycle cancelling the
                                // collector does not cancel the dismissal.
                                coroutineScope.launch(block = { dismissible.dismiss() })
                            }

                            is ContactsIntent -> {
                                coroutineScope.launch {

                                }
                            }
                        }
                    }
                })
            }
        }
    }

    // The view model's navigationHandler serves as the close callback and receives PaywallEvent2
    // values from the dialog host.
    UpgradeToYearView(
        dismissible = dismissible,
        windowSize = dependencies.screenSize.size,
        state = state,
        onEvent = viewModel.onEvent,
        onClose = viewModel.navigationHandler,
    )
}

@Composable
fun UpgradeToYearScreen(
    moduleOutput: PromoModuleOutput,
) {
    // Renders nothing.
}

@Composable
private fun UpgradeToYearView(
    windowSize: WindowSize,
    state: UpgradeToYearState,
    dismissible: DismissibleState = dismissible(),
    onEvent: (UpgradeToYearEvent) -> Unit = {},
    onClose: (PaywallEvent2) -> Unit = {},
) {
    val isWide = windowSize.isWide
    UpgradeDialogHost(
        isWide = isWide,
        isFullHeight = false,
        dismissible = dismissible,
        onClose = onClose,
    ) {
        UpgradeToYearContent(
            isWide = isWide,
            state = state,
            actionHandler = onEvent,
        )
    }
}

@Composable
private fun UpgradeToYearContent(
    isWide: Boolean,
    state: UpgradeToYearState,
    actionHandler: (UpgradeToYearEvent) -> Unit,
) {
    // Starts at 0.dp and is shared with PricesFooter. The Spacer at the end of the column reads
    // it, so the column's height follows this value.
    val bottomHeight = remember { mutableStateOf(0.dp) }
    val scrollState = rememberScrollState()
    // Box stacks its children, so the footer, aligned BottomCenter, is drawn over the bottom of
    // the scrolling column and not below it.
    Box(
        modifier = Modifier
            .dialogContentSize(isWide)
            .background(color = colorResource(id = if (state.isDark) color.deep_999 else color.unique_bg_main))
            .dialogContentPadding(isWide),
        contentAlignment = Alignment.BottomCenter,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(scrollState),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // GraphicBlockFactory is itself a (Context) -> GraphicBlock, so it serves directly as
            // the factory. The view is 180dp tall and only its top corners are rounded.
            AndroidView(
                factory = GraphicBlockFactory,
                modifier = Modifier
                    .padding(top = 24.dp)
                    .fillMaxWidth()
                    .height(180.dp)
                    .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)),
            )
            // The title and subtitle colours switch on state.isDark, the same flag that picks the
            // background.
            Text(
                text = stringResource(id = string.paywall_upgrade_to_year_title),
                modifier = Modifier
                    .padding(horizontal = 32.dp)
                    .padding(top = 32.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineMedium.copy(
                    color = colorResource(id = if (state.isDark) color.unique_white_transparent_0 else color.deep_999),
                ),
            )
            Text(
                text = stringResource(id = string.paywall_upgrade_to_year_subtitle),
                modifier = Modifier
                    .padding(horizontal = 32.dp)
                    .padding(top = 20.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium.copy(
                    color = colorResource(id = if (state.isDark) color.unique_white_transparent_30 else color.deep_700),
                ),
            )
            // Reads bottomHeight.value during composition, so a change recomposes and resizes this
            // spacer. At 0.dp it takes no space.
            Spacer(modifier = Modifier.height(bottomHeight.value))
        }
        // The callbacks are remembered with actionHandler as the key, so the footer gets the same
        // lambda instances across recompositions until the handler changes.
        PricesFooter(
            modifier = Modifier.padding(horizontal = 32.dp),
            prices = state.prices,
            bottomHeight = bottomHeight,
            onBuyClick = remember(actionHandler) { { actionHandler.invoke(UpgradeToYearEvent.OnBuyClick) } },
            onCancelClick = remember(actionHandler) { { actionHandler.invoke(UpgradeToYearEvent.OnCancelClick) } },
        )
    }
}
