/*
 * Handles the broadcast that marks the migration as finished, logs it and passes it on to the
 * injected MigrationService; neither context nor intent is read.
 */
package org.nordatra.migratetorugmd

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.Logger
import unnamed.MigrationService

internal class MigrationDoneReceiver : BroadcastReceiver(), KoinComponent {
    private val migrationService by inject<MigrationService>()

    override fun onReceive(context: Context?, intent: Intent?) {
        Logger.tag("BlockApp")
            .log("MigrationDoneReceiver onReceive")

        migrationService.onMigrationDone()
    }
}
