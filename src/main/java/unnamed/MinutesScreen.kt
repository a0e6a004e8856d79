/*
 * Shows a paywall sheet that offers packages of minutes. The screen gets a view model from Koin,
 * built with the paywall dependencies, and reads two things from it: a view state that drives
 * rendering and a flow of action batches that drive side effects. MinutesView puts the content
 * inside a PaywallSheet whose wide mode follows the window size. MinutesContent lays out a
 * scrollable column of rows, and MinutesItems turns each row variant into either a title block or
 * a package card. A card tap reports its index back to the view model, and a Success outcome
 * closes the sheet.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.paywalls.common.R as CommonString
import org.nordatra.strings.R
import org.nordatra.tenetds.R as TenetR
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
internal fun MinutesScreen(
    dependencies: PaywallDependencies
) {
    // The view model is resolved through Koin, with dependencies passed as its construction
    // parameter.
    val viewModel = koinViewModel<MinutesViewModel> {
        parametersOf(
            dependencies
        )
    }

    val viewState by viewModel.viewState.collectAsState()
    // A single sheet state is shared by the action collector below and by the sheet rendered in
    // MinutesView, so dismissing it here closes that sheet.
    val sheetState = dismissible()

    val actionsFlow = viewModel.actions

    val lifecycleOwner = LocalLifecycleOwner.current

    val scope = rememberCoroutineScope()

    // The effect starts once, when the screen enters composition. repeatOnLifecycle restarts
    // collection each time the lifecycle reaches STARTED and cancels it when the lifecycle falls
    // below STARTED.
    LaunchedEffect(Unit) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Main.immediate runs the collector on the main thread without a fresh dispatch when
            // it is already there.
            withContext(Dispatchers.Main.immediate)
            {
                // Each emission is a batch of actions handled in order. Only Outcome.Success has
                // an effect here; other outcomes and other action types do nothing.
                actionsFlow.collect { item ->
                    for (action in item)

                        when (action) {

                            is Outcome -> {
                                when (action) {
                                    Outcome.Success -> {
                                        // The dismissal is launched in the composition's scope, so
                                        // it is a separate job from the lifecycle-bound collector
                                        // and is not cancelled with it.
                                        scope.launch {
                                            sheetState.dismiss()
                                        }
                                    }

                                    else -> {}
                                }
                            }

                            else -> scope.launch {

                            }
                        }
                }
            }
        }
    }

    // Window width picks the sheet's layout mode, while selection and close events go straight to
    // the view model's handlers.
    MinutesView(
        windowSize = dependencies.screenSize.size,
        state = viewState,
        sheetState = sheetState,
        onSelect = viewModel.onNewEvent,
        onClose = viewModel.onCloseEvent
    )
}

@Composable
private fun MinutesView(
    windowSize: WindowSize,
    state: MinutesViewState,
    sheetState: DismissibleState = dismissible(),
    onSelect: (Indexed) -> Unit = {},
    onClose: (PaywallEvent2) -> Unit = {},
) {
    // The sheet opens collapsed, and the same wide flag also decides the content's responsive
    // sizing and padding.
    PaywallSheet(
        modeWide = windowSize.isWide,
        expanded = false,
        dismissible = sheetState,
        onCloseEvent = onClose
    ) {
        MinutesContent(
            needTopPadding = windowSize.isWide,
            state = state,
            onSelect = onSelect
        )
    }
}

@Composable
private fun MinutesContent(
    needTopPadding: Boolean,
    state: MinutesViewState,
    onSelect: (Indexed) -> Unit
) {
    // Contents are aligned to the bottom center, so when the Box is taller than the column, the
    // column sits at its bottom.
    Box(
        modifier = Modifier
            .responsiveSize(needTopPadding)
            .wrapContentHeight()
            .background(color = colorResource(id = TenetR.color.unique_bg_main))
            .responsivePadding(needTopPadding),
        contentAlignment = Alignment.BottomCenter,
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .verticalScroll(rememberScrollState())
                .padding(bottom = 24.dp),
        ) {

            // This flag comes from the view state and differs from the needTopPadding parameter.
            // The parameter shapes the Box, while this flag only adds a 40dp spacer above the
            // rows.
            if (state.needTopPadding) {
                Spacer(modifier = Modifier.height(40.dp))
            }

            // Each card reports a plain Int index, which is wrapped before it reaches the view
            // model. For example, tapping the row with index 2 sends Indexed.IndexedItem(2).
            state.items.forEach { item ->
                MinutesItems(item = item, onSelect = { onSelect(Indexed.IndexedItem(it)) })
            }
        }
    }
}

@Composable
private fun MinutesItems(item: MinutesRow, onSelect: (Int) -> Unit) {
    // A Loading row shows the illustration and title block. An Unlimited card gets a fixed title
    // and a popular badge, and a Regular card formats its minutes count into its title.
    when (item) {
        is MinutesRow.Loading -> MinutesTitleView()

        is MinutesRow.Unlimited -> PackageCard(
            packageCardState = PackageCardState.Unlimited(
                id = item.index,
                price = item.price,
                time = item.title,
                title = stringResource(id = CommonString.string.paywall_minutes_unlimited),
                badgeText = stringResource(CommonString.string.paywall_label_popular),
            ),
            modifier = Modifier.padding(horizontal = 32.dp),
            onSelect = { onSelect(item.index) }
        )

        is MinutesRow.Regular -> PackageCard(
            packageCardState = PackageCardState.Regular(
                id = item.index,
                price = item.price,
                time = item.title,
                title = stringResource(R.string.extra_packages_minutes_packet, item.minutes),
            ),
            modifier = Modifier.padding(horizontal = 32.dp),
            onSelect = { onSelect(item.index) }
        )
    }
}

@Composable
private fun MinutesTitleView() {

    Column(
        Modifier.fillMaxWidth().wrapContentHeight(),
    ) {

        // A neutral-background phone illustration at medium size heads the block above the two
        // centered texts.
        Illustration(
            backgroundType = BackgroundType.NEUTRAL,
            illustrationType = IllustrationType.CR_PHONE_4,
            blockSize = IllustrationSize.Medium
        )


        Text(
            text = stringResource(id = CommonString.string.paywall_minutes_only_subscription_title),
            modifier = Modifier.fillMaxWidth()
                .padding(top = 25.dp)
                .padding(horizontal = 32.dp),
            textAlign = TextAlign.Center,
            style = TenetTheme.typography.h3.copy(
                color = colorResource(TenetR.color.deep_999)
            ),
        )

        Text(
            text = stringResource(id = CommonString.string.paywall_minutes_no_minutes_description),
            modifier = Modifier.fillMaxWidth()
                .padding(top = 20.dp)
                .padding(bottom = 16.dp)
                .padding(horizontal = 32.dp),
            textAlign = TextAlign.Center,
            style = TenetTheme.typography.text1.copy(
                color = colorResource(TenetR.color.deep_700)
            ),
        )
    }
}

/**
 * This public overload takes a PromoModuleOutput and a MinutesEndedState, and its body emits no
 * UI. The sheet itself comes from the internal overload that takes PaywallDependencies.
 */
@Composable
fun MinutesScreen(
    moduleOutput: PromoModuleOutput,
    context: MinutesEndedState,
) {
}
