/*
 * Caches one value per class. If the stored reference yields null, the entry is removed and read
 * again. If it is still null, the value is computed directly.
 */
package unnamed

internal class WeakClassCache<V>(compute: (Class<*>) -> V) : ClassValueBase<V>() {
    @Volatile
    private var cache = SoftClassValue(compute)

    override fun get(key: Class<*>): V {
         return cache.let { cache ->
            cache[key].get() ?: run {
                cache.remove(key)
                cache[key].get() ?: cache.compute(key)
            }
        }
    }
}
