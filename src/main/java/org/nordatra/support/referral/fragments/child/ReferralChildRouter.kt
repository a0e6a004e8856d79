package org.nordatra.support.referral.fragments.child

/** Routes from the add-child sheet: a phone (its code) or a watch. */
interface ReferralChildRouter {
    fun goToConnectPhone()

    fun goToConnectWatch()
}
