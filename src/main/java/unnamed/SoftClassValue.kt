/*
 * Caches one computed value per class behind a soft reference, which the garbage collector may
 * clear.
 */
package unnamed

import java.lang.ref.SoftReference

private class SoftClassValue<V>(@JvmField val compute: (Class<*>) -> V) :
    ClassValue<SoftReference<V>>() {
    override fun computeValue(type: Class<*>): SoftReference<V> {
        return SoftReference(compute(type))
    }
}
