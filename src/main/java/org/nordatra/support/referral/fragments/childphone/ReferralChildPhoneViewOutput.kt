package org.nordatra.support.referral.fragments.childphone

import androidx.annotation.StringRes
import kotlinx.coroutines.flow.Flow

/**
 * The child-phone sheet's state: the child app's icon (a URL) and name, the connection code
 * (spaced out) and how long it stays valid, and one-off events.
 */
interface ReferralChildPhoneViewOutput {
    val appIconFlow: Flow<String>
    val appNameFlow: Flow<String>
    val codeFlow: Flow<String?>
    val elapsedTimeFlow: Flow<String?>
    val eventFlow: Flow<ReferralChildPhoneEvent>

    fun onStart()
    fun onStop()
    fun onViewCreated()
    fun onCodeClicked()
    fun onSendLinkClicked()
    fun onCloseClicked()
    fun onDismissed()
}

sealed class ReferralChildPhoneEvent {
    object Dismiss : ReferralChildPhoneEvent()
    class ShowCopyDialog(@StringRes val appNameRes: Int) : ReferralChildPhoneEvent()
}
