/*
 * Koin definition lambda that creates a new GeoSharingNavigator with no dependencies, ignoring
 * both the scope and the parameters.
 */
package unnamed

import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

class GeoSharingNavigatorFactory  : Function2<Scope, ParametersHolder, Any>
{
    override fun invoke(scope: Scope, holder: ParametersHolder): Any =
      GeoSharingNavigator()
}
