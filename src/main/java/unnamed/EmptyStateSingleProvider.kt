/*
 * Koin definition creating EmptyStateImpl without resolving any dependencies.
 */
package unnamed

import org.koin.core.definition.Definition

internal val EmptyStateSingleProvider: Definition<EmptyStateImpl> = { EmptyStateImpl() }
