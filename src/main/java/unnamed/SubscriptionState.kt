/*
 * Value holder for license and minutes billing information plus remaining seconds. Its
 * hand-written equality, hashing and text cover all three fields.
 */
package unnamed

import org.nordatra.billing.domain.billingInformation.BillingInformation

private class SubscriptionState(
    val license: BillingInformation,
    val minutes: BillingInformation,
    val secondsLeft: Int,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubscriptionState) return false

        // Equality depends on how BillingInformation implements equals.
        if (license != other.license) return false
        if (minutes != other.minutes) return false
        if (secondsLeft != other.secondsLeft) return false

        return true
    }

    override fun hashCode(): Int {
        var result = license.hashCode()
        result = 31 * result + minutes.hashCode()
        // The fields combine as 31*(31*h(license)+h(minutes))+secondsLeft, wrapping silently on
        // Int overflow.
        result = 31 * result + secondsLeft
        return result
    }

    override fun toString(): String {
        return "Subscriptions(license=$license, minutes=$minutes, secondsLeft=$secondsLeft)"
    }

}
