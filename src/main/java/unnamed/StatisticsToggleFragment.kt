/*
 * Builds a paywall screen where the user picks a screen type with two switches, backed by a
 * ToggleViewModel that Koin creates from the given dependencies. StatisticsToggleScreen collects
 * the view model's state and its batches of actions, and dismisses the screen when an
 * Outcome.Success arrives. It hands the state and callbacks to ToggleView, which places a close
 * button as content and ToggleContent as overlay inside PaywallFullscreen. ToggleContent turns
 * state.screenType into colors, icons, switch positions and button style, and reports every tap
 * back as a ToggleAction.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.paywalls.common.R
import org.nordatra.support.paywalls.statistics.R.color as StatisticsColor
import org.nordatra.support.paywalls.statistics.R.drawable as StatisticsDrawable
import org.nordatra.tenetds.R.color
import org.nordatra.tenetds.R.drawable
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf
import unnamed.ToggleViewState.ScreenType

/**
 * Draws one rounded card row with an icon, a title and a switch. The switch keeps no state of its
 * own: its position and enabled flag come from the caller, and every change goes straight to
 * onCheckedChange.
 */
@Composable
private fun ItemWithToggle(
    modifier: Modifier,
    iconRes: Int,
    titleRes: Int,
    textColorRes: Int,
    screenType: ScreenType,
    checked: Boolean,
    enabled: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    // FREE and CARE share the deep card background, and CARE_PLUS gets the container card color.
    val bgRes = when (screenType) {
        ScreenType.FREE, ScreenType.CARE -> color.deep_001
        ScreenType.CARE_PLUS -> color.unique_bg_graf_container_card
    }
    // Modifier order matters here. Padding comes first, so the shadow and background sit inside
    // the 32dp side margins. The shadow is applied before the background, so it is drawn behind
    // the card. The clip comes last, so it trims children that overflow the rounded shape.
    Row(
        modifier = modifier
            .padding(horizontal = 32.dp)
            .coloredShadow(colorResource(id = StatisticsColor.shadow_color), 0.16f, 16.dp, 16.dp, 8.dp)
            .background(
                color = colorResource(id = bgRes),
                shape = RoundedCornerShape(20.dp)
            )
            .clip(RoundedCornerShape(20.dp)),
    ) {
        // The offset only moves where the image is drawn, not its layout slot. The 63dp icon is
        // shifted 12dp left, the clip cuts that 12dp at the card's edge, and about 51dp stays
        // visible while the title still starts 63dp in.
        Image(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            modifier = Modifier
                .size(63.dp)
                .offset(x = (-12).dp),
        )
        // weight(1f) gives the title whatever width is left after the icon and switch are
        // measured, so a long title wraps instead of pushing the switch out of the row.
        Text(
            text = stringResource(id = titleRes),
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .align(Alignment.CenterVertically),
            style = AppTheme.typography.body.copy(
                color = colorResource(id = textColorRes),
                fontSize = 16.sp,
                lineHeight = 22.sp,
            ),
        )
        PaywallSwitch(
            modifier = Modifier
                .padding(end = 16.dp)
                .align(Alignment.CenterVertically),
            checked = checked,
            colorRes = color.primary_500,
            enabled = enabled,
            onCheckedChange = onCheckedChange,
        )
    }
}

/**
 * Entry point of the screen: it wires the view model's state, one-off actions and event handler
 * into ToggleView.
 */
