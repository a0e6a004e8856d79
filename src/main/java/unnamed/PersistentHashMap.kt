/*
 * Immutable map backed by a trie of PersistentHashMapNode, keyed by each key's hashCode starting
 * at shift 0. Reads delegate to the root. Writes return a new map sharing unchanged nodes, or this
 * same instance when nothing changed. The size is carried alongside the root rather than counted.
 */
package unnamed

internal open class PersistentHashMap<K, V>(
    internal val root: PersistentHashMapNode<K, V>,
    override val size: Int,
) : AbstractMap<K, V>(),
    PersistentMap<K, V> {
    final override val entries: Set<Map.Entry<K, V>>
        get() = createEntries()
    override val keys get() = PersistentHashMapKeys(this)
    override val values get() = PersistentHashMapValues(this)

    override fun get(key: K) = root.get(key.hashCode(), key, 0)

    override fun containsKey(key: K) = root.containsKey(key.hashCode(), key, 0)

    override fun builder() = PersistentHashMapBuilder(this)

    /**
     * A null result from the root means the entry already held this value, so the map is returned
     * unchanged. Otherwise the node-reported size delta adjusts the count.
     */
    override fun put(key: K, value: V) =
        root.put(key.hashCode(), key, value, 0)
            ?.let {
                PersistentHashMap(it.node, size + it.sizeDelta)
            }
            ?: this

    override fun remove(key: K): PersistentHashMap<K, V> {
        val newRoot = root.remove(key.hashCode(), key, 0)
        return when {
            // An identical root means the key was absent. A null root means the last entry went,
            // so the shared empty map is returned.
            root === newRoot -> this
            newRoot == null -> emptyOf()
            else -> PersistentHashMap(newRoot, size - 1)
        }
    }

    private fun createEntries() = PersistentHashMapEntries(this)

    companion object {
        // Single shared empty instance. emptyOf casts it unchecked to any K and V, which is sound
        // only because it holds no entries.
        private val EMPTY = PersistentHashMap(PersistentHashMapNode.emptyOf<Any?, Any?>(), 0)

        @Suppress("UNCHECKED_CAST")
        internal fun <K, V> emptyOf(): PersistentHashMap<K, V> = EMPTY as PersistentHashMap<K, V>
    }
}
