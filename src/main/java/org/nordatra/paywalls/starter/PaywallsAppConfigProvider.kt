/*
 * Supplies app and user values that paywall analytics attach to events.
 */
package org.nordatra.paywalls.starter

interface PaywallsAppConfigProvider {
    fun getUid(): String
    fun getVersionCode(): String
    fun getSessionNumber(): String
    fun getPriceGroup(): String
}
