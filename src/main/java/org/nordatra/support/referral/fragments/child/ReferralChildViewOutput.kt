package org.nordatra.support.referral.fragments.child

import kotlinx.coroutines.flow.Flow

/** Calls from the add-child sheet into its view model; dismissEventFlow closes the sheet. */
interface ReferralChildViewOutput {
    val dismissEventFlow: Flow<ReferralChildDismissEvent>

    fun onViewCreated()
    fun onConnectPhoneClicked()
    fun onConnectWatchClicked()
    fun onCloseClicked()
    fun onDismissed()
}

/** Asks the add-child sheet to close. */
object ReferralChildDismissEvent
