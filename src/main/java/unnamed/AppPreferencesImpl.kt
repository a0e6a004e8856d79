package unnamed

import org.koin.java.KoinJavaComponent
import org.nordatra.app.newarch.service.Preferences

import android.content.SharedPreferences

/** The display setup kept in the app's preferences under "config". */
class AppPreferencesImpl(private val preferences: SharedPreferences) : AppPreferences {

    override fun getConfig(): String? = preferences.getString("config", null)

    private val appPreferences: Preferences by KoinJavaComponent.inject(Preferences::class.java)

    override fun isLicenseAccepted(): Boolean = appPreferences.isParentLicenseAccepted()

    override fun setLicenseAccepted(accepted: Boolean) = appPreferences.setParentLicenseAccepted(accepted)

    override fun isOnboardingCompleted(): Boolean = preferences.getBoolean("onboarding_completed", false)

    override fun setOnboardingCompleted(completed: Boolean) =
        preferences.edit().putBoolean("onboarding_completed", completed).apply()

    override fun setWelcomeShown(shown: Boolean) =
        preferences.edit().putBoolean("welcome_shown", shown).apply()

    override fun setAuthenticated(authenticated: Boolean) {
        if (authenticated) appPreferences.setAuthenticatedWithEmail()
    }

    override fun setEmailConfirmed(confirmed: Boolean) =
        preferences.edit().putBoolean("email_confirmed", confirmed).apply()

    override fun getFamilyId(): String = appPreferences.familyCode

    override fun isPermissionAsked(permission: String): Boolean = preferences.getBoolean("permission_asked_$permission", false)

    override fun setPermissionAsked(permission: String) =
        preferences.edit().putBoolean("permission_asked_$permission", true).apply()
}
