/*
 * Koin definition lambda supplying ParentActivityLauncher as the ReferralLauncher; it needs
 * nothing from the scope or parameters.
 */
package unnamed

import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object ParentActivityLauncherDefinition: Function2<Scope, ParametersHolder, ReferralLauncher>
{
    override fun invoke(scope: Scope, holder: ParametersHolder): ReferralLauncher =
      ParentActivityLauncher()
}
