/*
 * Keeps lists of values per key for saving and restoring. Restored values are handed out one at a
 * time per key, while registered providers are called only when saving. saveState starts from the
 * values not yet consumed and overwrites each key that has providers.
 */
package unnamed

internal class StateRegistry(
    savedState: Map<String, List<Any?>>?,
    private val canBeSaved: (Any) -> Boolean
) : SaveableRegistry {
    private val restoredValues = savedState?.toMutableMap() ?: mutableMapOf()
    private val providers = mutableMapOf<String, MutableList<() -> Any?>>()

    override fun canSave(value: Any) = canBeSaved(value)

    override fun consumeRestoredValue(key: String): Any? {
        val value = restoredValues.remove(key)
        // With [a, b] stored, the first call returns a and keeps [b]; the next returns b and drops
        // the key.
        if (value.isNullOrEmpty()) {
            return null
        }
        if (value.size > 1) {
            restoredValues[key] = value.subList(1, value.size)
        }
        return value[0]
    }

    override fun registerProvider(key: String, valueProvider: () -> Any?): SaveableRegistry.Entry {
        require(key.isNotBlank()) { "Registered key is empty or blank" }

        providers.getOrPut(key) { mutableListOf() }.add(valueProvider)

        return object : SaveableRegistry.Entry {
            override fun unregister() {
                // The key is removed and put back only while providers remain, so no empty list
                // stays registered.
                val list = providers.remove(key)
                list?.remove(valueProvider)
                if (!list.isNullOrEmpty()) {
                    providers[key] = list
                }
            }
        }
    }

    override fun saveState(): Map<String, List<Any?>> {
        val map = restoredValues.toMutableMap()

        providers.forEach { entry ->
            val key = entry.key

            val list = entry.value
            // A lone provider returning null writes nothing, so an unconsumed restored value for
            // that key survives; with several providers, nulls stay as list entries.
            if (list.size == 1) {
                val value = list[0].invoke()
                if (value != null) {
                    check(canSave(value)) { "item can't be saved" }
                    map[key] = listOf(value)
                }
            } else {
                val values = List(list.size) { index ->
                    list[index].invoke()?.also {
                        check(canSave(it)) { "item can't be saved" }
                    }
                }
                map[key] = values
            }
        }

        return map
    }
}
