package unnamed

import kotlinx.coroutines.Job

/** Moves a user without account from the global region service to the regional one. */
interface MigrationService {
    fun startMigration(): Job

    /** The regional app has taken the account over (its broadcast reached MigrationDoneReceiver). */
    fun onMigrationDone()
}
