/*
 * Koin options making the PaywallNavigator definition resolvable as PaywallRouter.
 */
package unnamed

import org.koin.core.module.dsl.DefinitionOptions
import org.koin.core.module.dsl.bind

internal val PaywallNavigatorBinder: DefinitionOptions<PaywallNavigator> = {
    bind<PaywallRouter>()
}
