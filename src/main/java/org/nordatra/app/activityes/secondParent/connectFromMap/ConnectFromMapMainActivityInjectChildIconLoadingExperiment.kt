/*
 * Defers fetching ChildIconLoadingExperiment from Koin until invoked; the component, qualifier and
 * parameters are captured at construction and reused for every lookup.
 */
package org.nordatra.app.activityes.secondParent.connectFromMap

import android.content.ComponentCallbacks
import org.nordatra.app.experiments.childIconLoading.ChildIconLoadingExperiment
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Resolves ChildIconLoadingExperiment from the Koin scope of the given component.
class ConnectFromMapMainActivityInjectChildIconLoadingExperiment(
        private val callbacks: ComponentCallbacks,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?) : () -> ChildIconLoadingExperiment {
    /**
     * The scope is read from callbacks on each call rather than cached, so the lookup uses
     * whatever scope the component has at that moment.
     */
    override fun invoke(): ChildIconLoadingExperiment =
            callbacks.getKoinScope().get(ChildIconLoadingExperiment::class,
            qualifier, parameters)
}
