/*
 * Builds SoundEnabledInteractorImpl from a market flag fixed when this definition is created, two
 * scope-resolved dependencies and the Android context.
 */
package org.nordatra.sound_around.parent

import org.nordatra.sound_around.parent.api.SoundEnabledInteractor
import org.nordatra.sound_around.parent.domain.SoundEnabledInteractorImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * isChinaMarket is captured once, so every interactor this definition produces carries the same
 * value.
 */
internal class SoundEnabledInteractorDefinition(
    private val isChinaMarket: Boolean,
) : Function2<Scope, ParametersHolder, SoundEnabledInteractor> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): SoundEnabledInteractor {
        // The first two arguments are positional, so their order must match the constructor's;
        // androidContext() throws if Koin was started without an Android context.
        return SoundEnabledInteractorImpl(
            scope.get(),
            scope.get(),
            isForChina = isChinaMarket,
            context = scope.androidContext(),
        )
    }
}
