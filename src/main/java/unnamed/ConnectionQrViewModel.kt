/*
 * Backs the connection QR screen. Its saved view state holds the connection code, the app name and
 * a QR image built from a host followed by the code. UI actions arrive through obtainEvent, which
 * copies the code, opens support with an analytics event, or closes after a short delay by
 * returning to the root. A screen analytics event is sent once when the view model is created.
 */
package unnamed

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.nordatra.mvi.state.ViewStateHolder
import org.nordatra.support.referral.qrCodeGenerate.QrCodeGenerator

class ConnectionQrViewModel(
    private val connectionCode: String,
    private val clipboardRepository: ClipboardRepository,
    private val analyticsFacade: AnalyticsFacade,
    private val router: ConnectionNavigator,
    qrCodeGenerator: QrCodeGenerator,
    config: AppConfig,
    savedStateHandle: SavedStateHandle,
    buildConfigProvider: BuildConfigProvider
) : ViewModel() {
    val viewState: ViewStateHolder<ConnectionQrViewState> by savedStateHandle.savedState(
        ConnectionQrViewState(
            code = connectionCode,
            childAppName = config.getAppName(),
            qr = qrCodeGenerator.generate(
                (if (buildConfigProvider.isDebugBuild()) {
                    config.host
                } else {
                    config.deeplinkHost
                }) + connectionCode
            )
        )
    )

    val obtainEvent: (ConnectionQrAction) -> Unit by lambda { event: ConnectionQrAction ->
        when (event) {
            ConnectionQrAction.CopyConnectionCode -> copyConnectionCode()
            ConnectionQrAction.Close -> close()
            ConnectionQrAction.OpenSupport -> openSupport()
        }
    }

    init {
        analyticsFacade.track("screen_send_pingo_qr")
    }

    private fun copyConnectionCode() {
        clipboardRepository.copy(connectionCode)
    }

    private fun openSupport() {
        analyticsFacade.track(
            "help_center_click_support",
            mapOf("screen" to "screen_send_pingo_qr")
        )
        router.logFirstSessionEnterCode()
    }

    private fun close() {
        analyticsFacade.track("screen_send_pingo_qr_close")
        viewModelScope.launch {
            // Navigation runs in viewModelScope after 180 ms, so it is cancelled if the view model
            // is cleared before then.
            delay(180)
            router.popToRoot()
        }
    }
}
