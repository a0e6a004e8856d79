package org.nordatra.app.activityes.parent.newui.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import unnamed.MapMainPresenter
import unnamed.ParametersHolder
import unnamed.Qualifier
import unnamed.getScope
import unnamed.resolveViewModel

internal class PresenterViewModelFactory(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val owner: () -> ViewModelStoreOwner,
    private val extras: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> MapMainPresenter {
    /**
     * No key is passed, so the owner's store holds one presenter per class. Null extras fall back
     * to the fragment's default creation extras.
     */
    override fun invoke(): MapMainPresenter {
        return resolveViewModel(
            MapMainPresenter::class,
            owner().viewModelStore,
            null,
            extras?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier,
            fragment.getScope(),
            parameters
        )
    }
}
