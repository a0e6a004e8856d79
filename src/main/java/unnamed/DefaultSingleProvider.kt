package unnamed

import org.koin.core.definition.Definition

/**
 * Consumers ask for ChildPairedProvider; the wrapper class is the only construction here.
 */
internal val DefaultSingleProvider: Definition<ChildPairedProvider> = { CheckChildPairedControllerWrapper() }
