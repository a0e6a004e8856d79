/*
 * Tariff card callbacks where buy and plan selection take the year flag and info visibility
 * defaults to no-op.
 */
package org.nordatra.app.tariffsData

import org.nordatra.app.tariffsData.data.Tariff

interface CardEvents {

    fun showedInfoFunctionListener(isShowed: Boolean) {
    }

    fun onBtnClickClose()

    fun onBtnClickBuy(isYear: Boolean)

    fun onSelectedPlan(isYear: Boolean, tariff: Tariff?)

}
