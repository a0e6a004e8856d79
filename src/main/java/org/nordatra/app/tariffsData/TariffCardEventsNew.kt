/*
 * Implementers must supply both buy overloads, with and without the year flag, while the info and
 * learn-more callbacks default to no-op.
 */
package org.nordatra.app.tariffsData

import org.nordatra.app.tariffsData.data.Tariff

interface TariffCardEventsNew {

    fun showedInfoFunctionListener(isShowed: Boolean) {
    }

    fun onBtnClickClose()

    fun onBtnClickBuy()
    fun onBtnClickBuy(isYear: Boolean)

    fun onSelectedPlan(isYear: Boolean, tariff: Tariff?)

    fun onLearnMoreAboutBenefitsClicked() {
        // do nothing
    }
}
