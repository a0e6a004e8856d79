/*
 * Fetches ChildrenInteractor from the global Koin component and calls stopAll. Any Exception,
 * including one from a failed lookup, is caught, so none escapes invoke.
 */
package org.nordatra.app

import unnamed.ChildrenInteractor
import unnamed.KoinJavaComponent

object ShutdownAction : Function0<Unit> {
    override fun invoke() {
        stop()
    }

    fun stop() {
        try {
            KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).stopAll()
        } catch (e: Exception) {
            // failures are ignored
        }
    }
}
