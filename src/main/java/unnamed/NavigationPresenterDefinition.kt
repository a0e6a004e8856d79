/*
 * Koin definition that resolves the navigator holder and child repository from the scope and
 * passes them, in that order, to a new NavigationPresenter.
 */
package unnamed

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NavigationPresenterDefinition : Function2<Scope, ParametersHolder, NavigationPresenterApi> {
    override fun invoke(p1: Scope, p2: ParametersHolder): NavigationPresenterApi {
        val navigatorHolder: NavigatorHolder = p1.get()
        val childRepository: ChildRepository2 = p1.get()

        return NavigationPresenter(navigatorHolder, childRepository)
    }
}
