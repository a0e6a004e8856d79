/*
 * Shows a paywall sheet with a row of selectable plan cards above a main button, driven by a view
 * model's state. The public screen gets the view model from Koin with the given dependencies and
 * collects its state. It passes that state through MinutesUnlimitedView into PaywallSheet, then
 * MinutesUnlimitedContent, then ItemsList. Card taps and the button press become ButtonAction
 * events for viewModel.onEvent, and sheet close events go to viewModel.effects. A collector bound
 * to the lifecycle reads batches of actions and dismisses the sheet when an Outcome.Success
 * arrives.
 */
package unnamed

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.paywalls.common.R
import org.nordatra.tenetds.R as TenetR
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Lays the cards out in one row, and each card's tap reports its index to onItemClick. Each Box
 * has weight 1f, so all cards get equal width whatever their text.
 */
@Composable
private fun ItemsList(
    modifier: Modifier,
    items: FeatureList<MinutesUnlimitedState.UnlimitedItem>,
    onItemClick: (Int) -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center
    ) {
        // Both colours animate whenever a card's isChosen flag flips, so changing the selection
        // fades the old card out and the new one in instead of jumping.
        items.forEachIndexed { i, item ->
            val containerColor by animateColorAsState(
                if (item.isChosen) {
                    colorResource(TenetR.color.unique_bg_btn_prime)
                } else {
                    colorResource(TenetR.color.deep_050)
                },
                label = "item color"
            )
            val priceColor by animateColorAsState(
                if (item.isChosen) {
                    colorResource(TenetR.color.deep_001)
                } else {
                    colorResource(TenetR.color.deep_500)
                },
                label = "item color"
            )
            // Gaps go only between cards, never before the first one, so three cards get two 8dp
            // spacers.
            if (i != 0) {
                Spacer(modifier = Modifier.width(8.dp))
            }
            Box(
                modifier = Modifier.weight(1f)
            ) {
                // The 8dp top padding leaves the Box a strip above the card's border. The label
                // aligned to TopEnd sits in that strip and overlaps the corner. Clip is applied
                // before clickable, so the touch ripple stays inside the rounded shape. The border
                // uses the animated container colour, so only the chosen card shows the prime
                // outline.
                Column(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .height(118.dp)
                        .fillMaxWidth()
                        .border(1.dp, containerColor, RoundedCornerShape(16.dp))
                        .background(colorResource(TenetR.color.deep_001), RoundedCornerShape(16.dp))
                        .clip(RoundedCornerShape(16.dp))
                        .clickable { onItemClick(i) }
                ) {
                    // With weight 1f inside the fixed 118dp height, this part takes whatever
                    // height the price strip at the bottom leaves and centres the title and full
                    // price in it.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Center
                    ) {
                        Text(
                            text = item.title,
                            modifier = Modifier.fillMaxWidth(),
                            textAlign = TextAlign.Center,
                            style = AppTheme.typography.title.copy(color = colorResource(TenetR.color.deep_999))
                        )
                        Text(
                            text = item.fullPrice,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 4.dp),
                            textAlign = TextAlign.Center,
                            style = if (item.isLargeFullPrice) {
                                AppTheme.typography.body.copy(fontWeight = FontWeight.Bold)
                            } else {
                                AppTheme.typography.body
                            }.copy(color = colorResource(TenetR.color.deep_400))
                        )
                    }
                    // The bottom strip fills with the same animated container colour. It rounds
                    // only its bottom corners, matching the card's 16dp shape so no square corner
                    // sticks out.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                containerColor,
                                RoundedCornerShape(bottomStart = 16.dp, bottomEnd = 16.dp)
                            )
                    ) {
                        Text(
                            text = item.price,
                            modifier = Modifier
                                .padding(vertical = 8.dp)
                                .align(Alignment.Center),
                            textAlign = TextAlign.Center,
                            style = AppTheme.typography.body.copy(fontWeight = FontWeight.Bold, color = priceColor)
                        )
                    }
                }
                // An empty label means no badge, so cards without a tag draw nothing over the
                // corner.
                if (item.label.isNotEmpty()) {
                    Text(
                        text = item.label,
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .background(
                                colorResource(TenetR.color.saturate_r_500),
                                RoundedCornerShape(4.dp)
                            )
                            .padding(vertical = 2.dp, horizontal = 4.dp),
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.body.copy(
                            color = colorResource(TenetR.color.unique_white_transparent_0)
                        )
                    )
                }
            }
        }
    }
}

