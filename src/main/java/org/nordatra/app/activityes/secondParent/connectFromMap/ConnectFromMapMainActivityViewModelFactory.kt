/*
 * Creates, when called, a ViewModelProvider.Factory that builds ConnectFromMapMainPresenter from
 * Koin definitions, combining the given store owner with the activity's Koin scope.
 */
package org.nordatra.app.activityes.secondParent.connectFromMap

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Builds the factory for ConnectFromMapMainPresenter using the activity's Koin scope.
class ConnectFromMapMainActivityViewModelFactory(
        private val owner: ViewModelStoreOwner,
        private val qualifier: Qualifier?,
        private val parameters: ParametersDefinition?,
        private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // The scope comes from activity, not from owner, so definitions resolve in the activity's
        // scope even if another owner holds the ViewModel.
        val koinScope = activity.getKoinScope()
        // Qualifier and parameters pass straight through to the presenter's Koin definition.
        return getViewModelFactory(owner, ConnectFromMapMainPresenter::class, qualifier, parameters,
                null, koinScope)
    }
}
