/*
 * State streams and callbacks linking the add-parent view to its view model: the icon, the spaced
 * code, one-off events and taps.
 */
package org.nordatra.support.referral.fragments.parent

import kotlinx.coroutines.flow.Flow

internal interface ReferralParentViewOutput {
    val appIconFlow: Flow<Int>
    val codeFlow: Flow<String?>
    val eventFlow: Flow<ReferralParentEvent>

    fun onViewCreated()
    fun onSendLinkClicked()
    fun onCloseClicked()
    fun onCodeClicked()
    fun onDismissed()
}
