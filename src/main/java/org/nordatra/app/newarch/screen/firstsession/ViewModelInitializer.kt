/*
 * Resolves the FirstSessionPresenter as a view model held in the store of the supplied owner,
 * using the fragment's dependency scope together with the optional valueProvider and parameters.
 */
package org.nordatra.app.newarch.screen.firstsession

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import unnamed.ComponentCallbacksKt
import unnamed.ValueProvider
import unnamed.ViewModelResolverKt

class ViewModelInitializer(
    private val fragment: Fragment,
    private val valueProvider: ValueProvider?,
    private val storeOwner: Function0<ViewModelStoreOwner>,
    private val extrasProvider: Function0<CreationExtras>?,
    private val parameters: Function0<*>?
) : Function0<FirstSessionPresenter> {
    override fun invoke(): FirstSessionPresenter {
        // The owner and the extras are fetched on each invoke, and without an extrasProvider the
        // fragment's default creation extras are used.
        val viewModelStore = storeOwner().viewModelStore
        val extras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras
        val scope = ComponentCallbacksKt.getScope(fragment)

        return ViewModelResolverKt.resolveViewModel(
            FirstSessionPresenter::class,
            viewModelStore,
            null,
            extras,
            valueProvider,
            scope,
            parameters
        )
    }
}
