/*
 * Creates a SurveyPresenter for Koin, taking its base dependency and repository from the scope and
 * the survey type from the injection parameters.
 */
package org.nordatra.app.newarch.screen.settings

import org.nordatra.app.newarch.model.SurveyType
import org.nordatra.app.newarch.screen.settings.account.survey.SurveyPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SurveyPresenterDefinition : Function2<Scope, ParametersHolder, SurveyPresenter> {

    /**
     * The first injection parameter must be a SurveyType; if it is absent or of another type,
     * elementAt fails and the presenter is not created.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SurveyPresenter = SurveyPresenter(
        basePresenterDependency = scope.get(),
        repository = scope.get(),
        type = parameters.elementAt(0, SurveyType::class)
    )
}
