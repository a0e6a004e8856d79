/*
 * Shows a subscription paywall in Compose: the public screen gets its view model from Koin,
 * collects its state and its action stream, and hands the state and callbacks to a private view
 * wrapped in PaywallSheet. Content is a scrollable column with a gradient header, a title with a
 * highlighted part and a list of plan rows, with a price footer laid over its bottom. Footer taps
 * send Yearly or Monthly events, and close taps send Close. Actions are read only while the
 * lifecycle is at least STARTED, and a Success outcome dismisses the sheet.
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.paywalls.common.R as paywallsR
import org.nordatra.skin.parent.R as skinR
import org.nordatra.support.paywalls.commoncompose.R as commonComposeR
import org.nordatra.tenetds.R as tenetdsR
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun IntercomSubscriptionScreen(dependencies: PaywallDependencies) {
    // koinViewModel ties the instance to the current ViewModelStoreOwner, so recompositions get
    // the same view model, and the dependencies reach its constructor as Koin parameters.
    val vm: IntercomSubscriptionViewModel = koinViewModel { parametersOf(dependencies) }
    // Every new value of viewState recomposes the screen with the new state.
    val state by vm.viewState.collectAsState()
    // The same dismissible object goes to the sheet below and is dismissed from the action
    // handler, so both work on one sheet.
    val dismissible = dismissible()
    val actions = vm.actions
    val window = dependencies.screenSize.size
    val owner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()

    // Keyed on Unit, the effect starts once while the screen is in composition; repeatOnLifecycle
    // cancels the collection when the lifecycle drops below STARTED and restarts it on return.
    LaunchedEffect(Unit) {
        owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Main.immediate handles actions without a re-dispatch when the collector is already
            // on the main thread.
            withContext(Dispatchers.Main.immediate) {
                // Each emission is a list, and its actions are handled in list order.
                actions.collect { actionList ->
                    actionList.forEach {
                        when (it) {
                            is Outcome -> if (it == Outcome.Success) {
                                // dismiss runs in the composition's scope, not the lifecycle
                                // block, so the collection does not wait on it and a stop that
                                // cancels the collection does not cancel a dismiss already
                                // started.
                                scope.launch { dismissible.dismiss() }
                            }
                            // Other actions need no handling on this screen.
                            else -> scope.launch {}
                        }
                    }
                }
            }
        }
    }

    IntercomSubscriptionView(
        windowInfo = window,
        state = state,
        dismissible = dismissible,
        onEvent = vm.onEvent,
        onSideEffect = vm.onCloseEvent
    )
}

// Renders nothing.
@Composable
fun IntercomSubscriptionScreen(moduleOutput: PromoModuleOutput) {
}

/**
 * With the defaults, the view can be called with only window size and state, and then events and
 * close events are dropped.
 */
@Composable
private fun IntercomSubscriptionView(
    windowInfo: WindowSize,
    state: IntercomSubscriptionState,
    dismissible: DismissibleState = dismissible(),
    onEvent: (IntercomViewEvent) -> Unit = {},
    onSideEffect: (PaywallEvent2) -> Unit = {},
) {
    // isWide picks both the sheet mode and the close control: the IconButton below in wide mode,
    // and the header button inside renderContent otherwise, so only one close control is shown.
    val isWide = windowInfo.isWide
    PaywallSheet(
        modeWide = isWide,
        expanded = false,
        dismissible = dismissible,
        onCloseEvent = onSideEffect,
    ) {
        renderContent(
            isSheet = isWide,
            state = state,
            onEvent = onEvent
        )
        if (isWide) {
            IconButton(
                onClick = {
                    onEvent(IntercomViewEvent.Close)
                }
            ) { Icon(imageVector = Icons.Default.Close, contentDescription = null) }
        }
    }
}

