/*
 * Navigation targets for the main referral screen: adding a child or parent, and sharing a link or
 * QR code.
 */
package org.nordatra.support.referral.fragments.main

import org.nordatra.support.referral.navigation.SharedRouter

internal interface ReferralMainRouter : SharedRouter {

    fun goToAddChild()

    fun goToAddParent()

    fun goToShareAppParentLink()

    fun goToShareAppParentQrCode()
}
