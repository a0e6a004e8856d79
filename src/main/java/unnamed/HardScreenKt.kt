/*
 * Builds the hard paywall screen in Compose, where HardScreen gets a HardViewModel from Koin,
 * renders its state through HardView and reacts to action batches the view model emits. User taps
 * go back to the view model as HardAction values through onAction, and sheet close events go
 * through onCloseEvent. A successful Outcome dismisses the sheet, while CloseScreenEvent values
 * switch an extra HardCloseScreen on or off. HardContent stacks the close icon, title, timer, two
 * plan cards, the subscribe button and an optional restore link, and SelectButtonView styles each
 * plan card from its own selected flag.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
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
import org.nordatra.tenetds.R as TenetR
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

@Composable
fun HardScreen(dependencies: PaywallDependencies) {
    // The view model is built with the screen's dependencies passed as a Koin parameter, and the
    // same instance is later handed to HardCloseScreen.
    val viewModel = koinViewModel<HardViewModel> { parametersOf(dependencies) }
    // Each new viewState value recomposes the screen, so the UI holds no copy of plan selection or
    // timer text and always shows what the view model last published.
    val state by viewModel.viewState.collectAsState()
    // Kept in remember rather than in the view model, so the close screen flag lives only as long
    // as this composition and starts as false each time it enters.
    var showCloseScreen by remember { mutableStateOf(false) }
    // The same sheet state goes to HardView for drawing and to the action collector for dismissal,
    // so both act on one sheet.
    val sheetState = dismissible()

    val actions = viewModel.actions
    val lifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()
    // Actions are collected on the main thread only while the screen is at least started.
    LaunchedEffect(Unit) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            withContext(Dispatchers.Main.immediate) {
                // Each emission is a batch that is walked in order, so if one batch holds several
                // CloseScreenEvent values, the last one decides whether the close screen shows.
                actions.collect { batch ->
                    for (action in batch) {
                        if (action is Outcome) {
                            // Only Outcome.Success has an effect; any other Outcome in the batch
                            // is skipped.
                            if (action == Outcome.Success) {
                                // Dismissal is launched in the composition scope rather than the
                                // lifecycle block, so stopping collection when the screen leaves
                                // STARTED does not cancel a dismissal already under way.
                                coroutineScope.launch {
                                    sheetState.dismiss()
                                }
                            }
                        } else if (action is CloseScreenEvent) {
                            coroutineScope.launch {
                                // Any CloseScreenEvent other than ShowCloseScreen sets the flag to
                                // false, which removes HardCloseScreen on the next recomposition.
                                showCloseScreen = action is CloseScreenEvent.ShowCloseScreen
                            }
                        }
                    }
                }
            }
        }
    }

    // Window width decides the wide or narrow layout, and the view model's callbacks are passed
    // straight through, so HardView holds no logic of its own.
    HardView(
        windowSize = dependencies.screenSize.size,
        state = state,
        sheetState = sheetState,
        onAction = viewModel.onAction,
        onCloseEvent = viewModel.onCloseEvent,
    )

    // Composed after HardView, so when the flag is true the close screen is drawn on top of the
    // paywall instead of replacing it.
    if (showCloseScreen) {
        HardCloseScreen(
            dependencies,
            viewModel,
        )
    }
}

@Composable
fun HardScreen(moduleOutput: PromoModuleOutput) {
}

/**
 * The default sheet state and no-op callbacks let the view be called without a view model, since
 * HardScreen always passes real ones.
 */
@Composable
private fun HardView(
    windowSize: WindowSize,
    state: HardViewState,
    sheetState: DismissibleState = dismissible(),
    onAction: (HardAction) -> Unit = {},
    onCloseEvent: (PaywallEvent2) -> Unit = {},
) {
    // The map behind the plans, when the state has one.
    PaywallSheet(
        windowSize.isWide,
        false,
        dismissible = sheetState,
        onCloseEvent = onCloseEvent,
    ) {
        // Bottom alignment keeps the content card at the bottom of the sheet, with the optional
        // image behind it.
        Box(contentAlignment = Alignment.BottomCenter) {
            val imageRes = state.backgroundMap
            if (imageRes != null) {
                // matchParentSize makes the image take the size the content gives the Box without
                // adding to it, and FillBounds stretches it to that size even if that distorts its
                // aspect ratio.
                Image(
                    painter = painterResource(id = imageRes),
                    contentDescription = null,
                    modifier = Modifier
                        .matchParentSize(),
                    contentScale = ContentScale.FillBounds,
                )
            }
            HardContent(
                isWide = windowSize.isWide,
                state = state,
                onAction = onAction
            )
        }
    }
}

