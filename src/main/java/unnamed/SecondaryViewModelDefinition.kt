/*
 * Koin definition that builds a DatePickerPresenter from the caller's DatePickerDialogArguments
 * and the shared presenter dependency. It is registered as a factory, so each request creates a
 * new presenter.
 */
package unnamed

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.nordatra.app.newarch.screen.historyscreen.datepicker.DatePickerDialogArguments
import org.nordatra.base.mvp.BasePresenterDependency

internal object SecondaryViewModelDefinition : Function2<Scope, ParametersHolder, DatePickerPresenter> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): DatePickerPresenter {
        // DatePickerDialogArguments must be the first injection parameter; the dependency comes from the
        // scope.
        val arguments = parameters.component1<DatePickerDialogArguments>()
        return DatePickerPresenter(
            arguments,
            scope.get<BasePresenterDependency>()
        )
    }
}
