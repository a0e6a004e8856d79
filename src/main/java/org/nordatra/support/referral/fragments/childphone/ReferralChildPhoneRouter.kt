package org.nordatra.support.referral.fragments.childphone

import org.nordatra.family.parent.Child
import org.nordatra.support.referral.navigation.SharedRouter

/** Routes from the child-phone sheet: sharing the code, and the paired child's COPPA check. */
interface ReferralChildPhoneRouter : SharedRouter {
    fun goToCoppaAndRelaunch(child: Child)
}
