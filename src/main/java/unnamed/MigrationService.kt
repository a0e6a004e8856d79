package unnamed

import kotlinx.coroutines.Job

/** Moves a user without account from the global region service to the regional one. */
interface MigrationService {
    fun startMigration(): Job

    /** The regional app has taken the account over (its broadcast reached MigrationDoneReceiver). */
    fun onMigrationDone()

    /** The texts of the banner that offers the regional app, when the service has them. */
    fun getBannerTexts(): MigrationBannerTexts?
}

/** The regional app banner's text and its button's text. */
data class MigrationBannerTexts(val text: String, val buttonText: String)
