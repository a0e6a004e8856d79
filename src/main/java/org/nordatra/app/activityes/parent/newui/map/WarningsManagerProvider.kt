/*
 * Resolves a WarningsStarter from the component's Koin scope on every invoke; MapMainFragment
 * keeps the result in a synchronized lazy, so resolution happens once, when warnings are first
 * attached.
 */
package org.nordatra.app.activityes.parent.newui.map

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import unnamed.WarningsStarter

@OptIn(KoinInternalApi::class)
internal class WarningsManagerProvider(
    private val componentCallbacks: ComponentCallbacks, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?
) : () -> WarningsStarter {
    override fun invoke(): WarningsStarter =
        componentCallbacks.getKoinScope().get(WarningsStarter::class, qualifier, parameters)
}
