/*
 * Resolves RatingConfig from the Koin container reached through the component's getKoin. Used as a
 * lazy initializer, it runs once and passes the qualifier and parameter factory through as given.
 */
package org.nordatra.app.activityes.launcher.splash

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import unnamed.RatingConfig

internal class RatingConfigLoader(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) :
    () -> RatingConfig {
    override fun invoke(): RatingConfig {
        return callbacks.getKoin()
            .get(RatingConfig::class, qualifier, parameters)
    }

}
