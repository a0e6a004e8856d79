/*
 * Resolves a view model through Koin's resolveViewModel in the fragment's Koin scope, using the
 * store from the owner producer and either the supplied creation extras or the fragment's
 * defaults. The parameters are passed on as a producer and are not evaluated here.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)
package org.nordatra.sources.billing.sbp.ru

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ViewModelResolver<T : ViewModel>(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: () -> ParametersHolder,
) : Function0<T> {
    override fun invoke(): T {
        val store = ownerProducer().viewModelStore
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        // The class passed is SbpViewModel whatever T is, and the result is cast to T unchecked.
        @Suppress("UNCHECKED_CAST")
        return resolveViewModel(
            SbpViewModel::class,
            store,
            null,
            extras,
            qualifier,
            fragment.getKoinScope(),
            parameters,
        ) as T
    }
}
