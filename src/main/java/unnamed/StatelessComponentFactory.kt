/*
 * Koin definition lambda returning a new StatelessComponent with no dependencies, typed as Any and
 * ignoring the scope and parameters.
 */
package unnamed

import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

class StatelessComponentFactory : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, holder: ParametersHolder): Any =
      StatelessComponent()

}
