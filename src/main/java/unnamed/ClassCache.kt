/*
 * Caches one computed value per class in a concurrent map, computing it on first lookup.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

internal class ClassCache<V : Any>(private val compute: (Class<*>) -> V) : ClassValueBase<V>() {
    private val cache: ConcurrentHashMap<Class<*>, V> = ConcurrentHashMap()

    /**
     * With concurrent first lookups, compute may run more than once, but getOrPut keeps a single
     * stored value.
     */
    public override operator fun get(key: Class<*>): V {
        return cache.getOrPut(key) { compute(key) }
    }
}
