/*
 * Shows the referral connection QR sheet inside a popup dialog, driven by a Koin-provided
 * ConnectionQrViewModel that is built from the connection code. The view model's viewState is
 * collected and handed to ConnectionQrView, and that view's actions go straight to obtainEvent.
 * The exception is Close, which goes through requestClose, as do back presses and the sheet's own
 * non-Auto events. requestClose flips a remembered flag bound to the dialog's visible parameter
 * and then sends Close.
 */
package unnamed

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import org.koin.androidx.compose.getViewModel

@Composable
private fun ConnectionQrScreen(connectionCode: String?) {
    val viewModel = getViewModel<ConnectionQrViewModel> {
        ReferralDetailsFactory.create(connectionCode)
    }
    val state = viewModel.viewState.collectAsState()
    val isClosed = remember { mutableStateOf<Boolean>(false) }

    BackHandler { viewModel.requestClose(isClosed) }

    PopupDialogView(
        visible = isClosed.value,
        // The sheet's own close (a tap outside, a swipe); its Auto event only follows a close already asked for.
        onEvent = { if (it != SheetEvent.Auto) viewModel.requestClose(isClosed) },
        content = {
            ConnectionQrView(
                state = state.value,
                eventHandler = {
                    when (it) {
                        is ConnectionQrAction.Close -> viewModel.requestClose(isClosed)
                        else -> viewModel.obtainEvent(it)
                    }
                }
            )
        }
    )
}

@Composable
fun ReferralInviteDialog(connectionCode: String?) {
    ConnectionQrScreen(connectionCode)
}

/**
 * Sets the flag before sending Close, so the flag already holds true when the view model handles
 * the event.
 */
private fun ConnectionQrViewModel.requestClose(isClosed: MutableState<Boolean>) {
    isClosed.value = true
    obtainEvent(ConnectionQrAction.Close)
}
