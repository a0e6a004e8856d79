/*
 * Pairs a contract user's id with a typed role value.
 */
package org.nordatra.billing.domain.billingInformation

data class ContractUser(
    val userId: Long,
    val role: ContractUserRole
)
