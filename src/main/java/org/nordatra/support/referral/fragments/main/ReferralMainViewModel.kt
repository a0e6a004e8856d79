/*
 * Handles the main referral screen. Each tap records an analytics event first and then asks the
 * router to navigate. View creation and dismissal only record analytics. Creating the view model
 * starts the referral code request, so the codes begin loading before the user picks an action.
 */
package org.nordatra.support.referral.fragments.main

import androidx.lifecycle.ViewModel
import org.nordatra.support.referral.analytics.ReferralAnalyticsFacade
import org.nordatra.support.referral.domain.ReferralInteractor

internal class ReferralMainViewModel(
    private val router: ReferralMainRouter,
    interactor: ReferralInteractor,
    private val analyticsFacade: ReferralAnalyticsFacade
) : ReferralMainViewOutput, ViewModel() {

    /**
     * The interactor is not kept as a field because this request is its only use.
     */
    init {
        interactor.requestReferralCodes()
    }

    override fun onViewCreated() {
        analyticsFacade.trackShowMain()
    }

    override fun onAddParentClicked() {
        analyticsFacade.trackMainAddParent()
        router.goToAddParent()
    }

    override fun onAddChildClicked() {
        analyticsFacade.trackMainAddChild()
        router.goToAddChild()
    }

    override fun onShareLinkClicked() {
        analyticsFacade.trackMainShareLink()
        router.goToShareAppParentLink()
    }

    override fun onShowQrClicked() {
        analyticsFacade.trackMainShareQr()
        router.goToShareAppParentQrCode()
    }

    override fun onDismissed() {
        analyticsFacade.trackClosedMain()
    }
}