@Composable
fun StatisticsToggleScreen(
    dependencies: PaywallDependencies
) {
    // koinViewModel ties the instance to the current ViewModelStoreOwner, so recomposition reuses
    // the same view model with the same dependencies.
    val viewModel: ToggleViewModel = koinViewModel(parameters = { parametersOf(dependencies) })
    val state by viewModel.viewState.collectAsState()
    // This single handle is used both to dismiss on success below and by ToggleView, so both act
    // on the same object.
    val dismissible = dismissible()
    val actions = viewModel.actions
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    // LaunchedEffect(Unit) starts once while this composable stays in the composition.
    // repeatOnLifecycle collects only while the lifecycle is at least STARTED, cancels on stop and
    // starts a new collection on the next start.
    LaunchedEffect(Unit) {
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Main.immediate runs the handling without a fresh dispatch when already on the main
            // thread.
            withContext(Dispatchers.Main.immediate) {
                // Each emission is a list of actions, handled in list order.
                actions.collect { batch ->
                    batch.forEach { action ->
                        when (action) {
                            is Outcome -> if (action == Outcome.Success) {
                                // Only Outcome.Success dismisses; any other Outcome value is
                                // ignored. The dismiss call is launched in the composition scope
                                // rather than run inline, so the collector goes on to the next
                                // action at once.
                                scope.launch { dismissible.dismiss() }
                            }
                            // This screen has no own actions to react to.
                            is BaseState -> scope.launch { }
                        }
                    }
                }
            }
        }
    }
    // windowSize decides the wide layout further down; onEvent is bound to the view model's
    // reasonHandler.
    ToggleView(
        windowSize = dependencies.screenSize.size,
        state = state,
        dismissible = dismissible,
        onAction = viewModel.onAction,
        onEvent = viewModel.reasonHandler,
    )
}

/**
 * Lays out the header, title, two switch cards and the bottom button, all driven by
 * state.screenType.
 */
