/*
 * Provides a static local registry slot, null by default, plus a registry factory.
 */
package unnamed

val emptySaver: StateBase<SaveableStateRegistry?> = staticLocalOf { null }

fun createSaveableStateRegistry(
    restoredValues: Map<String, List<Any?>>?,
    canBeSaved: (Any) -> Boolean
): SaveableStateRegistry = SaveableStateRegistryImpl(restoredValues, canBeSaved)
