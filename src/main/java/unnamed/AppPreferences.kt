package unnamed

/** Locally stored app settings. */
interface AppPreferences {
    /** The display setup the app stored; null when none. */
    fun getConfig(): String?

    /** The parent accepted the licence (the same value the server's request context reports). */
    fun isLicenseAccepted(): Boolean

    fun setLicenseAccepted(accepted: Boolean)

    /** A new parent went through the sign-in onboarding. */
    fun isOnboardingCompleted(): Boolean

    fun setOnboardingCompleted(completed: Boolean)

    /** The new parent's welcome was shown (the onboarding's end sets it). */
    fun setWelcomeShown(shown: Boolean)

    /** The parent signed in with the e-mail code. */
    fun setAuthenticated(authenticated: Boolean)

    /** The account's e-mail is confirmed with its code. */
    fun setEmailConfirmed(confirmed: Boolean)

    /** The family's code, which a second parent enters to join the family. */
    fun getFamilyId(): String

    /** The parent was asked for [permission] before. */
    fun isPermissionAsked(permission: String): Boolean

    fun setPermissionAsked(permission: String)
}
