/*
 * Drives the referral add-child screen. Each user action logs a tracker event, then routes back,
 * emits a close event, finishes pairing or shares a pairing deep link. The GoalController is
 * switched on when the view model is created and off in onCleared.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class ReferralChildViewModel(
    private val parameters: ResetAddChildParcel,
    private val router: ReferralRouter,
    private val analyticsFacade: FamilyShareTracker,
    private val interactor: ChildPairingPresenter,
    private val sharingStarter: SharingStarter,
    private val config: AppConfig,
    private val buildConfigProvider: BuildConfigProvider,
    private val paywallNOpenInteractor: GoalController
) : BaseViewModel(), PromoPopupActions {

    /**
     * With no replay and no buffer, emit suspends until every current collector takes the event,
     * and an event emitted while nothing collects is lost.
     */
    private val _events = MutableSharedFlow<ReferralChildEvent>()
    override val events: MutableSharedFlow<ReferralChildEvent> = _events

    init {
        paywallNOpenInteractor.setEnabled(true)
    }

    override fun onShow() {
        analyticsFacade.trackSelectDeviceScreen()
    }

    override fun onCleared() {
        paywallNOpenInteractor.setEnabled(false)
    }

    override fun onConfirm() {
        analyticsFacade.trackSelectDeviceClose()
        // Pairing is finished only when the parcel asks for a reset.
        if (parameters.shouldResetAddChild) {
            interactor.finishPairing()
        }
    }

    override fun onCloseClicked() {
        viewModelScope.launch {
            _events.emit(ReferralChildEvent.Close)
        }
    }

    override fun onBackClicked() {
        analyticsFacade.trackConnectWatch()
        router.back()
    }

    override fun onRetry() {
        analyticsFacade.trackConnectPhone()

        // Without an error value nothing is shared, and only the tracker call above has run.
        val error = interactor.errorsFlow.value as PairCodeResult.Error? ?: return

        val url = (if (buildConfigProvider.isKidsBuild()) {
            config.parentBaseUrl
        } else {
            config.childBaseUrl
        }) + error.encodedCode
        interactor.setPairCodeVisibility()
        sharingStarter.start(
            data = DeepLink(url),
            authData = Auth(code = error.code),
            type = SharingType.CONNECT_CHILD,
            name = "add_family"
        )
    }
}
