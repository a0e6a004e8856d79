package org.nordatra.support.referral.navigation

import org.nordatra.support.referral.receiver.ReferralShareFrom
import org.nordatra.support.referral.receiver.ReferralShareMode

/** The system share sheet for a referral text; mode and from name the share in analytics. */
interface SharedRouter {
    fun goToShare(text: String, mode: ReferralShareMode, from: ReferralShareFrom)
}
