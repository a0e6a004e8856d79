/*
 * Koin options that also bind ProtectionLevelDataProvider as ChildAppUsageSource.
 */
package unnamed

import org.koin.core.module.dsl.DefinitionOptions
import org.koin.core.module.dsl.bind

internal val TertiaryFactoryBinder: DefinitionOptions<ProtectionLevelDataProvider> = {
    bind<ChildAppUsageSource>()
}
