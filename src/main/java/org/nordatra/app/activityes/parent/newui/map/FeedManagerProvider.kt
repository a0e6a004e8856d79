/*
 * Resolves a FeedNavigator from the given component's Koin scope on every invoke; MapMainFragment
 * wraps it in a synchronized lazy, so the lookup runs once, on first access to the feed manager.
 */
package org.nordatra.app.activityes.parent.newui.map

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import unnamed.FeedNavigator

@OptIn(KoinInternalApi::class)
internal class FeedManagerProvider(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> FeedNavigator {
    override fun invoke(): FeedNavigator = componentCallbacks.getKoinScope().get(FeedNavigator::class, qualifier, parameters)
}
