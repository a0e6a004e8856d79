package org.nordatra.paywalls.common

/** Which functions the paywall's details show: they differ for a child's Android phone. */
interface PaywallsDetailsChildChecker {
    fun isChildAndroid(): Boolean
}
