/*
 * Backs the screen for adding a parent. It exposes the app icon and the parent code for display,
 * and turns taps into sharing, copying or closing. The link and code are read from the
 * interactor's flows at tap time. If either is null, the action stops after analytics. One-off
 * results go out through eventFlow from viewModelScope.
 */
package org.nordatra.support.referral.fragments.parent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.nordatra.base.utils.ResourceWrapper
import org.nordatra.support.referral.AppConfigProvider
import org.nordatra.support.referral.R
import org.nordatra.support.referral.analytics.ReferralAnalyticsFacade
import org.nordatra.support.referral.clipboard.ClipboardProvider
import org.nordatra.support.referral.domain.ReferralInteractor
import org.nordatra.support.referral.navigation.SharedRouter
import org.nordatra.support.referral.receiver.ReferralShareFrom
import org.nordatra.support.referral.receiver.ReferralShareMode

internal class ReferralParentViewModel(
    private val interactor: ReferralInteractor,
    private val router: SharedRouter,
    private val resourceWrapper: ResourceWrapper,
    private val clipboardProvider: ClipboardProvider,
    private val appConfigProvider: AppConfigProvider,
    private val analyticsFacade: ReferralAnalyticsFacade
) : ReferralParentViewOutput, ViewModel() {

    override val appIconFlow = MutableStateFlow(appConfigProvider.appIconRes)

    /**
     * Each get builds a new mapped flow. Spaces are put between characters for display, so "AB12"
     * becomes "A B 1 2", and null stays null.
     */
    override val codeFlow: Flow<String?>
        get() = interactor.getAddParentCodeFlow().map { it?.toCharArray()?.joinToString(" ") }

    /**
     * With no replay or buffer, an event emitted while nothing collects is lost.
     */
    override val eventFlow = MutableSharedFlow<ReferralParentEvent>()

    override fun onViewCreated() {
        analyticsFacade.trackShowParent()
    }

    override fun onSendLinkClicked() {
        analyticsFacade.trackParentShare()
        // Analytics is tracked before these checks, so a tap is counted even when nothing is
        // shared.
        val link = interactor.getAddParentLinkFlow().value ?: return
        val code = interactor.getAddParentCodeFlow().value ?: return
        val text = resourceWrapper.getString(
            R.string.share_link_connect_to_family_child_and_parent_third,
            link,
            code
        )

        router.goToShare(
            text = text,
            mode = ReferralShareMode.PARENT,
            from = ReferralShareFrom.ADD_FAMILY
        )
    }

    override fun onCloseClicked() {
        viewModelScope.launch {
            eventFlow.emit(ReferralParentEvent.Dismiss)
        }
    }

    override fun onCodeClicked() {
        analyticsFacade.trackParentCopyCode()
        val code = interactor.getAddParentCodeFlow().value ?: return

        // The raw code is copied, not the spaced form shown through codeFlow.
        clipboardProvider.clip(code)
        viewModelScope.launch {
            eventFlow.emit(ReferralParentEvent.ShowCopyDialog(appConfigProvider.appNameRes))
        }
    }

    override fun onDismissed() {
        analyticsFacade.trackClosedParent()
    }
}
