/*
 * Each invoke builds a new AppComparator and never reads the scope or the parameters.
 */
package unnamed

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AppComparatorDefinition :
    kotlin.jvm.internal.Lambda<AppComparator>(2),
    kotlin.jvm.functions.Function2<Scope, ParametersHolder, AppComparator> {
    override fun invoke(scope: Scope, params: ParametersHolder): AppComparator = AppComparator()
}