/**
 * Builds the scrolling sheet body. isWide is passed to the responsive padding and size modifiers,
 * so one layout serves both window classes. The whole column scrolls, so short screens can still
 * reach the button.
 */
@Composable
private fun MinutesUnlimitedContent(
    isWide: Boolean,
    state: MinutesUnlimitedState,
    onEvent: (ButtonAction) -> Unit
) {
    Column(
        modifier = Modifier
            .responsivePadding(isWide)
            .background(colorResource(TenetR.color.deep_010))
            .responsiveSize(isWide)
            .verticalScroll(rememberScrollState())
    ) {
        Text(
            text = state.title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 32.dp)
                .padding(top = 56.dp),
            textAlign = TextAlign.Center,
            style = AppTheme.typography.title.copy(color = colorResource(TenetR.color.deep_999))
        )
        // Each card tap is wrapped as OnButtonIndexClick carrying the tapped index. The view model
        // can then select that item and send back new state with isChosen updated.
        ItemsList(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 32.dp, bottom = 48.dp)
                .padding(horizontal = 32.dp),
            items = state.items,
            onItemClick = {
                onEvent(ButtonAction.OnButtonIndexClick(it))
            }
        )
        AppButton(
            stringResource(R.string.paywall_minutes_unlimited_button),
            Modifier
                .padding(horizontal = 32.dp)
                .padding(bottom = 32.dp),
            ButtonSize.MAIN,
            ButtonStyle.PRIMARY,
        ) {
            // The main button sends a single OnButtonClick and carries no index, so it works on
            // whatever selection the view model already holds.
            onEvent(ButtonAction.OnButtonClick)
        }
    }
}

@Composable
fun MinutesUnlimitedScreen(dependencies: PaywallDependencies) {
    // The dependencies are handed to the view model's Koin definition as parameters.
    val viewModel = koinViewModel<MinutesUnlimitedViewModel> {
        parametersOf(dependencies)
    }
    val state by viewModel.viewState.collectAsState()
    // One controller is created here and shared. The action collector below and PaywallSheet then
    // act on the same sheet state.
    val sheetController = dismissible()
    val actions = viewModel.actions

    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    // Handles one-off actions from the view model while the screen is started
    LaunchedEffect(Unit) {
        // Collection runs only while the lifecycle is at least STARTED. It is cancelled on stop
        // and started again on the next start, so actions are not handled while the screen is in
        // the background.
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Main.immediate runs action handling right away when already on the main thread,
            // instead of posting it to run later.
            withContext(Dispatchers.Main.immediate) {
                // Each emission is a list of actions, handled in its order.
                actions.collect { batch ->
                    batch.forEach { action ->
                        when (action) {
                            is Outcome -> if (action == Outcome.Success) {
                                // The dismissal is launched in the composition scope instead of
                                // being awaited. The collector moves on at once, and stopping the
                                // lifecycle block does not cancel an animation already under way.
                                scope.launch { sheetController.dismiss() }
                            }
                            // Other actions need no handling on this screen
                            else -> scope.launch { }
                        }
                    }
                }
            }
        }
    }
    // The window size comes from the dependencies, and sheet close events are sent to the view
    // model's effects callback.
    MinutesUnlimitedView(
        size = dependencies.screenSize.size,
        state = state,
        sheetController = sheetController,
        onEvent = viewModel.onEvent,
        onAction = viewModel.effects
    )
}

@Composable
fun MinutesUnlimitedScreen(
    moduleOutput: PromoModuleOutput,
    parameters: PlanButtonInfo
) {
}

/**
 * Wraps the content in a PaywallSheet that starts collapsed. The defaults let a caller pass only
 * size and state, and then events and close actions are ignored.
 */
@Composable
private fun MinutesUnlimitedView(
    size: WindowSize,
    state: MinutesUnlimitedState,
    sheetController: DismissibleState = dismissible(),
    onEvent: (ButtonAction) -> Unit = {},
    onAction: (PaywallEvent2) -> Unit = {}
) {
    PaywallSheet(
        size.isWide,
        expanded = false,
        dismissible = sheetController,
        onCloseEvent = onAction
    ) {
        MinutesUnlimitedContent(
            isWide = size.isWide,
            state = state,
            onEvent = onEvent
        )
    }
}
