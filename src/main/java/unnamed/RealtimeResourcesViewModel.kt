package unnamed

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.nordatra.paywalls.starter.PaywallsStarter

/**
 * The realtime BLE popup's model: its texts and pictures from [RealtimeResources]; its button
 * opens the plans over the screen host, as the classic realtime popup's does.
 */
class RealtimeResourcesViewModel(
    resources: RealtimeResources,
    private val paywallsStarter: PaywallsStarter,
) : ViewModel() {

    private val mutableState = MutableStateFlow(
        RealtimeViewState(
            imageRes = resources.getBleBackgroundId(),
            badgeRes = resources.getBleRawId(),
            title = resources.getBleTitle(),
            subtitle = resources.getBleSubtitle(),
            buttonText = resources.getButtonTitle(),
        )
    )
    val state: StateFlow<RealtimeViewState> = mutableState.asStateFlow()

    val onAction: (RoutesEvent) -> Unit = { event ->
        when (event) {
            RoutesEvent.OnRoutesClicked -> paywallsStarter.start(
                PaywallTrigger.Subscription,
                analyticsContext = "realtime_switch",
            )
        }
    }
}
