/*
 * Persists whether the first promo pop-up was opened and checks whether the user's current offer
 * is the campaign. The presenter also uses settingsBTSOfferSystemName to tag purchases.
 */
package org.nordatra.app.newarch.screen.backToSchoolPromo.bottomSheet

import android.content.SharedPreferences
import org.nordatra.app.classes.UserSettings
import org.nordatra.app.newarch.screen.backToSchoolPromo.BTSRepository
import org.nordatra.auth.User

internal class BTSRepositoryImpl(
    private val sharedPreferences: SharedPreferences
) : BTSRepository {

    /**
     * Reads false when the key was never written, and apply() writes in the background.
     */
    override var wasPopUpOpened: Boolean
        get() = sharedPreferences.getBoolean(openFirstPopUpBTSKey, false)
        set(value) = sharedPreferences.edit().putBoolean(openFirstPopUpBTSKey, value).apply()

    override fun isBtsOfferActive(user: User): Boolean {
        val offer = UserSettings.getOffer(user)
        // A null offer or system name becomes an empty string, so it can never match the campaign
        // name.
        val systemName = offer?.systemName ?: ""
        return systemName == settingsBTSOfferSystemName
    }

    companion object {
        const val settingsBTSOfferSystemName = "BTS_2021"
        const val keyPromoUrl = "extweburl"
        const val pushSettingUrl = "fmk://$settingsBTSOfferSystemName"
        const val openFirstPopUpBTSKey = "BTS_2021_Open_First_PopUp"
    }
}
