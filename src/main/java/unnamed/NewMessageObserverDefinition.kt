/*
 * Koin definition that resolves the child repository and children interactor from the scope and
 * passes them, in that order, to a NewMessageObserver.
 */
package unnamed

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NewMessageObserverDefinition : Function2<Scope, ParametersHolder, NewMessageObserverApi> {
    override fun invoke(p1: Scope, p2: ParametersHolder): NewMessageObserverApi {
        val childRepository: ChildRepository2 = p1.get()
        val childrenInteractor: ChildrenInteractor = p1.get()

        return NewMessageObserver(childRepository, childrenInteractor)
    }
}
