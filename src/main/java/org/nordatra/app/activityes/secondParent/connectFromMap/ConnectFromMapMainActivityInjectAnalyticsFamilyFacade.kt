/*
 * Wraps a Koin lookup of AnalyticsFamilyFacade in a function object, so a caller can keep it and
 * resolve the dependency only when it is invoked.
 */
package org.nordatra.app.activityes.secondParent.connectFromMap

import android.content.ComponentCallbacks
import org.nordatra.app.activityes.secondParent.AnalyticsFamilyFacade
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves AnalyticsFamilyFacade from the Koin scope of the given component.
@OptIn(KoinInternalApi::class)
class ConnectFromMapMainActivityInjectAnalyticsFamilyFacade(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?) : () -> AnalyticsFamilyFacade {
    /**
     * Each call asks the component's scope again, with the stored qualifier and parameters passed
     * unchanged.
     */
    override fun invoke(): AnalyticsFamilyFacade =
            callbacks.getKoinScope().get(AnalyticsFamilyFacade::class, qualifier, parameters)
}
