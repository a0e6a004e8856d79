/*
 * Moves a login token from another app into this one, once, when no user is signed in yet.
 * transfer starts a coroutine that reads the token through getToken from a content provider.
 * "noToken" or a null result counts as no token. With a token, the coroutine sends an explicit
 * broadcast, records analytics, hands the token to the authentication interactor and then forces a
 * children sync. getToken catches and logs its own exceptions, so a query failure ends as "No
 * token found".
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GlobalTokenMigrator(
    private val authenticationInteractor: AuthenticationInteractor,
    private val userProvider: UserProvider,
    private val forceUpdateChildrenSync: () -> Unit,
    private val context: Context,
    private val migrateToRuAnalyticsFacade: MigrationAnalytics
) {
    /**
     * Uses the main dispatcher, so the transfer body, including the provider query, runs on the
     * main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    private fun broadcastMigrationDone() {
        val intent = Intent()
        // An explicit component sends the broadcast only to that receiver class in that package.
        intent.component = ComponentName("org.nordatra.app", "org.nordatra.migratetorugmd.MigrationDoneReceiver")
        Logger.tag("BlockApp").info("GlobalVersionDataFetcher send broadcast $intent")

        context.sendBroadcast(intent)
    }

    /**
     * Returns the first column of the first row. It returns null when the cursor is null, when the
     * cursor is empty, or on any exception. The finally block closes the cursor even when reading
     * throws.
     */
    private fun getToken(): String? {
        Logger.tag("GlobalToRu").info("getToken")
        migrateToRuAnalyticsFacade.onGetToken()
        var result: String? = null
        try {
            val cursor = context.contentResolver
                .query(Uri.parse("content://org.nordatra.app.TokenContentProvider"), null, null, null, null)

            cursor?.let {
                Logger.tag("GlobalToRu").info("on get cursor")
                try {
                    try {
                        if (cursor.moveToFirst()) {
                            result = cursor.getString(0)
                            Logger.tag("GlobalToRu").info("on get token")
                        } else {
                            Logger.tag("GlobalToRu").info("no data in cursor")
                        }
                    } catch (e: Exception) {
                        Logger.tag("GlobalToRu").error(e)
                    }
                } finally {
                    try {
                        cursor.close()
                    } catch (e: Exception) {
                        Logger.tag("GlobalToRu").error(e)
                    }
                }
            }
            // Logs only whether a token was found, never its value.
            Logger.tag("GlobalToRu").info("result = ${if (result != null) "<hidden>" else null}")
        } catch (e: Exception) {
            Logger.tag("GlobalToRu").error(e)
        }
        return result
    }

    /**
     * Each call launches a new coroutine and returns its Job.
     */
    fun transfer() = scope.launch {
        Logger.tag("GlobalToRu").info("transfer")

        // An existing user means there is nothing to migrate, so the provider is never queried.
        if (userProvider.get() != null) {
            Logger.tag("GlobalToRu").info("has user already, cancel transfer")
            return@launch
        }

        // "noToken" means no token is available
        val token = getToken()?.takeIf { it != "noToken" }
        if (token != null) {
            // The done broadcast is sent before the user update. A later failure in updateToken or
            // the sync does not withdraw it.
            broadcastMigrationDone()
            migrateToRuAnalyticsFacade.onTokenFound()
            Logger.tag("GlobalToRu").info("got token, update user")
            authenticationInteractor.updateToken(token)
            Logger.tag("GlobalToRu").info("user updated, update children")
            // Children are synced only after updateToken returns with the new token.
            forceUpdateChildrenSync()
            Logger.tag("GlobalToRu").info("done")
        } else {
            Logger.tag("GlobalToRu").info("No token found")
        }
    }
}
