/*
 * Koin definition lambda that builds an ArgsBuilder, resolving the mode provider and both demo
 * interactors from the scope and taking the allowed launcher ids from App.initializer.
 */
package unnamed

import kotlin.jvm.functions.Function2
import org.nordatra.app.App
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object ArgsBuilderSingle : Function2<Scope, ParametersHolder, ArgsBuilder>
{
    override fun invoke(scope: Scope, holder: ParametersHolder): ArgsBuilder =
      ArgsBuilder(
        modeProvider = scope.get(),
        allowedLauncherIds = App.initializer,
        demoActivatedInteractor = scope.get(),
        demoConfigInteractor = scope.get()
      )
}
