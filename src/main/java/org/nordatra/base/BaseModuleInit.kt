/*
 * Adds one singleton ResourcesProvider to a Koin module, built by ResourcesProviderDefinition.
 */
package org.nordatra.base

import org.nordatra.base.resourceProvider.ResourcesProvider
import org.koin.core.module.Module

internal val BaseModuleInit: Module.() -> Unit = {
        single<ResourcesProvider>(definition = ResourcesProviderDefinition)
}
