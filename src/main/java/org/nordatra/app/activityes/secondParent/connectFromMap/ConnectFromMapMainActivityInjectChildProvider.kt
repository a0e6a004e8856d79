/*
 * Turns the component into a deferred source of ChildProvider: nothing is resolved when this
 * object is built, only when it is called.
 */
package org.nordatra.app.activityes.secondParent.connectFromMap

import android.content.ComponentCallbacks
import org.nordatra.child.api.ChildProvider
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves ChildProvider from the Koin scope of the given component.
@OptIn(KoinInternalApi::class)
class ConnectFromMapMainActivityInjectChildProvider(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?) : () -> ChildProvider {
    /**
     * Repeats the scope lookup on every call; whether the same ChildProvider comes back is decided
     * by how Koin registers it.
     */
    override fun invoke(): ChildProvider =
            callbacks.getKoinScope().get(ChildProvider::class, qualifier, parameters)
}
