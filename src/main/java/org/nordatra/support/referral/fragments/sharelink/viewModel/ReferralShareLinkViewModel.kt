/*
 * Backs the share-link screen with two flows: a state flow holding the app name, icon and referral
 * link, and a shared flow of one-off events. Each view callback first records an analytics event.
 * The share button then hands the link to the router in link mode. Tapping the link copies it to
 * the clipboard and emits an event asking the view to show a copy dialog.
 */
package org.nordatra.support.referral.fragments.sharelink.viewModel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.nordatra.support.referral.AppConfigProvider
import org.nordatra.support.referral.analytics.ReferralAnalyticsFacade
import org.nordatra.support.referral.clipboard.ClipboardProvider
import org.nordatra.support.referral.fragments.sharelink.view.ReferralShareLinkViewState
import org.nordatra.support.referral.linksProvider.LinksProvider
import org.nordatra.support.referral.navigation.SharedRouter
import org.nordatra.support.referral.receiver.ReferralShareFrom
import org.nordatra.support.referral.receiver.ReferralShareMode

public class ReferralShareLinkViewModel(
    private val sharedRouter: SharedRouter,
    private val appConfigProvider: AppConfigProvider,
    private val analyticsFacade: ReferralAnalyticsFacade,
    private val clipboardProvider: ClipboardProvider,
    private val linksProvider: LinksProvider
) : ViewModel(), ReferralShareLinkViewOutput {

    /**
     * With no replay or buffer, an event emitted while no collector is subscribed is dropped, so
     * the view must be collecting before it taps the link.
     */
    override val eventFlow: MutableSharedFlow<ReferralShareLinkViewEvent> = MutableSharedFlow()
    /**
     * The state is built once, when the view model is created, and is not reassigned here. The
     * share and copy handlers instead read the link getter again on each call.
     */
    override val sharedAppLinkDataFlow: MutableStateFlow<ReferralShareLinkViewState> = MutableStateFlow(
        ReferralShareLinkViewState(
            appConfigProvider.appNameRes,
            appConfigProvider.appIconRes,
            linksProvider.linkForSharedAppParent
        )
    )

    override fun onViewCreated() {
        analyticsFacade.trackShowShareLink()
    }

    override fun onShareLinkButtonClicked() {
        analyticsFacade.trackShareLinkShareClicked()
        // Sends the same link the state shows, tagged as coming from the link screen, so the share
        // flow can tell it apart from the QR screen.
        sharedRouter.goToShare(linksProvider.linkForSharedAppParent, ReferralShareMode.LINK, ReferralShareFrom.LINK)
    }

    override fun onLinkClicked() {
        analyticsFacade.trackShareLinkCopy()
        clipboardProvider.clip(linksProvider.linkForSharedAppParent)
        // The emit call suspends, so it runs in viewModelScope, which cancels the pending emission
        // once the view model is cleared.
        viewModelScope.launch {
            eventFlow.emit(ReferralShareLinkViewEvent.ShowCopyDialog(appConfigProvider.appNameRes))
        }
    }

    override fun onDismissed() {
        analyticsFacade.trackClosedSharedLink()
    }
}
