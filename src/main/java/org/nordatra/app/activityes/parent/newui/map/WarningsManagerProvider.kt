package org.nordatra.app.activityes.parent.newui.map

import android.content.ComponentCallbacks
import unnamed.ParametersHolder
import unnamed.Qualifier
import unnamed.WarningsStarter
import unnamed.getScope

internal class WarningsManagerProvider(
    private val componentCallbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?
) : () -> WarningsStarter {
    /**
     * Resolved from the scope of componentCallbacks on each call. The caller's lazy makes that
     * happen once.
     */
    override fun invoke(): WarningsStarter =
        componentCallbacks.getScope().get(WarningsStarter::class, qualifier, parameters)
}
