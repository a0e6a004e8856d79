package unnamed

import kotlinx.coroutines.Job

/** Moves a user without account from the global region service to the regional one. */
interface MigrationService {
    fun startMigration(): Job
}
