/*
 * Supplies the store SKUs for the month, year and second-day year products.
 */
package org.nordatra.paywalls.starter

interface PaywallsSkuProvider {
    fun getMonthSku(): String
    fun getYearSku(): String
    fun getYearSecondDaySku(): String
}
