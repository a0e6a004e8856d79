/*
 * Maps a sleep broadcast to events and, if there are any, hands them to the sleep event handler on
 * a component coroutine scope while goAsync keeps the broadcast open.
 */
package org.nordatra.geo.core.presentation.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import unnamed.Geo

class SleepEventReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        Geo.component().acquire("sleep event receiver")
        val events = Geo.component().mappers().sleepEventMapper().map(intent).takeIf { it.isNotEmpty() }
        if (events != null) {
            // goAsync lets onReceive return before handling ends, so finish must be called once
            // handle returns to close the broadcast.
            val result = goAsync()
            Geo.component().launchWithScope { scope, _ ->
                scope.sleepEventHandler().handle(events)
                result.finish()
            }
        }
        // This pairs with the acquire above and runs as soon as the coroutine is launched, not
        // when handling completes.
        Geo.component().release("sleep event receiver")
    }

    companion object
}
