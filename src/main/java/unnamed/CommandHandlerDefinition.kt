/*
 * Builds a CommandHandler whose only dependency, ChildrenUtils, is resolved from the supplied
 * scope.
 */
package unnamed

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CommandHandlerDefinition : Function2<Scope, ParametersHolder, CommandHandler> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CommandHandler {
        return CommandHandler(scope.get<ChildrenUtils>(), )
    }
}