@Composable
private fun ToggleContent(
    isBlocked: Boolean,
    state: ToggleViewState,
    onAction: (ToggleAction) -> Unit,
) {
    // The same color is reused as the header background below, so header and body match.
    val screenBgRes = when (state.screenType) {
        ScreenType.FREE, ScreenType.CARE -> color.deep_010
        ScreenType.CARE_PLUS -> color.unique_black_transparent_0
    }
    Box(
        modifier = Modifier
            .topInsetPadding(isBlocked)
            .background(
                color = colorResource(id = screenBgRes)
            )
            .bottomInsetPadding(isBlocked),
        contentAlignment = Alignment.BottomCenter
    ) {
        Column(modifier = Modifier.fillMaxHeight()) {
            val textColorRes = when (state.screenType) {
                ScreenType.FREE, ScreenType.CARE -> color.deep_999
                ScreenType.CARE_PLUS -> color.unique_white_transparent_0
            }
            // isPlusEnabled raises FREE and CARE to the PLUS theme, and CARE_PLUS is always PLUS.
            // For example, CARE with isPlusEnabled false gives the CARE theme.
            PaywallTopView(
                modifier = Modifier,
                backgroundColor = colorResource(id = screenBgRes),
                theme = when (state.screenType) {
                    ScreenType.FREE -> if (state.isPlusEnabled) PaywallTheme.PLUS else PaywallTheme.FREE
                    ScreenType.CARE -> if (state.isPlusEnabled) PaywallTheme.PLUS else PaywallTheme.CARE
                    ScreenType.CARE_PLUS -> PaywallTheme.PLUS
                },
            ) {
                // Outside the wide layout, exactly one corner control shows: a back arrow at the
                // start in the light theme, or the close icon at the top end in the dark theme.
                // Both send Close. In the wide layout neither shows, which leaves ToggleView's
                // PaywallCloseButton.
                if (!isBlocked && !state.isDarkTheme) {
                    Image(
                        painter = painterResource(id = drawable.ic_24_back),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(colorResource(id = textColorRes)),
                        modifier = Modifier
                            .padding(start = 16.dp, top = 10.dp)
                            .size(24.dp)
                            .clickable {
                                onAction(ToggleAction.Close)
                            },
                    )
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Header illustration chosen per screen type, 110dp square.
                    Image(
                        painter = painterResource(
                            when (state.screenType) {
                                ScreenType.FREE -> StatisticsDrawable.paywalls_statistics_ic_free
                                ScreenType.CARE -> StatisticsDrawable.paywall_statistics_ic_care
                                ScreenType.CARE_PLUS -> drawable.drawable_3d_plus
                            },
                        ),
                        contentDescription = null,
                        modifier = Modifier.size(110.dp),
                    )
                }
                if (!isBlocked && state.isDarkTheme) {
                    Image(
                        painter = painterResource(id = drawable.ic_24_close_2),
                        contentDescription = null,
                        colorFilter = ColorFilter.tint(colorResource(id = textColorRes)),
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(end = 16.dp, top = 10.dp)
                            .size(24.dp)
                            .clickable {
                                onAction(ToggleAction.Close)
                            },
                    )
                }
            }
            Spacer(modifier = Modifier.height(32.dp))
            Text(
                text = state.title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.title.copy(
                    color = colorResource(id = textColorRes),
                    fontSize = 20.sp,
                    lineHeight = 22.sp,
                ),
            )
            Spacer(modifier = Modifier.height(32.dp))
            // Switch states by type: FREE gives first off and second off; CARE gives first on and
            // second off; CARE_PLUS gives both on, with the first switch disabled.
            val isCareApp = state.screenType == ScreenType.CARE || state.screenType == ScreenType.CARE_PLUS
            val isCarePlusApp = state.screenType == ScreenType.CARE_PLUS
            // checked comes from screenType, not from local state. A tap only sends ToggleOnly,
            // and the switch moves once the view model publishes a new screenType.
            ItemWithToggle(
                modifier = Modifier,
                iconRes = drawable.drawable_3d_game,
                titleRes = R.string.paywalls_statistics_toggle_only_statistics_item,
                textColorRes = textColorRes,
                screenType = state.screenType,
                checked = isCareApp,
                enabled = !isCarePlusApp,
                onCheckedChange = {
                    onAction(ToggleAction.ToggleOnly(active = it))
                }
            )
            Spacer(modifier = Modifier.height(12.dp))
            // This switch is always enabled and shows on only for CARE_PLUS. Its changes go out as
            // ToggleBlocking.
            ItemWithToggle(
                modifier = Modifier,
                iconRes = StatisticsDrawable.paywalls_statistics_lock,
                titleRes = R.string.paywalls_statistics_toggle_with_blocking_item,
                textColorRes = textColorRes,
                screenType = state.screenType,
                checked = state.screenType == ScreenType.CARE_PLUS,
                enabled = true,
                onCheckedChange = {
                    onAction(ToggleAction.ToggleBlocking(active = it))
                }
            )
            // The weighted spacer takes the free height of the full-height column, pinning the
            // button to the bottom.
            Spacer(modifier = Modifier.weight(1f))
            // Only the look changes per type. onClick is attached in every case and sends Click,
            // even with the DISABLED style for FREE.
            PaywallButton(
                style = when (state.screenType) {
                    ScreenType.FREE -> PaywallButtonStyle.DISABLED
                    ScreenType.CARE -> PaywallButtonStyle.DEFAULT_BLUE
                    ScreenType.CARE_PLUS -> PaywallButtonStyle.PREMIUM
                },
                onClick = {
                    onAction(ToggleAction.Click)
                },
            )
        }
    }
}

@Composable
private fun ToggleScreen(
    viewModel: ToggleViewModel
) {
}

/**
 * The defaults let a caller pass only windowSize and state.
 */
@Composable
private fun ToggleView(
    windowSize: WindowSize,
    state: ToggleViewState,
    dismissible: DismissibleState = dismissible(),
    onAction: (ToggleAction) -> Unit = {},
    onEvent: (PaywallEvent2) -> Unit = {}
) {
    // A wide window also sets isBlocked, which hides ToggleContent's own corner controls.
    // PaywallFullscreen's onDismiss is forwarded to onEvent.
    PaywallFullscreen(
        isWide = windowSize.isWide,
        dismissible = dismissible,
        onDismiss = onEvent,
        content = {
            PaywallCloseButton(
                onClose = {
                    onAction(ToggleAction.Close)
                },
            )
        },
        overlay = {
            ToggleContent(
                isBlocked = windowSize.isWide,
                state = state,
                onAction = onAction
            )
        }
    )
}
