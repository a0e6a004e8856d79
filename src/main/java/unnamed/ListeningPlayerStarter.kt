/*
 * Starts the listening player service as a foreground service from the given context.
 */
package unnamed

import android.content.Context
import android.content.Intent
import org.nordatra.sound_around.parent.ListeningPlayerService

class ListeningPlayerStarter(private val context: Context) {

    fun startListeningService() {
        context.startForegroundService(Intent(context, ListeningPlayerService::class.java))
    }
}
