/*
 * Parcelable holder that carries a tariff list and a switcher flag, so both can be passed through
 * an Android Bundle.
 */
package org.nordatra.app.experiments.defaultMonetizationExperiment.redesignVersionFirst.secondDay.card

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import org.nordatra.app.tariffsData.data.Tariff

@Parcelize
class CardSecondDayFragmentContext(
    val tariffs: List<Tariff>,
    val withTariffSwitcher: Boolean
) : Parcelable
