/*
 * Koin options that also bind the ChildDashboardActions definition as ToggleListener.
 */
package unnamed

import org.koin.core.module.dsl.DefinitionOptions
import org.koin.core.module.dsl.bind

internal val SecondaryFactoryBinder: DefinitionOptions<ChildDashboardActions> = {
    bind<ToggleListener>()
}
