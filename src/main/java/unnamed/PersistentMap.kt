/*
 * Read-only map that yields a mutable builder whose build() returns a PersistentMap.
 */
package unnamed

interface PersistentMap<K, V> : Map<K, V> {
    fun builder(): Builder<K, V>
    
    interface Builder<K, V> : MutableMap<K, V> {
        fun build(): PersistentMap<K, V>
    }
}
