/*
 * Finishing marks onboarding completed and the welcome shown in AppPreferences.
 */
package unnamed

class OnboardingFinisher(private val preferences: AppPreferences) : Finishable {

    override fun finish() {
        preferences.setOnboardingCompleted(true)
        preferences.setWelcomeShown(true)
    }
}
