/*
 * Koin definition lambda that satisfies PaywallLauncher with a StubWatchBackCallStarterImpl, built
 * with a context resolved from the scope.
 */
package unnamed

import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object PaywallLauncherFactory : Function2<Scope, ParametersHolder, PaywallLauncher>
{
    override fun invoke(scope: Scope, holder: ParametersHolder): PaywallLauncher =
      StubWatchBackCallStarterImpl(
        context = scope.get(),
      )
}
