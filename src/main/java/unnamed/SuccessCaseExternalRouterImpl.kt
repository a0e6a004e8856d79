/*
 * Carries out success-case navigation. It forwards invite sharing to the sharing starter. After a
 * purchase, it records the feature use and may open the referral success screen once a navigator
 * is observed.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SuccessCaseExternalRouterImpl(
    private val navigatorHolder: NavigatorHolder,
    private val referralStarter: ReferralStarter,
    private val successCaseInteractor: SuccessCaseInteractor,
    private val sharingStarter: SharingStarter,
) : SuccessCaseRouter {

    override fun shareInvite(
        link: String,
        fmksh: String?,
        referrer: String?,
    ) {
        // The link and fmksh are wrapped into one InvitationCode, and sharing is fixed to the
        // invite method and invite sharing type.
        sharingStarter.shareInvite(
            InvitationCode(link, fmksh),
            SharingMethod.Invite,
            SharingType.INVITE_SHARING,
            referrer,
        )
    }

    override fun goToHandleSuccessCase() {
        val feature = PaywallFeature.PURCHASE
        val mainAction = "buy_success"
        successCaseInteractor.recordFunctionUsed(feature)

        // The referral screen is considered only when the interactor allows it for the purchase
        // feature with the buy_success action.
        if (successCaseInteractor.shouldShowFunction(feature, mainAction)) {
            var job: Job? = null
            // A new scope is created for this single collection. The first navigator emitted opens
            // the referral screen, and the job then cancels itself, so later emissions are not
            // handled.
            job = CoroutineScope(x33.c()).launch {
                navigatorHolder.observeNavigator().collect {
                    referralStarter.openReferralSuccess(
                        from = PaywallFeature.PURCHASE,
                        referrer = mainAction,
                    )
                    job?.cancel()
                }
            }
        }
    }
}
