/*
 * Koin factory building a Sharer from Context, UserProvider and ChildrenUtils, each resolved from
 * the calling scope.
 */
package unnamed

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SharerDefinition : Function2<Scope, ParametersHolder, Sharer> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Sharer {
        return Sharer(scope.get<Context>(), scope.get<UserProvider>(), scope.get<ChildrenUtils>(), )
    }
}
