/*
 * Passes every StateRegistry call unchanged to the wrapped registry, and adds dispose, which only
 * runs the supplied onDispose callback and does not touch the wrapped registry.
 */
package unnamed

class SaveableStateRegistryWrapper(
    private val saveableStateRegistry: StateRegistry,
    private val onDispose: () -> Unit,
) : StateRegistry {

    override fun canBeSaved(value: Any): Boolean {
        return saveableStateRegistry.canBeSaved(value)
    }


    override fun registerProvider(key: String, valueProvider: () -> Any?): StateRegistry.Entry {
        return saveableStateRegistry.registerProvider(key, valueProvider)
    }

    fun dispose() {
        onDispose()
    }

    override fun performSave(): Map<String, List<Any?>> {
        return saveableStateRegistry.performSave()
    }

    override fun consumeRestored(key: String): Any? {
        return saveableStateRegistry.consumeRestored(key)
    }
}
