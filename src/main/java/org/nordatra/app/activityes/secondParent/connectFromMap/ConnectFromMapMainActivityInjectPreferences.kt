/*
 * Supplies Preferences lazily: construction only stores the lookup inputs, and calling the object
 * performs the Koin resolution.
 */
package org.nordatra.app.activityes.secondParent.connectFromMap

import android.content.ComponentCallbacks
import org.nordatra.app.newarch.service.Preferences
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves Preferences from the Koin scope of the given component.
@OptIn(KoinInternalApi::class)
class ConnectFromMapMainActivityInjectPreferences(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Preferences {
    /**
     * Each invocation resolves again from the component's scope; callers wanting one instance must
     * keep the result themselves.
     */
    override fun invoke(): Preferences =
        callbacks.getKoinScope().get(Preferences::class, qualifier, parameters)
}
