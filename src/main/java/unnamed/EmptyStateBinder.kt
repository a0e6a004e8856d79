/*
 * Koin options making the EmptyStateImpl definition resolvable as EmptyStateContract too.
 */
package unnamed

import org.koin.core.module.dsl.DefinitionOptions
import org.koin.core.module.dsl.bind

internal val EmptyStateBinder: DefinitionOptions<EmptyStateImpl> = {
    bind<EmptyStateContract>()
}
