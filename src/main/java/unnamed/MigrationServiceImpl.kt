package unnamed

import kotlinx.coroutines.Job

/** Starts the move of the account from the global app: the migrator looks up the global app's token. */
class MigrationServiceImpl(
    private val globalTokenMigrator: GlobalTokenMigrator,
) : MigrationService {

    override fun startMigration(): Job = globalTokenMigrator.transfer()
}
