/*
 * Koin definition lambda that builds a SafetyStatusRepository from four scope-resolved
 * dependencies, typed as SafetyStatusRepository rather than Any and ignoring the passed
 * parameters.
 */
package unnamed

import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

class SafetyStatusRepositoryFactory  : Function2<Scope, ParametersHolder, SafetyStatusRepository>
{
    override fun invoke(scope: Scope, holder: ParametersHolder): SafetyStatusRepository =
      SafetyStatusRepository(
        interactor = scope.get(),
        childRepository = scope.get(),
        childInteractor = scope.get(),
        referralRepository = scope.get()
      )
}
