/*
 * Lists the two roles a contract user can hold, plain user or owner.
 */
package org.nordatra.billing.domain.billingInformation

enum class ContractUserRole {
    CONTRACT_USER,
    CONTRACT_OWNER
}
