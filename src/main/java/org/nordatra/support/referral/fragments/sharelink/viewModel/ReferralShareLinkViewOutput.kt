package org.nordatra.support.referral.fragments.sharelink.viewModel

import androidx.annotation.StringRes
import kotlinx.coroutines.flow.Flow
import org.nordatra.support.referral.fragments.sharelink.view.ReferralShareLinkViewState

/** Calls from the share-link sheet into its view model, and what it shows. */
interface ReferralShareLinkViewOutput {
    val eventFlow: Flow<ReferralShareLinkViewEvent>
    val sharedAppLinkDataFlow: Flow<ReferralShareLinkViewState>

    fun onViewCreated()
    fun onShareLinkButtonClicked()
    fun onLinkClicked()
    fun onDismissed()
}

sealed class ReferralShareLinkViewEvent {
    class ShowCopyDialog(@StringRes val appNameRes: Int) : ReferralShareLinkViewEvent()
}
