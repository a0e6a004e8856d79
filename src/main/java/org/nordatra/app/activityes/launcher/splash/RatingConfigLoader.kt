package org.nordatra.app.activityes.launcher.splash

import android.content.ComponentCallbacks
import unnamed.ParametersHolder
import unnamed.Qualifier
import unnamed.RatingConfig
import unnamed.ViewModelFactoryHelper

/**
 * Lazy initializer that resolves RatingConfig from Koin through the given callbacks, with optional
 * qualifier and parameters.
 */
internal class RatingConfigLoader(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) :
    () -> RatingConfig {
    override fun invoke(): RatingConfig {
        return ViewModelFactoryHelper.getKoin(callbacks)
            .get(RatingConfig::class, qualifier, parameters)
    }

}
