/*
 * Builds MapMainPresenter as a ViewModel kept in the owner's ViewModelStore, so repeated
 * resolution against the same store yields the stored instance. Null extras fall back to the
 * fragment's default creation extras. The Koin scope is always the fragment's, and the parameters
 * lambda is passed through unevaluated.
 */
package org.nordatra.app.activityes.parent.newui.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import unnamed.MapMainPresenter

@OptIn(KoinInternalApi::class)
internal class PresenterViewModelFactory(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelStoreOwner,
    private val extras: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> MapMainPresenter {
    override fun invoke(): MapMainPresenter {
        return resolveViewModel(
            MapMainPresenter::class,
            owner().viewModelStore,
            null,
            extras?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            fragment.getKoinScope(),
            parameters
        )
    }
}
