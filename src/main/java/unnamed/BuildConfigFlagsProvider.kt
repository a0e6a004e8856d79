/*
 * Koin definition building BuildConfigFlags from the container-resolved build config provider.
 */
package unnamed

import org.koin.core.definition.Definition

internal val BuildConfigFlagsProvider: Definition<BuildConfigFlags> = {
    BuildConfigFlags(buildConfigProvider = get())
}
