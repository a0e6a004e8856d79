package unnamed

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SecondaryViewModelDefinition : Function2<Scope, ParametersHolder, DatePickerPresenter> {

    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): DatePickerPresenter {
        // DatePickerArgs must be the first injection parameter; the dependency comes from the
        // scope.
        val arguments = parameters.component1<DatePickerArgs>()
        return DatePickerPresenter(
            arguments,
            scope.get<PresenterDependency>()
        )
    }
}
