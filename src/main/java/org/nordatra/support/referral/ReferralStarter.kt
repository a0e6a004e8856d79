/*
 * Contract with one call that starts the referral flow.
 */
package org.nordatra.support.referral

interface ReferralStarter {
    fun startReferral()
}
