package org.nordatra.app.newarch.utils.stubs

import org.nordatra.app.classes.price_group.PriceGroupManager
import org.nordatra.subscriptionmanagement.presentation.main.UnlimitedLineSoundProvider

/**
 * The unlimited live-minutes month of the user's price group, the sku the management screen's unlimited switch buys.
 */
class UnlimitedLineSoundProviderImpl : UnlimitedLineSoundProvider {
    override fun getSku(): String = PriceGroupManager.getPriceGroup().liveMinutesMonth
}
