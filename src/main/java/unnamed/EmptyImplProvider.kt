/*
 * Koin definition creating EmptyImpl without resolving anything from the container.
 */
package unnamed

import org.koin.core.definition.Definition

internal val EmptyImplProvider: Definition<EmptyImpl> = { EmptyImpl() }
