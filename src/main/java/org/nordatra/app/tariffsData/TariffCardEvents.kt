/*
 * Tariff card callbacks where buy takes no year flag, and the info-visibility and learn-more
 * handlers default to doing nothing.
 */
package org.nordatra.app.tariffsData

import org.nordatra.app.tariffsData.data.Tariff

interface TariffCardEvents {

    fun showedInfoFunctionListener(isShowed: Boolean) {
    }

    fun onBtnClickClose()

    fun onBtnClickBuy()

    fun onSelectedPlan(isYear: Boolean, tariff: Tariff?)

    fun onLearnMoreAboutBenefitsClicked() {
        // do nothing
    }
}
