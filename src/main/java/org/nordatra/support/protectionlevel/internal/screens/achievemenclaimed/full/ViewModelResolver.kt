package org.nordatra.support.protectionlevel.internal.screens.achievemenclaimed.full

import android.content.ComponentCallbacks
import unnamed.FullClaimedViewModel
import unnamed.Qualifier
import unnamed.ViewModelFactoryHelper

/**
 * Resolves the view model from the dependency scope of [owner].
 */
class ViewModelResolver(
    private val owner: ComponentCallbacks,
    private val qualifier: Qualifier? = null,
    private val parameters: (() -> Any)? = null,
) : () -> FullClaimedViewModel {

    /**
     * Resolves on every call. The fragment's lazy keeps the single result.
     */
    override fun invoke(): FullClaimedViewModel {
        return ViewModelFactoryHelper.koinOf(owner).get(FullClaimedViewModel::class, qualifier, parameters)
    }
}
