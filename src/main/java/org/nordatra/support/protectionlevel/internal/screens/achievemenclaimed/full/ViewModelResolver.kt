/*
 * Acts as a zero-argument factory that fetches a FullClaimedViewModel from the Koin container
 * reachable through owner, using the optional qualifier and parameters. Each invoke asks Koin
 * again, so holders such as a lazy delegate keep the first result.
 */
package org.nordatra.support.protectionlevel.internal.screens.achievemenclaimed.full

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import unnamed.FullClaimedViewModel

/**
 * Resolves the view model from the dependency scope of [owner].
 */
class ViewModelResolver(
    private val owner: ComponentCallbacks,
    private val qualifier: Qualifier? = null,
    private val parameters: (() -> ParametersHolder)? = null,
) : () -> FullClaimedViewModel {

    override fun invoke(): FullClaimedViewModel {
        return owner.getKoin().get(FullClaimedViewModel::class, qualifier, parameters)
    }
}
