/*
 * Resolves PhoneCheckViewModel through Koin in the given owner's view-model store. A null provider
 * falls back to the fragment's default creation extras or its Koin scope, and a null value
 * provider passes no parameters. The annotation opts into the Koin internal API that these calls
 * use.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)
package org.nordatra.support.operators.megafon.presentation.check.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.scope.Scope
import unnamed.PhoneCheckViewModel

class ViewModelFactory(
    private val fragment: Fragment,
    private val valueProvider: ParametersDefinition?,
    private val storeOwnerProvider: Function0<ViewModelStoreOwner>,
    private val extrasProvider: Function0<CreationExtras>?,
    private val scopeProvider: Function0<Scope>?
) : Function0<PhoneCheckViewModel> {
    override fun invoke(): PhoneCheckViewModel {
        // Runs once, from the fragment's lazy delegate. The owner's store decides whether an
        // existing instance is reused.
        val resolveViewModel = resolveViewModel(
            PhoneCheckViewModel::class,
            storeOwnerProvider().viewModelStore,
            extras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras,
            parameters = valueProvider,
            scope = scopeProvider?.invoke() ?: fragment.getKoinScope(),
        )
        return resolveViewModel
    }
}
