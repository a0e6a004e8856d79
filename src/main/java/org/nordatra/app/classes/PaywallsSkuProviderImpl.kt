/*
 * Returns SKUs from the current PriceGroupManager group, looked up on every call, so a change of
 * group takes effect at once.
 */
package org.nordatra.app.classes

import org.nordatra.app.classes.price_group.PriceGroupManager
import org.nordatra.paywalls.starter.PaywallsSkuProvider

class PaywallsSkuProviderImpl : PaywallsSkuProvider {
    override fun getMonthSku(): String {
        return PriceGroupManager.getPriceGroup().month
    }

    override fun getYearSku(): String {
        return PriceGroupManager.getPriceGroup().year
    }

    override fun getYearSecondDaySku(): String {
        // Returns the group's baseYear field.
        return PriceGroupManager.getPriceGroup().baseYear
    }

}
