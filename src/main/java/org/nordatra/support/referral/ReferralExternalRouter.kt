package org.nordatra.support.referral

import org.nordatra.family.parent.Child

/**
 * Screens outside the referral flow that it hands over to: connecting a watch, and the COPPA check
 * and the app's relaunch once a child's phone is paired.
 */
interface ReferralExternalRouter {
    fun goToConnectWatch()

    fun goToCoppaAndRelaunch(child: Child)
}
