/*
 * Closing outcomes the rate view model emits, with or without thanks.
 */
package org.nordatra.support.referral.fragments.rate

sealed interface RateEvent {
    data object ThankForRate : RateEvent
    data object Dismiss : RateEvent
}
