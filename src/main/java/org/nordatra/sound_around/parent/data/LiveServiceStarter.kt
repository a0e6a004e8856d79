package org.nordatra.sound_around.parent.data

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import org.nordatra.sound_around.parent.ListeningPlayerService

/** Starts the player service that keeps a live session running in the foreground. */
internal class LiveServiceStarter(private val context: Context) {

    fun start() {
        ContextCompat.startForegroundService(context, Intent(context, ListeningPlayerService::class.java))
    }
}
