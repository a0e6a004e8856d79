/*
 * Keeps per-install flags for one-time popups in a private SharedPreferences file: initial gift,
 * agreement, greetings and record-disabled. It combines them with a user setting from UserManager
 * and with the rating and sharing states. LiveRouter reads these values to choose its dialogs and
 * writes them through the set methods. Writes use apply(), so reads in the same process see the
 * new value at once.
 */
package org.nordatra.sound_around.parent.presentation.navigation

import android.content.Context
import android.content.SharedPreferences
import io.reactivex.Observable
import org.nordatra.auth.User
import org.nordatra.auth.UserManager
import org.nordatra.auth.UserSettingsSender
import org.nordatra.sound_around.parent.api.AppRater
import org.nordatra.sound_around.parent.api.SharerForMinutesGift

class UsageChecker(
    private val userManager: UserManager,
    private val appRater: AppRater,
    private val sharer: SharerForMinutesGift,
    private val userSettingsSender: UserSettingsSender,
    context: Context
) {

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences("LiveUsageChecker", Context.MODE_PRIVATE)

    /**
     * The rate and share states are not stored here; they are read live from AppRater and
     * SharerForMinutesGift.
     */
    val isMinutesForRateAdded: Boolean
        get() = appRater.wasAppRatedForMinutes()
    val isSharingAllowed: Boolean
        get() = sharer.isSharingAllowed()

    /**
     * Every flag reads false while its key is absent, as on a fresh install.
     */
    val isInitialMinutesGiftShown: Boolean
        get() = sharedPreferences.getBoolean(PREF_INITIAL_GIFT_SHOWN, false)

    val isAgreementShown: Boolean
        get() = sharedPreferences.getBoolean(PREF_AGREEMENT_ACCEPTED, false)

    val isGreetingsShown: Boolean
        get() = sharedPreferences.getBoolean(PREF_GREETINGS_SHOWN, false)

    fun observeRated(): Observable<Boolean> {
        return appRater.observeRatedForMinutes()
    }

    fun observeSharingEnabled(): Observable<Boolean> {
        return sharer.observeSharingEnabled()
    }

    fun setGreetingsShown() {
        sharedPreferences.edit().putBoolean(PREF_GREETINGS_SHOWN, true).apply()
    }

    fun setInitialMinutesGiftShown() {
        sharedPreferences.edit().putBoolean(PREF_INITIAL_GIFT_SHOWN, true).apply()
    }

    /**
     * With no user loaded, nothing is written, not even the local flag. Otherwise the method sets
     * the local flag and sets the user setting to -1. It then saves the user and sends the
     * setting, so the popup stays off even if the local flag is lost.
     */
    fun setRecordDisabledPopupShown() {
        val user: User? = userManager.user
        if (user != null) {
            sharedPreferences.edit().putBoolean(PREF_HAS_RECORD_DISABLED_POPUP_SHOWN, true).apply()
            user.setSetting(SETTING_RECORD_DISABLED_MINUTES_BONUS, RECORD_DISABLED_POPUP_SHOWN_VALUE.toString())
            userManager.updateUserData(user)
            userSettingsSender.send(user, SETTING_RECORD_DISABLED_MINUTES_BONUS, RECORD_DISABLED_POPUP_SHOWN_VALUE.toString())
        }
    }

    /**
     * Returns null when there is no user or no such setting, and -1 after the popup was marked
     * shown.
     */
    fun getRecordDisabledMinutesBonus(): Int? {
        val user = userManager.user
        return user?.getSetting(SETTING_RECORD_DISABLED_MINUTES_BONUS)?.toInt()
    }

    val isRecordDisabledPopupNeeded: Boolean
        get() {
            // For example, a setting of "30" with the local flag unset gives true. After
            // setRecordDisabledPopupShown the setting is "-1", so this gives false.
            val value: Int? = userManager.user?.getSetting(SETTING_RECORD_DISABLED_MINUTES_BONUS)?.toInt()
            return value != null && value >= 0 && !hasRecordDisabledPopupShown()
        }

    private fun hasRecordDisabledPopupShown(): Boolean {
        return sharedPreferences.getBoolean(PREF_HAS_RECORD_DISABLED_POPUP_SHOWN, false)
    }

    /**
     * Only stores the flag under the agreement key; the dialog itself is opened by LiveRouter.
     */
    fun showAgreement() {
        sharedPreferences.edit().putBoolean(PREF_AGREEMENT_ACCEPTED, true).apply()
    }

    companion object {
        private const val PREF_INITIAL_GIFT_SHOWN: String = "isInitialMinutesGiftShown"
        private const val PREF_AGREEMENT_ACCEPTED: String = "isAgreementAccepted"
        private const val PREF_GREETINGS_SHOWN: String = "isGreetingsShown"
        private const val PREF_HAS_RECORD_DISABLED_POPUP_SHOWN: String = "has_record_disabled_popup_shown"
        private const val SETTING_RECORD_DISABLED_MINUTES_BONUS: String = "new_sound_bonus_popup"
        private const val RECORD_DISABLED_POPUP_SHOWN_VALUE: Int = -1

        private const val NEW_SOUND_VERSION = "1.1.1"
    }
}
