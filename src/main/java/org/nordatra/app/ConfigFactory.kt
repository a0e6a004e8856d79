/*
 * Supplies the GiftRateProvider by calling MinutesGiftForRateAction.provider(), without reading
 * the scope or the parameters.
 */
package org.nordatra.app

import unnamed.GiftRateProvider
import unnamed.KoinScope
import unnamed.ParametersHolder

object ConfigFactory : Function2<KoinScope, ParametersHolder, GiftRateProvider> {
    public override fun invoke(koinScope: KoinScope, params: ParametersHolder): GiftRateProvider = MinutesGiftForRateAction.provider()
}
