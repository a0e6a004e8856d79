/*
 * Shows a paywall for a watch license as a Compose sheet driven by a Koin-provided view model.
 * WatchLicenseScreen builds the view model from the app dependencies and observes its state. It
 * listens to the view model's action stream and dismisses the dialog router when a successful
 * Outcome arrives. It then passes state and callbacks down through WatchLicenseView, which wraps
 * the content in a PaywallSheet. WatchLicenseContent lays out the artwork, titles, feature rows
 * and buy button, and sends BuyClicked or CloseClicked back to the view model through onAction.
 */
package unnamed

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
import androidx.compose.foundation.layout.statusBarsPadding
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.fastForEachIndexed
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.support.paywalls.watchlicense.R
import org.nordatra.tenetds.R as TenetR
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * Renders each feature as a row with a 24dp icon and a 14sp title, applying the same caller
 * modifier to every row.
 */
@Composable
private fun Functions(
    modifier: Modifier,
    functions: List<WatchLicenseViewState.Function>
) {
    functions.fastForEachIndexed { index, item ->
        if (index != 0) Spacer(Modifier.height(20.dp))
        Row(
            modifier = modifier
        ) {
            Image(
                painterResource(item.iconRes),
                contentDescription = "",
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp)
                    .align(Alignment.CenterVertically)
            )
            Spacer(Modifier.width(12.dp))
            Text(text = item.title, style = AppTheme.typography.body.copy(fontSize = 14.sp))
        }
    }
}

/**
 * Builds the sheet body: a scrollable rounded card with a close button layered over its top edge.
 * isVisible is handed only to responsiveSize.
 */
@Composable
private fun WatchLicenseContent(
    isVisible: Boolean,
    viewState: WatchLicenseViewState,
    onAction: (WatchLicenseEvent) -> Unit,
) {
    // Later Box children draw above earlier ones, so the close button sits on top of the card.
    Box(
        modifier = Modifier
            .responsiveSize(isVisible)
            .statusBarsPadding()
            .navigationBarsPadding()
    ) {
        // Padding comes before background, so the 16dp margin stays outside the rounded card. Clip
        // comes before verticalScroll, so scrolled content is cut at the corners.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp)
                .background(
                    color = colorResource(TenetR.color.unique_bg_main),
                    shape = RoundedCornerShape(12.dp)
                )
                .clip(RoundedCornerShape(12.dp))
                .verticalScroll(rememberScrollState()),
        ) {
            Spacer(Modifier.height(32.dp))
            Image(
                painterResource(R.drawable.img_connect_watch),
                contentDescription = "",
                modifier = Modifier
                    .width(210.dp)
                    .height(120.dp)
                    .align(Alignment.CenterHorizontally)
            )
            Spacer(Modifier.height(16.dp))
            Text(
                text = viewState.titleMain,
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.body.copy(
                    color = colorResource(TenetR.color.saturate_r_500),
                    fontSize = 12.sp,
                    lineHeight = 16.sp,
                )
            )
            Spacer(Modifier.height(20.dp))
            Text(
                text = viewState.titleNotification,
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.title.copy(fontSize = 18.sp)
            )
            Spacer(Modifier.height(32.dp))
            Functions(
                modifier = Modifier.padding(horizontal = 16.dp),
                functions = viewState.functions
            )
            Spacer(Modifier.weight(1f))
            Button(
                viewState.buyingButtonsText,
                modifier = Modifier.padding(horizontal = 16.dp),
                onClick = { onAction(WatchLicenseEvent.BuyClicked) },
            )
        }
        // The clickable Box fills the full width and is as tall as the padded icon, so a tap
        // anywhere along that top strip sends CloseClicked, not only a tap on the icon.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onAction(WatchLicenseEvent.CloseClicked) },
            contentAlignment = Alignment.TopEnd
        ) {
            Image(
                painterResource(R.drawable.ic_dialog_close),
                contentDescription = "",
                modifier = Modifier.padding(top = 28.dp).padding(end = 28.dp)
            )
        }
    }
}

/**
 * Entry point that wires the view model's state, action stream and events into the sheet.
 */
@Composable
fun WatchLicenseScreen(
    dependencies: AppDependencies,
) {
    // parametersOf passes the dependencies into Koin's view-model definition.
    val viewModel = koinViewModel<WatchLicenseViewModel> { parametersOf(dependencies) }
    val viewState by viewModel.viewState.collectAsState()
    val dialogRouter = dismissible()
    val actions = viewModel.actions
    val lifecycleOwner = LocalLifecycleOwner.current
    // This scope belongs to the composition, not to the lifecycle-bound collector, so a dismiss
    // launched here is not cancelled when the collector stops below STARTED.
    val scope = rememberCoroutineScope()
    // Collect view-model actions on the main thread while the screen is at least started
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) starts once while this composable is in the composition.
        // repeatOnLifecycle cancels collection on STOPPED and starts it again from scratch on each
        // return to STARTED.
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Main.immediate runs the collection right away when the code is already on the main
            // thread, instead of posting it for later.
            withContext(Dispatchers.Main.immediate) {
                // Each emission is a batch handled in order. Only Outcome.Success has an effect
                // here; other outcomes are ignored.
                actions.collect { batch ->
                    for (action in batch) {
                        if (action is Outcome) {
                            if (action == Outcome.Success) {
                                scope.launch { dialogRouter.dismiss() }
                            }
                        } else if (action is ContactsIntent) {
                            // Other actions need no handling on this screen
                            scope.launch { }
                        }
                    }
                }
            }
        }
    }
        // The screen size goes in as the WindowSize parameter. The view model's newEvent and
        // uiStateListener become the content and sheet callbacks.
        WatchLicenseView(
            modifier = dependencies.screenSize.size,
            viewState = viewState,
            dialogRouter = dialogRouter,
            onAction = viewModel.newEvent,
            onEvent = viewModel.uiStateListener,
        )
}

@Composable
fun WatchLicenseScreen(
    viewOutput: PromoModuleOutput,
) {

}

/**
 * Hosts the content in a PaywallSheet. The same isWide flag sets the sheet's layout and the
 * content's responsive sizing. The defaults let it be called with only a size and a state.
 */
@Composable
private fun WatchLicenseView(
    modifier: WindowSize,
    viewState: WatchLicenseViewState,
    dialogRouter: DismissibleState = dismissible(),
    onAction: (WatchLicenseEvent) -> Unit = {},
    onEvent: (PaywallEvent2) -> Unit = {}
) {
    PaywallSheet(modifier.isWide, true, dialogRouter, onEvent) {
        WatchLicenseContent(modifier.isWide, viewState, onAction)
    }
}
