/*
 * Koin definition that builds a HistoryPresenter whenever the factory in defineViewModels is
 * resolved. The HistoryArguments come from the caller's injection parameters, and the other eight
 * constructor arguments are resolved from the Koin scope.
 */
package unnamed

import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.newarch.service.history.HistoryRepository
import org.nordatra.base.mvp.BasePresenterDependency as PresenterDependency
import org.nordatra.base.mvp.main_activity.ToastManager
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ChildrenViewModelDefinition : Function2<Scope, ParametersHolder, HistoryPresenter> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): HistoryPresenter {
        // The caller must pass HistoryArguments as the first injection parameter, or the lookup
        // fails.
        val arguments = parameters.component1<HistoryArguments>()
        // The scope lookups run in constructor order, so every dependency must be registered in
        // the module graph before this presenter is requested.
        return HistoryPresenter(
            arguments,
            scope.get<ToastManager>(),
            scope.get<UserProvider>(),
            scope.get<ChildrenUtils>(),
            scope.get<HistoryRepository>(),
            scope.get<PresenterDependency>(),
            scope.get<BillingInteractor>(),
            scope.get<ChildrenInteractor>(),
            scope.get<Preferences>(),
        )
    }
}
