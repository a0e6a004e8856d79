package org.nordatra.billing.domain.billingInformation

/**
 * The user's purchase state; childIds lists the children it is bound to (empty: every child).
 */
data class BillingInformation(
    val childIds: List<String> = emptyList(),
    private val appBought: Boolean = false,
) {
    fun isAppBought(): Boolean = appBought
}
