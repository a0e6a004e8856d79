/*
 * Holds the component, qualifier and parameters needed to fetch ConfigProvider from Koin later,
 * exposing the fetch as a no-argument function.
 */
package org.nordatra.app.activityes.secondParent.connectFromMap

import android.content.ComponentCallbacks
import org.nordatra.config.ConfigProvider
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves ConfigProvider from the Koin scope of the given component.
@OptIn(KoinInternalApi::class)
class ConnectFromMapMainActivityInjectConfigProvider(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?) : () -> ConfigProvider {
    /**
     * A null qualifier or parameters value is handed to Koin as is, selecting the unqualified
     * definition with no arguments.
     */
    override fun invoke(): ConfigProvider =
            callbacks.getKoinScope().get(ConfigProvider::class, qualifier, parameters)
}