@Composable
private fun HardContent(isWide: Boolean, state: HardViewState, onAction: (HardAction) -> Unit) {
    // The background comes before responsivePadding in the chain, so the colour covers the padded
    // area and only the content is inset.
    Box(
        modifier = Modifier
            .wrapContentHeight()
            .responsiveSize(isWide)
            .background(color = colorResource(id = TenetR.color.unique_bg_main))
            .responsivePadding(isWide),
        contentAlignment = Alignment.BottomCenter,
    ) {
        // Vertical scrolling lets the column go taller than the space left, for example on short
        // or wide screens, instead of clipping the subscribe button.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .verticalScroll(rememberScrollState())
        ) {
            // The 24dp slot stays even when the icon is hidden, so the title and everything below
            // it stay in place whether or not the close icon shows.
            Box(
                modifier = Modifier
                    .padding(start = 12.dp, top = 16.dp)
                    .height(24.dp)
            ) {
                if (state.showCloseIcon) {
                    Image(
                        painter = painterResource(id = TenetR.drawable.ic_24_close_2),
                        contentDescription = null,
                        modifier = Modifier.clickable {
                            onAction.invoke(HardAction.Close)
                        },
                        colorFilter = ColorFilter.tint(colorResource(id = TenetR.color.deep_300)),
                    )
                }
            }
            // The lock icon and the title are centred as a pair, with 8dp of start padding on the
            // title separating them.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp)
                    .padding(top = 16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(id = TenetR.drawable.ic_24_lock_fill),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(colorResource(id = TenetR.color.primary_500)),
                )
                Text(
                    text = stringResource(id = R.string.paywall_hard_v2_title),
                    color = colorResource(id = TenetR.color.deep_999),
                    style = AppTheme.typography.title,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(
                        start = 8.dp
                    )
                )
            }
            // The timer string comes ready-made from the state; the view only centres it.
            Text(
                text = state.timer,
                color = colorResource(id = TenetR.color.deep_700),
                style = AppTheme.typography.body,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp)
                    .padding(
                        top = 20.dp
                    )
            )
            // Neither card changes its own selection: a tap only sends ToggleBasic or
            // ToggleAdvanced, and the highlight changes when the view model publishes a new
            // isSelected.
            SelectButtonView(
                option = state.buyMonthProductItem,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(
                        top = 40.dp
                    ),
                onClick = {
                    onAction.invoke(
                        HardAction.ToggleBasic
                    )
                }
            )
            SelectButtonView(
                option = state.buyYearProductItem,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .padding(
                        top = 12.dp
                    ),
                onClick = {
                    onAction.invoke(
                        HardAction.ToggleAdvanced
                    )
                }
            )
            // The subscribe button sends ClickSubscribeBtn no matter which plan is selected, so
            // plan choice must already be in the view model's state.
            Button(
                stringResource(id = R.string.paywall_hard_v2_button),
                Modifier
                    .padding(top = 40.dp)
                    .padding(
                        horizontal = 16.dp
                    ),
                ButtonSize.MAIN,
                ButtonStyle.PRIMARY,
                onClick = {
                    onAction.invoke(
                        HardAction.ClickSubscribeBtn
                    )
                }
            )
            // The restore link is shown only when isReleaseBuild is true; otherwise a 12dp spacer
            // keeps the same bottom gap under the button.
            if (state.isReleaseBuild) {
                // clickable sits between the horizontal and vertical padding, so the 16dp side
                // margins fall outside the tap area while the 12dp top and bottom padding is
                // inside it and enlarges the target.
                Text(
                    text = stringResource(id = R.string.paywall_hard_restore_subscription),
                    color = colorResource(id = TenetR.color.deep_400),
                    style = AppTheme.typography.caption,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .clickable {
                            onAction.invoke(
                                HardAction.ClickRestoreBtn
                            )
                        }
                        .padding(vertical = 12.dp)
                )
            } else {
                Spacer(modifier = Modifier.height(12.dp))
            }
        }
    }
}

/**
 * One plan card whose border, background and radio image are all picked from option.isSelected, so
 * a single flag switches the whole card between its two looks.
 */
@Composable
private fun SelectButtonView(option: HardViewState.SelectOption, modifier: Modifier = Modifier, onClick: () -> Unit) {
    val borderColor = if (option.isSelected) TenetR.color.primary_500 else TenetR.color.deep_050
    val backgroundColor = if (option.isSelected) TenetR.color.unique_bg_layer1 else TenetR.color.unique_bg_main
    val borderDrawable = if (option.isSelected) TenetR.drawable.radiobutton_drawable_checked else TenetR.drawable.radiobutton_drawable_disabled
    // Clipping before the background and clickable keeps the ripple inside the 8dp rounded
    // corners, and clickable before the inner padding makes the whole card, padding included, the
    // tap area.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(color = colorResource(id = backgroundColor), shape = RoundedCornerShape(8.dp))
            .border(
                width = 2.dp,
                color = colorResource(id = borderColor),
                shape = RoundedCornerShape(8.dp)
            )
            .clickable { onClick() }
            .padding(vertical = 12.dp, horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(id = borderDrawable),
            contentDescription = null,
            modifier = Modifier.padding(vertical = 4.dp)
        )
        // weight(1f) gives the text column all the width between the radio image and the price, so
        // long titles wrap rather than push the price off the row.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Center,
        ) {
            Text(
                text = option.title,
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(id = TenetR.color.deep_999),
                style = AppTheme.typography.subtitle,
                textAlign = TextAlign.Start,
            )
            // The description line and its 6dp top gap appear only when the option has a
            // description; with null the title stands alone.
            option.description?.let {
                Text(
                    text = it,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 6.dp),
                    color = colorResource(id = TenetR.color.deep_400),
                    style = AppTheme.typography.caption,
                    textAlign = TextAlign.Start,
                )
            }
        }
        // The price has no weight, so it keeps its natural width at the row's end, and the text
        // column shrinks to fit.
        Text(
            text = option.price,
            modifier = Modifier,
            color = colorResource(id = TenetR.color.deep_999),
            style = AppTheme.typography.subtitle,
            textAlign = TextAlign.Start,
        )
    }
}
