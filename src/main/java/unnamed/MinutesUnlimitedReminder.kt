/*
 * Decides whether to show a reminder: only while the experiment is active, the persisted
 * button-clicked flag is false and billing reports no paid live minutes.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import android.content.SharedPreferences

class MinutesUnlimitedReminder(
    private val billingInteractor: BillingInteractor,
    preferences: SharedPreferences,
    private val minutesUnlimitedExperiment: MinutesUnlimitedExperiment,
) {
    /**
     * Stored in SharedPreferences, so a click survives restarts; defaults to false.
     */
    private var isButtonClicked by preferences.booleanPreference(PREF_BUTTON_CLICKED, false)

    fun resetButtonClicked() {
        // Outside the experiment both setters leave the stored flag untouched.
        if (!minutesUnlimitedExperiment.isActive) return

        isButtonClicked = false
    }

    fun markButtonClicked() {
        if (!minutesUnlimitedExperiment.isActive) return

        isButtonClicked = true
    }

    fun shouldShowReminder(): Boolean {
        return minutesUnlimitedExperiment.isActive && !isButtonClicked && !billingInteractor.hasPaidLiveMinutes()
    }
}

private const val PREF_BUTTON_CLICKED = "minutes_unlim_reminder_button_clicked"
