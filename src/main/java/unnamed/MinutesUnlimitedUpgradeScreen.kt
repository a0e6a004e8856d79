/*
 * Builds the Compose upgrade paywall. The public screen gets a view model from Koin, collects its
 * state and its action batches, and passes the state to a private view. The view puts the
 * scrollable content inside PaywallSheet, with the layout chosen by window width. The content
 * shows a graphic, a title, the upgrade items and a description. Item and label clicks become
 * ClickEvent2 values that go back to the view model.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.nordatra.paywalls.common.R
import org.nordatra.tenetds.R as TenetR
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Renders the items in order. Option items become UpgradeOptions, which reports the clicked index.
 * Label items become a full-width clickable box, at least 56 dp tall, that fires onButtonClick.
 */
@Composable
private fun ItemsList(
    items: FeatureList<MinutesUnlimitedUpgradeState.UpgradeItem>,
    onItemClick: (Int) -> Unit,
    onButtonClick: () -> Unit
) {
    items.forEach { item ->
        when (item) {
            is MinutesUnlimitedUpgradeState.UpgradeItem.UiModelItem -> UpgradeOptions(
                uiModel = item.uiModel,
                modifier = Modifier.padding(horizontal = 32.dp),
                onItemClick = onItemClick
            )

            is MinutesUnlimitedUpgradeState.UpgradeItem.LabelItem -> Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 56.dp)
                    .padding(horizontal = 32.dp)
                    .clickable(onClick = onButtonClick),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    modifier = Modifier.padding(horizontal = 24.dp, vertical = 16.dp),
                    text = item.label,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.subtitle.copy(
                        color = colorResource(TenetR.color.unique_bg_btn_prime)
                    )
                )
            }
        }
    }
}

/**
 * enabled carries the wide-window flag that switches the responsive size and padding modifiers.
 */
@Composable
private fun MinutesUnlimitedUpgradeContent(
    enabled: Boolean,
    state: MinutesUnlimitedUpgradeState,
    onEvent: (ClickEvent2) -> Unit,
) {
    // The background is applied before the padding, so it fills the padded area. Scrolling comes
    // last, so only the inner content scrolls.
    Column(
        modifier = Modifier
            .responsiveSize(enabled)
            .background(colorResource(TenetR.color.unique_bg_main))
            .responsivePadding(enabled)
            .verticalScroll(rememberScrollState())
    ) {
        // Hosts a classic Android view built by GraphicBlockFactory, at a fixed 180 dp height.
        AndroidView(
            factory = GraphicBlockFactory,
            modifier = Modifier
                .padding(top = 40.dp, bottom = 16.dp)
                .fillMaxWidth()
                .height(180.dp)
        )

        Text(
            modifier = Modifier.padding(horizontal = 32.dp, vertical = 16.dp),
            text = stringResource(R.string.paywall_minutes_unlimited_upgrade),
            textAlign = TextAlign.Center,
            style = AppTheme.typography.title.copy(
                color = colorResource(TenetR.color.deep_999)
            )
        )

        // Option clicks forward their index as IndexedClick. A label click always sends
        // OnStayClicked, whichever label was tapped.
        ItemsList(
            items = state.items,
            onItemClick = { index -> onEvent(ClickEvent2.IndexedClick(index)) },
            onButtonClick = { onEvent(ClickEvent2.OnStayClicked) }
        )

        Spacer(modifier = Modifier.height(16.dp))

        Text(
            modifier = Modifier
                .padding(horizontal = 32.dp)
                .padding(bottom = 16.dp),
            text = stringResource(R.string.paywall_minutes_unlimited_upgrade_description),
            textAlign = TextAlign.Center,
            style = AppTheme.typography.body.copy(
                color = colorResource(TenetR.color.deep_300)
            )
        )
    }
}

/**
 * Koin supplies the view model, with dependencies passed as its creation parameters.
 */
@Composable
fun MinutesUnlimitedUpgradeScreen(
    dependencies: AppDependencies
) {
    val viewModel = koinViewModel<MinutesUpgradeViewModel>(
        parameters = {
            parametersOf(dependencies)
        }
    )
    // Each new state published by the view model recomposes the screen.
    val viewState by viewModel.viewState.collectAsState()
    val dismissible = dismissible()
    val lifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()
    // Keyed on Unit, so the effect starts once when the screen enters composition.
    // repeatOnLifecycle cancels collection when the lifecycle drops below STARTED and restarts it
    // when STARTED is reached again. Nothing collects actions in between.
    LaunchedEffect(Unit) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Main.immediate skips re-dispatching when the code is already on the main thread.
            withContext(Dispatchers.Main.immediate) {
                // A new collector is made on each restart. Its launches run on the composition's
                // scope, so a dismissal already started continues even after collection stops.
                viewModel.actions.collect(
                    ActionCollector(coroutineScope, dismissible)
                )
            }
        }
    }

    MinutesUnlimitedUpgradeView(
        windowSize = dependencies.screenSize.size,
        state = viewState,
        dismissible = dismissible,
        onEvent = viewModel.onEvent,
        onCloseEvent = viewModel.onCloseEvent
    )
}

@Composable
fun MinutesUnlimitedUpgradeScreen(
    moduleOutput: PromoModuleOutput
) = Unit

/**
 * The defaults let the view compose without a view model: clicks are ignored and close events are
 * dropped.
 */
@Composable
private fun MinutesUnlimitedUpgradeView(
    windowSize: WindowSize,
    state: MinutesUnlimitedUpgradeState,
    dismissible: DismissibleState = dismissible(),
    onEvent: (ClickEvent2) -> Unit = IgnoreActionCallback,
    onCloseEvent: (PaywallEvent2) -> Unit = {},
) {
    // The content is wrapped in a composable lambda, so PaywallSheet decides where to compose it.
    val content = @Composable {
        MinutesUnlimitedUpgradeContent(
            enabled = windowSize.isWide,
            state = state,
            onEvent = onEvent
        )
    }
    // expanded is always false here. modeWide uses the same isWide flag as the content's
    // responsive modifiers.
    PaywallSheet(
        modeWide = windowSize.isWide,
        expanded = false,
        dismissible = dismissible,
        onCloseEvent = onCloseEvent,
        content = content
    )
}
