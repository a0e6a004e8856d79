package org.nordatra.support.operators.megafon.presentation.check.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import unnamed.PhoneCheckViewModel
import unnamed.Scope
import unnamed.ValueProvider
import unnamed.getScope
import unnamed.resolveViewModel

class ViewModelFactory(
    private val fragment: Fragment,
    private val valueProvider: ValueProvider?,
    private val storeOwnerProvider: Function0<ViewModelStoreOwner>,
    private val extrasProvider: Function0<CreationExtras>?,
    private val scopeProvider: Function0<Scope>?
) : Function0<PhoneCheckViewModel> {
    override fun invoke(): PhoneCheckViewModel {
        // Store comes from storeOwnerProvider. Extras fall back to the fragment's defaults when
        // extrasProvider is null.
        val resolveViewModel = resolveViewModel(
            PhoneCheckViewModel::class,
            storeOwnerProvider().viewModelStore,
            creationExtras = extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras,
            parameters = valueProvider,
            scope = fragment.getScope(),
            scopeDefinition = scopeProvider,
        )
        return resolveViewModel
    }
}
