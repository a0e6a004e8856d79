package org.nordatra.app.activityes.parent.newui.map

import android.content.ComponentCallbacks
import unnamed.FeedManager
import unnamed.ParametersHolder
import unnamed.Qualifier
import unnamed.getScope

internal class FeedManagerProvider(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> FeedManager {
    /**
     * Resolved from the scope of componentCallbacks on each call. The caller's lazy makes that
     * happen once.
     */
    override fun invoke(): FeedManager = componentCallbacks.getScope().get(FeedManager::class, qualifier, parameters)
}
