/*
 * Callbacks the main referral view sends to its view model, for lifecycle and taps.
 */
package org.nordatra.support.referral.fragments.main

internal interface ReferralMainViewOutput {
    fun onViewCreated()
    fun onAddParentClicked()
    fun onAddChildClicked()
    fun onShareLinkClicked()
    fun onShowQrClicked()
    fun onDismissed()
}