@Composable
private fun renderContent(
    isSheet: Boolean,
    state: IntercomSubscriptionState,
    onEvent: (IntercomViewEvent) -> Unit
) {
    // Height reserved under the list; shared with BuyingButtonsView.
    val insetNormalPaywallMode = remember { mutableStateOf(0.dp) }
    val scrollState = rememberScrollState()
    // This color is both the page background and the tint of the header's bottom image, so the two
    // meet without a seam.
    val backgroundColor = colorResource(tenetdsR.color.unique_bg_main)

    // BottomCenter places the footer, drawn after the column, over the bottom of the scrolling
    // content.
    Box(
        Modifier
            .responsiveSize(isSheet)
            .background(backgroundColor)
            .responsivePadding(isSheet),
        contentAlignment = Alignment.BottomCenter
    ) {
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(scrollState),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // padding(bottom = 16.dp) comes before background, so the gradient fills only the area
            // inside it and leaves a 16dp gap above the plan list.
            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp)
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                colorResource(commonComposeR.color.offer_timer_gradient_color_2),
                                colorResource(commonComposeR.color.offer_timer_gradient_color_1)
                            )
                        )
                    )
            ) {
                Column(
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 40.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    SubscriptionPennyView()
                    Title(
                        Modifier
                            .padding(horizontal = 24.dp)
                            .padding(top = 16.dp, bottom = 4.dp)
                    )
                    // FillBounds stretches the drawable to the full width whatever its ratio, and
                    // the tint gives it the page color.
                    Image(
                        painter = painterResource(paywallsR.drawable.paywalls_bottom_element),
                        contentDescription = null,
                        modifier = Modifier.fillMaxWidth(),
                        contentScale = ContentScale.FillBounds,
                        colorFilter = ColorFilter.tint(backgroundColor)
                    )
                }
                if (!isSheet) {
                    // Order of modifiers: 16dp of outer padding, then a rounded clip and clickable
                    // area, then 8dp of inner padding, so the touch area reaches 8dp past the icon
                    // on each side.
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(16.dp)
                            .clip(RoundedCornerShape(32.dp))
                            .clickable {
                                onEvent(IntercomViewEvent.Close)
                            }
                            .padding(8.dp)
                    ) {
                        Image(
                            painter = painterResource(tenetdsR.drawable.ic_24_close_2),
                            contentDescription = null,
                            colorFilter = ColorFilter.tint(
                                colorResource(tenetdsR.color.deep_999)
                            )
                        )
                    }
                }
            }
            renderPlanList(
                modifier = Modifier.padding(horizontal = 32.dp),
                items = state.items
            )
            // The spacer height comes from the value the footer gets as bottomHeight; it starts at
            // 0.dp, so no room is reserved until that value changes.
            Spacer(modifier = Modifier.height(insetNormalPaywallMode.value))
        }
        // The buy button maps to the Yearly event and the cancel button to the Monthly event.
        PricesFooter(
            modifier = Modifier.padding(horizontal = 32.dp),
            prices = state.buttonsUiModel,
            onBuyClick = {
                onEvent(IntercomViewEvent.Yearly)
            },
            onCancelClick = {
                onEvent(IntercomViewEvent.Monthly)
            },
            bottomHeight = insetNormalPaywallMode
        )
    }
}

@Composable
private fun renderPlanList(
    modifier: Modifier,
    items: FeatureList<IntercomSubscriptionState.SubscriptionItem>,
) {
    // The 20dp gap goes only between rows, never before the first, and an empty list draws no
    // rows.
    items.forEachIndexed { index, item ->
        if (index != 0) Spacer(Modifier.height(20.dp))
        Row(modifier, verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = painterResource(item.image),
                contentDescription = null,
                modifier = Modifier.size(32.dp)
            )
            // weight(1f) gives the label all width left after the 32dp icon, so long labels wrap,
            // not push the row wider.
            Text(
                text = stringResource(item.label),
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 12.dp),
                style = AppTheme.fonts.body.copy(
                    color = colorResource(id = tenetdsR.color.deep_999)
                )
            )
        }
    }
}


@Composable
private fun SubscriptionPennyView() {
    // RoundedCornerShape(100) is in percent, so the 80x76dp box is fully rounded.
    Box(
        Modifier
            .size(width = 80.dp, height = 76.dp)
            .background(colorResource(tenetdsR.color.deep_001), RoundedCornerShape(100))
    ) {
        Image(
            painter = painterResource(skinR.drawable.ic_pinguin_girl),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .size(width = 80.dp, height = 76.dp)
        )

        // A 16dp dot in the bottom-end corner, 2dp above the bottom edge.
        Box(
            Modifier
                .align(Alignment.BottomEnd)
                .padding(bottom = 2.dp)
                .size(16.dp)
                .background(colorResource(tenetdsR.color.saturate_g_500), RoundedCornerShape(100))
        )
    }
}

@Composable
fun Title(modifier: Modifier = Modifier) {
    val titleText = stringResource(paywallsR.string.paywall_intercom_subscription_title)
    // The resource is taken to hold one "[blue]…[/blue]" pair whose "[blue]" is the first "[".
    // That index is where the blue text starts once the markers are gone.
    val highlightStart = titleText.indexOf("[")
    // The close marker's index minus the 6 characters of "[blue]" gives the end in the stripped
    // string; for "Get [blue]Pro[/blue] now", "[" is at 4 and "[/blue]" at 13, so the range is 4
    // to 7, which covers "Pro" in "Get Pro now".
    val highlightEnd = titleText.indexOf("[/blue]") - "[blue]".length
    val title = AnnotatedString(
        titleText.replace("[blue]", "").replace("[/blue]", ""),
        listOf(
            AnnotatedString.Range(
                SpanStyle(color = colorResource(tenetdsR.color.saturate_b_500)),
                highlightStart,
                highlightEnd
            )
        )
    )
    // Centred title, with the highlighted span in saturate_b_500 over the deep_999 base color.
    Text(
        text = title,
        modifier = modifier,
        style = AppTheme.fonts.title.copy(color = colorResource(tenetdsR.color.deep_999)),
        textAlign = TextAlign.Center
    )
}
