package unnamed

import kotlinx.coroutines.Job

/** Starts the move of the account from the global app: the migrator looks up the global app's token. */
class MigrationServiceImpl(
    private val globalTokenMigrator: GlobalTokenMigrator,
) : MigrationService {

    /** True once the regional app has reported that it holds the account. */
    @Volatile
    var isMigrationDone: Boolean = false
        private set

    override fun startMigration(): Job = globalTokenMigrator.transfer()

    override fun onMigrationDone() {
        isMigrationDone = true
    }

    /** No source of the banner's texts is configured: the banner shows its own. */
    override fun getBannerTexts(): MigrationBannerTexts? = null
}
