/*
 * Works out which distance unit the user sees and saves the user's choice. Reading the unit first
 * looks for a stored user setting. If there is none, it falls back to a default that is Imperial
 * only when both the device locale country and the SIM network's country are in the imperial list.
 * Writing the unit maps it to its setting string, sends that string through SetSetting on an IO
 * coroutine, stores it on the user object and saves the user through UserManager.
 */
package org.nordatra.app.newarch.service.localization

import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.nordatra.app.App
import org.nordatra.app.api.user.SetSetting
import org.nordatra.auth.UserManager
import org.nordatra.base.utils.MobileNetworksUtils
import org.nordatra.base.utils.countryPhone.Countries
import org.nordatra.routes.domain.interactor.DistanceLocalizationGateway
import org.nordatra.routes.domain.interactor.DistanceUnit

class DistanceLocalizationGatewayImpl(
    private val userManager: UserManager
) : DistanceLocalizationGateway {

    /**
     * The getter recomputes on every read, with no caching. So a setting written through the
     * setter shows up on the next read, as long as a user exists.
     */
    override var distanceUnit: DistanceUnit
        get() = getDistanceUnitFromSettings() ?: getDefaultDistanceUnit()
        set(value) = setDistanceUnitSetting(distanceUnit = value)

    /**
     * Returns null when there is no user, the setting is absent, or the stored string is neither
     * constant. For example, a stored "km" gives null, and the caller then uses the default.
     */
    private fun getDistanceUnitFromSettings(): DistanceUnit? =
            userManager.user?.getSetting(DISTANCE_UNIT_SETTING_KEY)?.let { setting ->
                when (setting) {
                    DISTANCE_METRIC -> DistanceUnit.Metric
                    DISTANCE_IMPERIAL -> DistanceUnit.Imperial
                    else -> null
                }
            }

    /**
     * Uppercases the default locale's country before the lookup. For example, en_US gives "US",
     * which is Imperial, while en_GB gives "GB", which is Metric.
     */
    private fun getLocaleDistanceUnit(): DistanceUnit =
        if (imperialDistanceUnitCountries.contains(Locale.getDefault().country.uppercase(Locale.getDefault()))) {
            DistanceUnit.Imperial
        } else {
            DistanceUnit.Metric
        }

    /**
     * Returns null when the network MCC maps to no known country. A country whose code is null
     * gives Metric, because contains(null) is false.
     */
    private fun getSimDistanceUnit(): DistanceUnit? =
        Countries.getCountryByNetworkCode(MobileNetworksUtils.getNetworkMCC(App.CONTEXT))?.run {
            if (imperialDistanceUnitCountries.contains(this.code?.uppercase(Locale.getDefault()))) {
                DistanceUnit.Imperial
            } else {
                DistanceUnit.Metric
            }
        }

    /**
     * Both sources must say Imperial. A US locale with a German SIM, or with no recognised
     * network, gives Metric.
     */
    private fun getDefaultDistanceUnit() =
        if (getLocaleDistanceUnit() == DistanceUnit.Imperial && getSimDistanceUnit() == DistanceUnit.Imperial) {
            DistanceUnit.Imperial
        } else {
            DistanceUnit.Metric
        }

    /**
     * Does nothing when no user is signed in, so nothing is stored or sent.
     */
    private fun setDistanceUnitSetting(distanceUnit: DistanceUnit) {
        userManager.user?.run {
            val distanceUnitString = if (distanceUnit == DistanceUnit.Imperial) DISTANCE_IMPERIAL else DISTANCE_METRIC
            // The send runs in a fresh IO scope and is not awaited, so the local setting and the
            // saved user change right away, whatever the send's outcome.
            CoroutineScope(Dispatchers.IO).launch {
                SetSetting.sendSettingIfNeed(
                    this@run,
                    DISTANCE_UNIT_SETTING_KEY,
                    distanceUnitString
                )
            }

            setSetting(DISTANCE_UNIT_SETTING_KEY, distanceUnitString)
            userManager.updateUserData(this)
        }
    }

    companion object {
        private const val DISTANCE_UNIT_SETTING_KEY = "distanceUnit"
        private const val DISTANCE_METRIC = "metric"
        private const val DISTANCE_IMPERIAL = "imperial"
        /**
         * Only "US" counts as imperial. Both the locale check and the SIM check compare uppercase
         * codes against this array.
         */
        private val imperialDistanceUnitCountries = arrayOf("US")
    }
}
