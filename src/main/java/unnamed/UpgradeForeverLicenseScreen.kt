/*
 * Renders a bottom-sheet paywall that offers an upgrade to a forever license. The public entry
 * point gets a view model from Koin, built with the given dependencies. It collects the view
 * model's state to draw the content, and its action stream to react to results. Buy and close
 * clicks go back to the view model as UpgradeForeverLicenseAction values through its content
 * handler. Sheet close events go through its event handler. When an Outcome.Success action
 * arrives, the sheet is dismissed.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.paywalls.common.R
import org.nordatra.support.paywalls.upgradeforeverlicense.R as UpgradeR
import org.nordatra.tenetds.R as TenetR
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import unnamed.AppTheme as Theme

/**
 * Lays out a scrollable column: a header image, the title from state, a fixed subtitle, then one
 * row per feature. The buy button is a sibling of the column inside the outer Box, so BottomCenter
 * pins it to the bottom edge whatever the scroll position.
 */
@Composable
private fun UpgradeForeverLicenseContent(
    isWideScreen: Boolean,
    state: UpgradeForeverLicenseState,
    onAction: (UpgradeForeverLicenseAction) -> Unit,
) {
    Box(
        modifier = Modifier
            .responsiveSize(isWideScreen)
            .background(colorResource(TenetR.color.unique_black_transparent_0))
            .responsivePadding(isWideScreen),
        contentAlignment = Alignment.BottomCenter
    ) {
        // Remembered so the scroll offset survives recomposition when the state changes.
        val scrollState = rememberScrollState()
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(scrollState)
                .padding(horizontal = 32.dp)
        ) {
            // Children of a Box draw in order, so the 100dp icon sits on top of the background
            // art. FillBounds stretches that art to the full width and the 158dp height, ignoring
            // its aspect ratio.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(158.dp),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(UpgradeR.drawable.upgrade_forever_license_bg),
                    contentDescription = null,
                    contentScale = ContentScale.FillBounds
                )

                Image(
                    modifier = Modifier.size(100.dp),
                    painter = painterResource(id = TenetR.drawable.drawable_3d_plus),
                    contentDescription = null
                )
            }

            // Only the title comes from state and follows view model updates; the subtitle is a
            // fixed string resource.
            Text(
                text = state.title,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                textAlign = TextAlign.Center,
                style = Theme.typography.title.copy(color = colorResource(TenetR.color.unique_white_transparent_0))
            )

            Text(
                text = stringResource(id = R.string.paywall_forever_license_subtitle),
                modifier = Modifier.padding(top = 20.dp, bottom = 18.dp),
                textAlign = TextAlign.Center,
                style = Theme.typography.subtitle.copy(color = colorResource(TenetR.color.unique_white_transparent_50))
            )

            // Rows appear in list order; an empty feature list shows only the header and texts.
            state.features.forEach { feature ->
                UpgradeForeverLicenseFeatureView(feature = feature)
            }
        }

        // Drawn after the Column, so it paints above any scrolled content that passes beneath it.
        RegularBuyingButton(
            modifier = Modifier.padding(start = 32.dp, end = 32.dp, bottom = 24.dp),
            model = PriceLabel(stringResource(R.string.paywall_forever_license_button)),
            theme = ButtonVariant2.FOREVER_LICENSE,
            onClick = { onAction(UpgradeForeverLicenseAction.ButtonClickAction) }
        )
    }
}

/**
 * Modifier order matters here: height(56) comes first, then 6dp vertical padding, then background.
 * The rounded pill is therefore 56 − 2×6 = 44dp tall, with 6dp of clear gap between rows.
 */
@Composable
private fun UpgradeForeverLicenseFeatureView(feature: UpgradeForeverFeatureModel) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .padding(vertical = 6.dp)
            .background(colorResource(TenetR.color.unique_white_transparent_90), RoundedCornerShape(12.dp))
    ) {

        // Padding 12dp above and below keeps the icon inside the 44dp pill; the text follows it
        // with 8dp side padding.
        Image(
            painter = painterResource(id = feature.drawable),
            contentDescription = null,
            modifier = Modifier
                .padding(start = 12.dp, top = 12.dp, bottom = 12.dp)
                .align(Alignment.CenterVertically)
        )

        Text(
            text = feature.text,
            style = Theme.typography.body.copy(color = colorResource(TenetR.color.unique_white_transparent_0)),
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .align(Alignment.CenterVertically)
        )
    }
}

@Composable
fun UpgradeForeverLicenseScreen(dependencies: AppDependencies) {
    // parametersOf hands the dependencies to the Koin definition, so the view model is built with
    // this screen's dependencies.
    val viewModel: UpgradeForeverLicenseViewModel = koinViewModel(
        parameters = { parametersOf(dependencies) }
    )

    val viewModelState by viewModel.viewState.collectAsState()
    // This same DismissibleState is passed to the sheet below, so dismissing it in the action
    // handler closes the visible sheet.
    val sheetState = dismissible()
    val actions = viewModel.getActions()
    val lifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()

    // Handles the view model's one-off actions while the screen is at least started
    LaunchedEffect(Unit) {
        // Collection runs only while the lifecycle is at least STARTED; it is cancelled on stop
        // and restarted on the next start.
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Main.immediate skips a redundant dispatch when the caller is already on the main
            // thread.
            withContext(Dispatchers.Main.immediate) {
                // Each emission is a list of actions, handled in order.
                actions.collect { actionList ->
                    for (action in actionList) {
                        when (action) {
                            is Outcome -> if (action == Outcome.Success) {
                                // Dismissal runs in the composition's scope, so the collect loop
                                // does not wait for it and moves on to the next action.
                                coroutineScope.launch {
                                    sheetState.dismiss()
                                }
                            }

                            else -> coroutineScope.launch {}
                        }
                    }
                }
            }
        }
    }
    // The wide-screen flag from dependencies drives both the sheet mode and the content's
    // responsive size and padding.
    UpgradeForeverLicenseView(
        isWideScreen = dependencies.screenSize.size.isWide,
        state = viewModelState,
        sheetState = sheetState,
        onAction = viewModel.getContentHandler(),
        onEvent = viewModel.getOnEvent()
    )
}

@Composable
fun UpgradeForeverLicenseScreen(moduleOutput: PromoModuleOutput) {
    // This entry point draws nothing
}

/**
 * Wraps the content in a collapsed PaywallSheet. The defaults let it be called without handlers,
 * which then ignore every action and event.
 */
@Composable
private fun UpgradeForeverLicenseView(
    isWideScreen: Boolean,
    state: UpgradeForeverLicenseState,
    sheetState: DismissibleState = dismissible(),
    onAction: (UpgradeForeverLicenseAction) -> Unit = {},
    onEvent: (PaywallEvent2) -> Unit = {},
) {
    // Close events raised by the sheet go straight to onEvent, separate from the content's
    // actions.
    PaywallSheet(
        modeWide = isWideScreen,
        expanded = false,
        dismissible = sheetState,
        onCloseEvent = onEvent,
    ) {
            UpgradeForeverLicenseContent(isWideScreen, state, onAction)
            // The close button sends CloseClickAction through the same onAction as the buy button,
            // so the view model decides what closing does.
            PaywallCloseButton(onClick = { onAction(UpgradeForeverLicenseAction.CloseClickAction) })
    }
}
