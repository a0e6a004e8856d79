package org.nordatra.sources.billing.sbp.ru

import androidx.fragment.app.Fragment
import unnamed.BaseViewModel
import unnamed.CreationExtras
import unnamed.ParametersHolder
import unnamed.ValueProvider
import unnamed.ViewModelStoreOwner
import unnamed.getScope
import unnamed.resolveViewModel

/**
 * Always resolves SbpViewModel and casts the result to T, using the owner's store and the
 * fragment's scope.
 */
class ViewModelResolver<T : BaseViewModel>(
    private val fragment: Fragment,
    private val qualifier: ValueProvider?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: () -> ParametersHolder,
) : Function0<T> {
    override fun invoke(): T {
        // The owner and extras producers are called again on every invoke.
        val store = ownerProducer().getViewModelStore()
        // When extrasProducer is null, the fragment's default creation extras are used.
        val extras = extrasProducer?.invoke() ?: fragment.getDefaultViewModelCreationExtras()
        @Suppress("UNCHECKED_CAST")
        return resolveViewModel(
            clazz = SbpViewModel::class,
            viewModelStore = store,
            extras = extras,
            qualifier = qualifier,
            scope = fragment.getScope(),
            parameters = parameters,
        ) as T
    }
}
