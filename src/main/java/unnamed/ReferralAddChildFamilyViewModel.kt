/*
 * Drives a referral screen for linking a child. On creation it tracks the screen view and collects
 * the interactor's connection state, sending a success outcome for each connected value. Each
 * event is tracked in analytics where the code does so, then closes the screen, resets the
 * interactor, posts success, or shares a connect link. That link is built from a domain chosen by
 * build type plus the current share code.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.nordatra.support.referral.fragments.addchildfamily.ReferralAddChildFamilyEvent

internal class ReferralAddChildFamilyViewModel(
    private val router: ReferralRouter,
    private val analyticsFacade: FamilyShareTracker,
    private val interactor: ChildPairingPresenter,
    private val sharingStarter: SharingStarter,
    private val config: AppConfig,
    private val buildConfigProvider: BuildConfigProvider
): ViewModel() {
    val actions by EmitterFactory.viewActionEmitter()
    val onEvent by ViewModelDelegateUtils.eventHandler(::handleEvent)

    init {
        analyticsFacade.trackScreenShown()
        // Collection runs in viewModelScope, so it stops when the view model is cleared. Every
        // true value sends Success again, not only the first.
        viewModelScope.launch {
            interactor.connectionState().collect { isConnected ->
                if (isConnected) {
                    actions.send(Outcome.Success)
                }
            }
        }
    }

    private fun handleEvent(event: ReferralAddChildFamilyEvent) {
        when(event){
            is ReferralAddChildFamilyEvent.BackClick -> {
                analyticsFacade.trackBackClick()
                router.close()
            }
            is ReferralAddChildFamilyEvent.CancelClick -> {
                interactor.reset()
                analyticsFacade.trackCancelClick()
            }
            is ReferralAddChildFamilyEvent.ConnectClick -> {
                analyticsFacade.trackConnectClick()
                // A null code state ends handling here, after the connect click has already been
                // tracked.
                val code = interactor.codeState().value as CodeResult.Code? ?: return
                // Debug builds use the debug domain. The link is the domain string followed
                // directly by the share code, with no separator added.
                val domain = if (buildConfigProvider.isDebug()) {
                    config.debugLinkDomain()
                } else {
                    config.linkDomain()
                }
                interactor.setCodeShared(true)
                sharingStarter.startSharing(
                    ShareLinkParams(
                        "$domain${code.shareCode()}"
                    ),
                    PlacesOrAuth.AuthCode(
                        code.authCode()
                    ),
                    ParentalFeatureType.CONNECT_CHILD,
                    "add_family"
                )
            }
            is ReferralAddChildFamilyEvent.SuccessClick -> {
                actions.post(Outcome.Success)
            }
        }
    }
}
