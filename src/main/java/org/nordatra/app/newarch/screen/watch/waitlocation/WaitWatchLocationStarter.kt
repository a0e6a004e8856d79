/*
 * Starts the wait-location activity for one child, passing its id in WaitLocationArguments through
 * the backward-compatible navigation helper.
 */
package org.nordatra.app.newarch.screen.watch.waitlocation

import android.content.Context

import org.nordatra.base.navigation.BackwardCompatibilityUtils

class WaitWatchLocationStarter {
    fun start(
        context: Context,
        childId: String,
    ) {
        BackwardCompatibilityUtils.showScreen(
            context,
            21,
            WaitLocationArguments(childId),
            WaitLocationActivity::class.java
        )
    }
}
