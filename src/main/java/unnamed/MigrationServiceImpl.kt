package unnamed

import kotlinx.coroutines.Job

/**
 * Starts the move of the account from the global app (the migrator looks up the global app's token) and gives the
 * map banner its words.
 */
class MigrationServiceImpl(
    private val globalTokenMigrator: GlobalTokenMigrator,
    private val migrationPromptManager: MigrationPromptManager,
) : MigrationService {

    /** True once the regional app has reported that it holds the account. */
    @Volatile
    var isMigrationDone: Boolean = false
        private set

    override fun startMigration(): Job = globalTokenMigrator.transfer()

    override fun onMigrationDone() {
        isMigrationDone = true
    }

    /** The banner's words from the user's migration banner flag; without its text and button the banner shows its own. */
    override fun getBannerTexts(): MigrationBannerTexts? {
        val config = migrationPromptManager.getMigrationBannerConfig() ?: return null
        return MigrationBannerTexts(config.text ?: return null, config.button ?: return null)
    }
}
