/*
 * Declares a single boolean query, isDefaultTariffCare, and no other members.
 */
package org.nordatra.paywalls

interface PaywallTariffManager {

    fun isDefaultTariffCare(): Boolean
}
