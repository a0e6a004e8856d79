package org.nordatra.support.referral.fragments.shareqr.viewModel

import kotlinx.coroutines.flow.Flow
import org.nordatra.support.referral.fragments.shareqr.view.ReferralShareQrViewState

/** Calls from the share-QR sheet into its view model, and what it shows. */
interface ReferralShareQrViewOutput {
    val sharedAppLinkDataFlow: Flow<ReferralShareQrViewState>

    fun onViewCreated()
    fun onShareLinkButtonClicked()
    fun onDismissed()
}
